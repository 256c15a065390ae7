/*
 * Builds and shows an alert-style dialog with a title, a message, an optional banner image, up to
 * two action buttons and optional questionnaire items. Callers fill an InfoPrompt.Builder, whose
 * string setters turn resource IDs into text through the activity. create() hands the whole
 * builder to the private constructor, which copies the values into final fields and sizes the
 * window. When the dialog is created, onCreate inflates the layout, and initDialog hides every
 * optional part and then reveals only the ones that were configured. Answer changes from the
 * questionnaire items feed back into the primary button's display mode.
 */
package app.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.R;
import app.cardview.CardWidgetQuestionnaireItem;
import app.databinding.AlertInfoBinding;
import app.model.Questionnaire;
import app.util.StringUtils;

/**
 * Configurable alert-like dialog.
 *
 * It is used for warning/error message, and for some more important messages.
 * Supports title, message, two main actions, and optional image on the top of the alert.
 * <code>
 *     InfoPrompt.Builder builder = new InfoPrompt.Builder(
 *          getActivity(), R.string.checkout_success_title, R.string.checkout_success_message);
 *     builder.setBanner(R.drawable.questionnaire_good_answer);
 *     infoPrompt = builder.create();
 *     infoPrompt.show();
 *
 * </code>
 */
public class InfoPrompt extends Dialog {

    /**
     * Stands for "no resource". Android never assigns 0 as a resource ID, so the builder setters
     * map it to null and the constructor maps it to no banner.
     */
    private static final int NULL_RESOURCE_ID = 0;

    private final String title;
    private final String message;
    private final String primaryActionLabel;
    private final String secondaryActionLabel;
    private final Drawable banner;
    private final Listener primaryActionListener;
    private final Listener secondaryActionListener;
    private final WidgetButton.DisplayMode primaryActionDisplayMode;
    private final WidgetButton.DisplayMode secondaryActionDisplayMode;
    private final Questionnaire dialogQuestions;
    private final Context context;

    private AlertInfoBinding binding;

    /**
     * Copies the builder once, so later builder changes do not reach a dialog that already exists.
     * The dialog is bound to the builder's activity, which is also the context given to
     * questionnaire items.
     */
    private InfoPrompt(Builder builder) {
        super(builder.activity);

        context = builder.context;
        message = builder.message;
        title = builder.title;
        // The banner is still a drawable resource ID at this point and is resolved only here.
        banner = builder.banner == NULL_RESOURCE_ID ? null : getContext().getResources().getDrawable(builder.banner);
        primaryActionLabel = builder.primaryActionLabel;
        secondaryActionLabel = builder.secondaryActionLabel;
        // A listener is kept only when its label is non-null and non-empty. Otherwise it is set to
        // null, and the button's click handler in initDialog then does nothing.
        primaryActionListener = StringUtils.isNullOrEmpty(builder.primaryActionLabel) ? null : builder.primaryActionListener;
        secondaryActionListener = StringUtils.isNullOrEmpty(builder.secondaryActionLabel) ? null : builder.secondaryActionListener;
        primaryActionDisplayMode = builder.primaryActionDisplayMode;
        secondaryActionDisplayMode = builder.secondaryActionDisplayMode;
        dialogQuestions = builder.dialogQuestions;

        setOnDismissListener(builder.onDismissListener);
        setCancelable(builder.cancelable);

        // Stretches the dialog to full width and clears the window background, so only the
        // layout's own background is drawn. getWindow can return null, which is why it is checked
        // first.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.alert_info);
        // Binds to the root that setContentView already inflated, so binding refers to the views
        // on screen. initDialog needs binding to be set first.
        binding = AlertInfoBinding.bind(findViewById(R.id.alert_info_root));
        initDialog();
    }

    private void initDialog() {
        // Every optional part starts hidden and each button starts in its default mode, so only
        // what the builder configured becomes visible below.
        binding.alertInfoImageWrapper.setVisibility(View.GONE);
        binding.alertInfoButtonPrimaryAction.setVisibility(View.GONE);
        binding.alertInfoButtonSecondaryAction.setVisibility(View.GONE);

        binding.alertInfoTitle.setText(title);
        binding.alertInfoMessage.setText(message);
        binding.alertInfoButtonPrimaryAction.setDisplayMode(WidgetButton.DisplayMode.PRIMARY);
        binding.alertInfoButtonSecondaryAction.setDisplayMode(WidgetButton.DisplayMode.TRANSPARENT);

        if (banner != null) {
            binding.alertInfoImageWrapper.setVisibility(View.VISIBLE);
            binding.alertInfoImage.setImageDrawable(banner);
        }

        // The button is shown whenever the label is non-null. A display mode set on the builder
        // replaces the PRIMARY default.
        if (primaryActionLabel != null) {
        	binding.alertInfoButtonPrimaryAction.setVisibility(View.VISIBLE);
        	binding.alertInfoButtonPrimaryAction.setText(primaryActionLabel);

            if (primaryActionDisplayMode != null) {
                binding.alertInfoButtonPrimaryAction.setDisplayMode(primaryActionDisplayMode);
            }

            // Passes this dialog to the listener. The click does not dismiss the dialog, so the
            // listener decides whether to close it.
            binding.alertInfoButtonPrimaryAction.setOnClickListener(v -> {
                    if (primaryActionListener != null)
                        primaryActionListener.onClick(this);
            });
        }

        if (secondaryActionLabel != null) {
        	binding.alertInfoButtonSecondaryAction.setVisibility(View.VISIBLE);
        	binding.alertInfoButtonSecondaryAction.setText(secondaryActionLabel);

            if (secondaryActionDisplayMode != null) {
                binding.alertInfoButtonSecondaryAction.setDisplayMode(secondaryActionDisplayMode);
            }

            binding.alertInfoButtonSecondaryAction.setOnClickListener(v -> {
                    if (secondaryActionListener != null)
                        secondaryActionListener.onClick(this);
            });
        }

        // Adds one questionnaire item view per question, and each one reports answer changes back
        // to onDialogQuestionnaireItemChangedAnswer. With a null or empty questionnaire the
        // container is left untouched.
        if (dialogQuestions != null && dialogQuestions.getQuestions().size() > 0) {
            binding.alertQuestionnaire.setVisibility(View.VISIBLE);
            for (Questionnaire.Question dialogQuestion : dialogQuestions.getQuestions()) {
                CardWidgetQuestionnaireItem questionnaireItem = CardWidgetQuestionnaireItem.createView(context, dialogQuestion, this::onDialogQuestionnaireItemChangedAnswer);
                binding.alertQuestionnaire.addView(questionnaireItem);
            }
        }
    }

    /**
     * Re-checks the whole questionnaire on every change; the changed item passed in is ignored.
     * Example: with two questions, a valid answer to the first while the second is still open
     * gives INACTIVE_PRIMARY, and once both are valid the button returns to PRIMARY. This replaces
     * any builder-set primary mode. A hidden primary button is left alone, and until an answer
     * changes the button keeps the mode set in initDialog.
     */
    private void onDialogQuestionnaireItemChangedAnswer(CardWidgetQuestionnaireItem changedView) {
        boolean allAnsweredValid = dialogQuestions.isAllAnsweredValid();

        if (binding.alertInfoButtonPrimaryAction.getVisibility() == View.VISIBLE) {
            binding.alertInfoButtonPrimaryAction
                .setDisplayMode(allAnsweredValid ? WidgetButton.DisplayMode.PRIMARY : WidgetButton.DisplayMode.INACTIVE_PRIMARY);
        }

    }

    /**
     * Callback for the action buttons. It receives the dialog whose button was clicked.
     */
    public interface Listener {

        void onClick(Dialog alertDialog);
    }

    /**
     * Collects the dialog settings. The string setters resolve resource IDs immediately through
     * the activity, while the banner stays an ID until create().
     */
    public static class Builder {

        private final Activity activity;
        private final Context context;
        private String title;
        private String message;
        private String primaryActionLabel;
        private String secondaryActionLabel;
        private int banner = NULL_RESOURCE_ID;
        private Listener primaryActionListener;
        private Listener secondaryActionListener;
        private boolean cancelable = true;
        private DialogInterface.OnDismissListener onDismissListener = null;
        private WidgetButton.DisplayMode primaryActionDisplayMode = null;
        private WidgetButton.DisplayMode secondaryActionDisplayMode = null;
        private Questionnaire dialogQuestions = null;

        /**
         * Resolves both IDs at once. Unlike in setTitle and setMessage, 0 is not mapped to null
         * here.
         */
        public Builder(Activity activity, int title, int message) {
            this.activity = activity;
            this.context = activity;

            this.title = activity.getResources().getString(title);
            this.message = activity.getResources().getString(message);
        }

        public Builder(Activity activity, String title, String message) {
            this.activity = activity;
            this.context = activity;

            this.title = title;
            this.message = message;
        }

        /**
         * Passing 0 clears the message, so the message view gets null text.
         */
        public Builder setMessage(int message) {
            this.message = message == NULL_RESOURCE_ID ? null : context.getResources().getString(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = title == NULL_RESOURCE_ID ? null : context.getResources().getString(title);
            return this;
        }

        /**
         * A label of 0 clears the label. That hides the button, and the constructor then drops the
         * listener as well.
         */
        public Builder setPrimaryAction(int label,
                                 Listener listener) {
            this.primaryActionLabel = label == NULL_RESOURCE_ID ? null : context.getResources().getString(label);
            this.primaryActionListener = listener;
            return this;
        }

        public Builder setSecondaryAction(int label,
                                 Listener listener) {
            this.secondaryActionLabel = label == NULL_RESOURCE_ID ? null : context.getResources().getString(label);
            this.secondaryActionListener = listener;
            return this;
        }

        public InfoPrompt create() {
            return new InfoPrompt(this);
        }

        /**
         * Takes a drawable resource ID, which the constructor resolves; 0 means no banner.
         */
        public Builder setBanner(int banner) {
            this.banner = banner;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setDialogQuestions(Questionnaire questionnaire) {
            this.dialogQuestions = questionnaire;
            return this;
        }

        public Builder setOnDismiss(DialogInterface.OnDismissListener listener) {
            this.onDismissListener = listener;
            return this;
        }

        public Builder setPrimaryActionDisplayMode(WidgetButton.DisplayMode mode) {
            this.primaryActionDisplayMode = mode;
            return this;
        }

        public Builder setSecondaryActionDisplayMode(WidgetButton.DisplayMode mode) {
            this.secondaryActionDisplayMode = mode;
            return this;
        }
    }
}
