package com.sysarel.fleetapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An in-app survey shown at its trigger: stars 1 asks for a star rating (1 to 5), comment 1 for a
 * comment.
 */
@Parcelize
data class CheckpointSurvey(
    val surveyId: Long = 0,
    val trigger: CheckpointTrigger? = null,
    val question: String = "",
    val description: String? = null,
    val stars: Int = 0,
    val comment: Int = 0
) : Parcelable
