/*
 * Pairs a numeric id and optional text labels with an optional, reassignable file.
 */
package com.sysarel.businesscomponents.camera

import java.io.File

data class CameraMedia(
    val id: Int,
    val title: String? = null,
    val subtitle: String? = null,
    val hint: String? = null,
    var media: File? = null
)
