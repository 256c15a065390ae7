package com.sysarel.fleetapi.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * An in-app survey shown at its trigger; stars 1 asks for a star rating besides the comment.
 */
@Parcelize
data class CheckpointSurvey(
    val surveyId: Long = 0,
    val trigger: CheckpointTrigger? = null,
    val question: String? = null,
    val description: String? = null,
    val stars: Int = 0
) : Parcelable
