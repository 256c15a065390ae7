package com.sysarel.fleetapi.model

/**
 * Answer to an in-app survey: the chosen star (0 when none) and the comment.
 */
data class CheckpointSurveyAnswer(
    val rating: Int,
    val text: String
)
