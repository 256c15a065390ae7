package com.sysarel.fleetapi.common

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sysarel.fleetapi.model.base.DefaultV3ErrorResponse
import java.io.IOException
import retrofit2.HttpException

/**
 * Turns whatever a call failed with into a [FleetError]. Error bodies come in three shapes: v3
 * `{"code": 10502, "error": "...", "key": "..."}`, v4 `{"status": "error", "errors": ["..."],
 * "messages": {"field": "..."}}` and the client's own `{"name": "...", "message": "..."}`.
 */
object ErrorHandler {

    /**
     * @param defaultMessage shown when the error carries no text of its own, and for network
     * failures, whose exception text is not meant for users.
     */
    @JvmStatic
    @JvmOverloads
    fun handleResponse(error: Any, defaultMessage: String? = null): FleetError = when (error) {
        is FleetError -> error
        is HttpException -> fromErrorBody(
            error.code(),
            error.response()?.errorBody()?.string(),
            defaultMessage ?: error.message()
        )
        is IOException -> FleetError(message = defaultMessage ?: error.message.orEmpty())
        is Throwable -> FleetError(message = error.message ?: defaultMessage.orEmpty())
        is DefaultV3ErrorResponse -> FleetError(
            code = error.code,
            error = error.error,
            key = error.key,
            message = error.error ?: defaultMessage.orEmpty()
        )
        else -> FleetError(message = defaultMessage.orEmpty())
    }

    /**
     * Reads an HTTP error body; the v3 code replaces the HTTP status when the body has one.
     */
    @JvmStatic
    fun fromErrorBody(httpCode: Int, body: String?, defaultMessage: String? = null): FleetError {
        // Malformed JSON or a body that is not an object (an HTML error page, say) leaves json
        // null. Then the HTTP status becomes the code and defaultMessage the message.
        val json = try {
            body?.let { JsonParser.parseString(it) }?.takeIf { it.isJsonObject }?.asJsonObject
        } catch (e: RuntimeException) {
            null
        }
        // The first text found wins, in this order: the v3 "error", the first v4 "errors" item,
        // the first v4 "messages" value, then the client's own "message".
        val errorText = json?.string("error")
            ?: json?.get("errors")?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asStringOrNull()
            ?: json?.get("messages")?.takeIf { it.isJsonObject }?.asJsonObject?.entrySet()
                ?.firstOrNull()?.value?.asStringOrNull()
            ?: json?.string("message")
        // Only a numeric code counts; a string code is ignored. Example: HTTP 400 with {"code":
        // 10502} gives code 10502.
        val code = json?.get("code")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt
        return FleetError(
            code = code ?: httpCode,
            error = errorText,
            key = json?.string("key"),
            message = errorText ?: defaultMessage.orEmpty()
        )
    }

    private fun JsonObject.string(name: String): String? = get(name)?.asStringOrNull()

    /**
     * Arrays, objects and JSON null give null here instead of throwing.
     */
    private fun JsonElement.asStringOrNull(): String? =
        if (isJsonPrimitive) asString else null
}
