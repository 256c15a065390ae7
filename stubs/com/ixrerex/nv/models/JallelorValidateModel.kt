/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.nv.models

import kotlinx.serialization.Serializable

/** The service's answer to a face-scan validation; the app reads nothing of it but its arrival. */
@Serializable
class JallelorValidateModel : java.io.Serializable
