package app.ux.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.databinding.WidgetInputFieldBinding;

/**
 * Labelled text input (layout widget_input_field): a caption with an "optional" mark, the text
 * field over a background and shadow that switch between their normal (first child) and focused
 * (second child) look, an icon, and an info line under the field.
 */
public class WidgetInputField extends LinearLayout {

    /**
     * Child indexes in both the background and the shadow container.
     */
    static final int STATE_NORMAL = 0;
    static final int STATE_FOCUSED = 1;

    private WidgetInputFieldBinding binding;

    public WidgetInputField(Context context) {
        super(context);
    }

    public WidgetInputField(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public WidgetInputField(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setOrientation(VERTICAL);
        // The children exist only once inflation is done. Until then binding is null and setInfo
        // does nothing.
        binding = WidgetInputFieldBinding.bind(this);
        // Background and shadow switch together, so their look always matches.
        binding.editText.setOnFocusChangeListener((v, hasFocus) -> {
            int state = hasFocus ? STATE_FOCUSED : STATE_NORMAL;
            binding.backgroundFieldContainer.showChild(state, true);
            binding.shadowFieldContainer.showChild(state, true);
        });
        // The first look is set without animation.
        binding.backgroundFieldContainer.showChild(STATE_NORMAL, false);
        binding.shadowFieldContainer.showChild(STATE_NORMAL, false);
        // Applies the text from the layout, so an empty info line starts hidden.
        setInfo(binding.info.getText());
    }

    @Nullable
    public WidgetInputFieldBinding getBinding() {
        return binding;
    }

    /** The info line is only shown while it has a text. */
    public void setInfo(@Nullable CharSequence info) {
        // Calls made before inflation is done are ignored.
        if (binding == null) return;
        binding.info.setText(info);
        binding.info.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }
}
