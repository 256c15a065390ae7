package com.sysarel.fleetapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The newest terms release of a location in one language.
 */
@Parcelize
data class LatestTerms(
    val termsReleaseId: Long? = null,
    val templateVersionId: Long? = null,
    val templateLanguageCode: String? = null,
    val frontendUrl: String? = null
) : Parcelable
