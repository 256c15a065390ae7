package com.sysarel.fleetapi.model

/**
 * The outcome of a load: its [status], the [data] it brought (an error may still carry cached
 * data) and the [error] that ended it.
 */
data class Resource<out T>(val status: Status, val data: T?, val error: Throwable? = null) {

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    /** The error's text, for the views that show it. */
    val message: String?
        get() = error?.message

    /**
     * success and loading never carry an error, so message is null for them.
     */
    companion object {
        @JvmStatic
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        /**
         * An error may still carry data, so a view can keep showing what was cached.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> error(error: Throwable?, data: T? = null): Resource<T> = Resource(Status.ERROR, data, error)

        /** An error known only by its text. */
        @JvmStatic
        @JvmOverloads
        fun <T> error(message: String?, data: T? = null): Resource<T> =
            Resource(Status.ERROR, data, Exception(message))

        /**
         * Data is optional, so a reload can keep showing the previous result.
         */
        @JvmStatic
        @JvmOverloads
        fun <T> loading(data: T? = null): Resource<T> = Resource(Status.LOADING, data, null)
    }
}
