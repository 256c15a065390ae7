/*
 * Maps a fleet-api User to UserAccount via Gson JSON and UserAccount.fromJSON; failures propagate.
 */
@file:JvmName("UserKt")

package app.extension

import app.model.UserAccount

import com.google.gson.Gson
import com.sysarel.fleetapi.model.User

import org.json.JSONObject

fun User.toUserAccount(): UserAccount {
    return Gson().toJson(this).let {
        UserAccount.fromJSON(JSONObject(it))
    }
}
