package com.sysarel.feature_in_app_checkpoints

import androidx.compose.runtime.MutableState
import com.sysarel.uikit.model.button.ButtonType

/**
 * One star button of the survey: the star it stands for, whether it is the chosen one and the
 * button style that shows it.
 */
internal data class RatingModel(
    val star: Int,
    val selected: MutableState<Boolean>,
    val buttonType: MutableState<ButtonType>
)
