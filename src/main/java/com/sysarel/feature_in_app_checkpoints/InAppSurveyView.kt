/*
 * Renders a survey screen from a CheckpointSurvey and sends the user's answer through
 * InAppCheckpointViewModel. The screen shows an optional description and the question, then a row
 * of five star buttons when model.stars is 1 and a comment field when model.comment is 1, followed
 * by a submit button. All answer state lives in remembered Compose state inside the one
 * composable: the comment text, five RatingModel entries, the submit enabled and loading flags,
 * and the banner's title, message and type. Submitting passes the chosen star (or 0) and the
 * comment to sendSurveyAnswers. Success calls the onSuccess callback, and failure sets an error
 * message and type on the banner that overlays the top of the screen.
 */
package com.sysarel.feature_in_app_checkpoints

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.sysarel.fleetapi.common.ErrorHandler
import com.sysarel.fleetapi.model.CheckpointSurvey
import com.sysarel.uikit.component.WunderButton
import com.sysarel.uikit.component.WunderScaffold
import com.sysarel.uikit.component.banner.WunderBanner
import com.sysarel.uikit.component.banner.WunderBannerState
import com.sysarel.uikit.model.banner.BannerType
import com.sysarel.uikit.model.banner.BannerTypeError
import com.sysarel.uikit.model.banner.BannerTypeNeutral
import com.sysarel.uikit.model.button.ButtonTypePrimary
import com.sysarel.uikit.model.button.ButtonTypeSecondary
import com.sysarel.uikit.model.typography.toTextStyle

import kotlinx.coroutines.launch

/**
 * Callers supply onClose for the toolbar close icon and onSuccess, which runs only after
 * sendSurveyAnswers reports success; the view model defaults to the one scoped by viewModel().
 */
@Composable
internal fun InAppSurveyView(
    model: CheckpointSurvey,
    onClose: () -> Unit,
    onSuccess: () -> Unit,
    viewModel: InAppCheckpointViewModel = viewModel()
) {
    // Context is needed because strings are also read outside composition, in the remember
    // initializer and in the onError callback, where stringResource cannot be called.
    val context = LocalContext.current
    val focusManager = LocalFocusManager.current
    // The scroll state is shared by the Column and the comment field's focus handler, which
    // scrolls it to the end.
    val scrollState = rememberScrollState()
    // This scope runs the suspending scroll animation and the banner call from non-suspending
    // callbacks.
    val coroutineScope = rememberCoroutineScope()

    // Starts empty, and the empty string is sent as surveyText when the user types nothing.
    val comment = remember { mutableStateOf("") }
    // Starts false, so submit is disabled until a star is picked or a non-empty comment is typed.
    val isSubmitEnabled = remember { mutableStateOf(false) }
    // Set true when submit is tapped and reset to false in both the success and the error
    // callback, so the button's loading state ends either way.
    val isSubmitLoading = remember { mutableStateOf(false) }

    // A dedicated interaction source with a null indication lets the background take taps without
    // showing a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .wrapContentHeight()
            .clickable(interactionSource = interactionSource, indication = null) {
                // Tapping anywhere outside the inputs drops focus from the comment field.
                focusManager.clearFocus()
            }
    ) {
        // This state object is handed to WunderBanner below and is also used by the submit error
        // path.
        val bannerState = WunderBannerState()

        // The title is resolved once to the error title and is never changed afterwards; only the
        // message and the type are updated on failure.
        val bannerTitle =
            remember { mutableStateOf(context.getString(R.string.alert_error_title)) }
        val bannerMessage = remember { mutableStateOf("") }
        // Starts neutral and is switched to BannerTypeError in the submit error callback.
        val bannerType =
            remember { mutableStateOf<BannerType>(BannerTypeNeutral(uiKit = viewModel.uiKit, false)) }

        WunderScaffold(
            title = stringResource(R.string.in_app_checkpoints_toolbar_title),
            icon = R.drawable.icon_navigation_close,
            onNavigationClicked = onClose
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(scrollState)
            ) {
                // Builds five entries for stars 1 to 5, each with its own selected flag and button
                // style state. Remembering the list keeps a selection across recompositions, and
                // the list exists even when the star row is hidden.
                val rawRatings = remember {
                    mutableListOf<RatingModel>().apply {
                        for (i in 1..5) {
                            add(
                                RatingModel(
                                    star = i,
                                    selected = mutableStateOf(false),
                                    buttonType = mutableStateOf(ButtonTypeSecondary(uiKit = viewModel.uiKit))
                                )
                            )
                        }
                    }
                }

                // Copying the description to a local val lets the null check smart-cast it for
                // Text.
                val surveyDescription = model.description
                if (surveyDescription != null) {
                    Text(
                        text = surveyDescription,
                        modifier = Modifier
                            .padding(start = 16.dp, top = 24.dp, end = 16.dp),
                        color = Color(viewModel.uiKit.colorProvider.textPrimary),
                        style = viewModel.uiKit.typographyProvider.headingSectionRegular.toTextStyle()
                    )
                }

                // The question is shown in every case, unlike the description, the stars and the
                // comment field.
                Text(
                    text = model.question,
                    modifier = Modifier
                        .padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 32.dp),
                    color = Color(viewModel.uiKit.colorProvider.textPrimary),
                    style = viewModel.uiKit.typographyProvider.headingSectionSemibold.toTextStyle()
                )

                // A stars value of 1 acts as the switch for the rating row; any other value hides
                // it, and the submitted rating is then 0.
                if (model.stars == 1) {
                    Row(
                        modifier = Modifier
                            .wrapContentWidth()
                            .padding(start = 16.dp, end = 16.dp)
                            .align(Alignment.CenterHorizontally)
                    ) {
                        // Each click marks its own entry as selected with the primary style and
                        // enables submit, then resets every other entry to unselected with the
                        // secondary style. For example, tapping 4 after 2 leaves only the entry at
                        // index 3 selected. Picking a star never disables submit again.
                        rawRatings.forEachIndexed { index, ratingModel ->
                            WunderButton(
                                onClick = {
                                    ratingModel.selected.value = true
                                    ratingModel.buttonType.value =
                                        ButtonTypePrimary(uiKit = viewModel.uiKit)
                                    isSubmitEnabled.value = true

                                    rawRatings.forEachIndexed { i, _rating ->
                                        if (index != i) {
                                            _rating.selected.value = false
                                            _rating.buttonType.value =
                                                ButtonTypeSecondary(uiKit = viewModel.uiKit)
                                        }
                                    }
                                },
                                modifier = Modifier
                                    .padding(end = 4.dp)
                                    .size(56.dp),
                                title = ratingModel.star.toString(),
                                type = ratingModel.buttonType.value,
                            )
                        }
                    }
                }

                // A comment value of 1 shows the free-text field.
                if (model.comment == 1) {
                    // On each edit, a non-empty text enables submit, and an empty text falls back
                    // to whether any star is selected. For example, typing "a" and then deleting
                    // it with no star chosen disables submit again.
                    OutlinedTextField(
                        value = comment.value,
                        onValueChange = { newComment ->
                            comment.value = newComment
                            isSubmitEnabled.value =
                                if (newComment.isEmpty()) rawRatings.any { it.selected.value } else true
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp)
                            .height(IntrinsicSize.Min)
                            .onFocusChanged { focusState ->
                                // Keep the comment field visible when it gains focus
                                if (focusState.isFocused) {
                                    // maxValue is the bottom of the scrollable Column, so this
                                    // also brings the submit button below the field into view.
                                    coroutineScope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
                                }
                            },
                        textStyle = viewModel.uiKit.typographyProvider.bodyRegular.toTextStyle(),
                        label = {
                            Text(
                                text = stringResource(R.string.in_app_checkpoints_comment_label),
                                color = Color(viewModel.uiKit.colorProvider.textPrimary),
                                style = viewModel.uiKit.typographyProvider.bodySemibold.toTextStyle()
                            )
                        },
                        placeholder = {
                            Text(
                                text = stringResource(R.string.in_app_checkpoints_comment_placeholder),
                                color = Color(viewModel.uiKit.colorProvider.textSecondary),
                                style = viewModel.uiKit.typographyProvider.bodyRegular.toTextStyle()
                            )
                        },
                        colors = TextFieldDefaults.outlinedTextFieldColors(
                            textColor = Color(viewModel.uiKit.colorProvider.textPrimary),
                            disabledTextColor = Color(viewModel.uiKit.colorProvider.textInactive),
                            backgroundColor = Color(viewModel.uiKit.colorProvider.secondarySurface),
                            cursorColor = Color(viewModel.uiKit.colorProvider.textPrimary),
                            focusedBorderColor = Color(viewModel.uiKit.colorProvider.textPrimary),
                            unfocusedBorderColor = Color.Transparent,
                            focusedLabelColor = Color(viewModel.uiKit.colorProvider.textPrimary),
                            unfocusedLabelColor = Color(viewModel.uiKit.colorProvider.textPrimary),
                            placeholderColor = Color(viewModel.uiKit.colorProvider.textSecondary)
                        )
                    )
                }

                Spacer(modifier = Modifier.weight(1.0f))

                // Submit sends model.surveyId, the star of the first selected entry (or 0 when
                // none is selected), and the current comment. On error a null exception is
                // replaced with Any() before it goes to ErrorHandler.handleResponse. A null error
                // text falls back to the default error string, the banner type becomes error, and
                // bannerState.dismissBanner() is launched in the coroutine scope.
                WunderButton(
                    onClick = {
                        isSubmitLoading.value = true

                        viewModel.sendSurveyAnswers(surveyId = model.surveyId,
                            surveyRating = rawRatings.firstOrNull { it.selected.value }?.star
                                ?: 0,
                            surveyText = comment.value,
                            onSuccess = {
                                isSubmitLoading.value = false
                                onSuccess()
                            },
                            onError = { exception ->
                                isSubmitLoading.value = false

                                val errorResponse =
                                    ErrorHandler.handleResponse(exception ?: Any())

                                bannerMessage.value =
                                    errorResponse.error ?: context.getString(R.string.default_error_message)
                                bannerType.value = BannerTypeError(uiKit = viewModel.uiKit, false)
                                coroutineScope.launch { bannerState.dismissBanner() }
                            }
                        )
                    },
                    modifier = Modifier
                        .padding(start = 16.dp, top = 40.dp, end = 16.dp, bottom = 16.dp),
                    title = stringResource(R.string.in_app_checkpoints_button_submit),
                    isEnabled = isSubmitEnabled.value,
                    isLoading = isSubmitLoading.value,
                )
            }
        }

        // Placed after the scaffold inside the Box, so it is drawn above the screen at the top
        // centre. It receives the State holders themselves, so changes made in onError reach it on
        // recomposition.
        WunderBanner(
            modifier = Modifier.align(Alignment.TopCenter),
            title = bannerTitle,
            type = bannerType,
            message = bannerMessage,
            bannerState = bannerState
        )
    }
}
