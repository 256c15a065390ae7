package com.sysarel.businesscomponents.exception

/**
 * A runtime permission the feature needs was not granted; the message says which, for the user.
 */
class PermissionException(message: String) : Exception(message)
