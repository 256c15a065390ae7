package com.sysarel.payment.model

/**
 * The outcome of a payment request: its [status], the [data] it brought (an error may still
 * carry the parsed response) and, for an error, its [message].
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?) {

    enum class Status {
        SUCCESS,
        ERROR
    }

    companion object {
        /**
         * Accepts null data; handleStatus routes that to failure.
         */
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        /**
         * Message first, then data, the reverse of the constructor's order; swapping them still
         * compiles when T is String.
         */
        fun <T> error(message: String?, data: T?): Resource<T> = Resource(Status.ERROR, data, message)
    }
}
