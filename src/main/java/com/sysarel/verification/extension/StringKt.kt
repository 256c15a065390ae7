/*
 * Maps a data center code to IxrerexDataCenter. Any unrecognized code falls back to EU.
 */
@file:JvmName("StringKt")

package com.sysarel.verification.extension

import com.ixrerex.core.enums.IxrerexDataCenter

import java.util.Locale

const private val EU_DATA_CENTER = "EU"
const private val SG_DATA_CENTER = "SG"
const private val US_DATA_CENTER = "US"

fun String.getIxrerexDataCenter(): IxrerexDataCenter {
    // Uppercasing with Locale.ROOT makes the match case-insensitive regardless of device locale,
    // so "sg" gives SG.
    return when (this.uppercase(Locale.ROOT)) {
        EU_DATA_CENTER -> IxrerexDataCenter.EU
        SG_DATA_CENTER -> IxrerexDataCenter.SG
        US_DATA_CENTER -> IxrerexDataCenter.US
        else -> IxrerexDataCenter.EU
    }
}
