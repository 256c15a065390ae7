/*
 * Groups Android permission strings into named sets for requesting together, and maps a single
 * granted or denied string back to a set. Each set object carries its strings in the vararg
 * permissions array.
 */
package app.permissions

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE

sealed class Permission(vararg val permissions: String) {
    object Camera : Permission(CAMERA)
    object Audio : Permission(RECORD_AUDIO)
    object Notifications : Permission(POST_NOTIFICATIONS)
    object Location : Permission(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
    object VideoVerification : Permission(CAMERA, RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
    object Storage : Permission(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)

    /**
     * Uses the READ_MEDIA_IMAGES and READ_MEDIA_VIDEO strings in place of the external storage
     * pair used by Storage.
     */
    object Storage13 : Permission(READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)

    object VideoVerification13 : Permission(CAMERA, RECORD_AUDIO, READ_MEDIA_IMAGES, READ_MEDIA_VIDEO)

    companion object {
        /**
         * Maps each single string to the smallest set holding it: from(ACCESS_COARSE_LOCATION)
         * returns Location, and from(CAMERA) returns Camera, so VideoVerification and
         * VideoVerification13 are never returned here. Any string not listed throws
         * IllegalArgumentException.
         */
        fun from(permission: String): Permission {
            return when (permission) {
                CAMERA -> Camera
                RECORD_AUDIO -> Audio
                POST_NOTIFICATIONS -> Notifications
                ACCESS_FINE_LOCATION -> Location
                ACCESS_COARSE_LOCATION -> Location
                WRITE_EXTERNAL_STORAGE -> Storage
                READ_EXTERNAL_STORAGE -> Storage
                READ_MEDIA_IMAGES -> Storage13
                READ_MEDIA_VIDEO -> Storage13
                else -> throw IllegalArgumentException("Unknown permission: $permission")
            }
        }
    }
}
