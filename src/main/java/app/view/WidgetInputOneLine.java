/*
 * Single-line input field with an icon, a hint and an underline. Each text change is passed as the
 * full string to one optional listener. The binding is made in onFinishInflate, so every setter
 * that touches the child views must be called after inflation. setMode switches the keyboard type,
 * the text and underline colours, the cursor drawable and, for email and password, the
 * transformation method.
 */
package app.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import app.R;
import app.databinding.FragmentWidgetInputBinding;

import com.sysarel.customcomponents.extension.EditTextKt;

public class WidgetInputOneLine extends RelativeLayout {

    //region Public Enum

    public enum InputMode {
        EMAIL,
        PASSWORD,
        NUMBER,
        NUMBER_QR
    }

    //endregion

    //region Protected Constants

    protected static final int NO_PLACEHOLDER = 0;

    //endregion

    //region Private Fields

    private FragmentWidgetInputBinding binding;
    /**
     * Only one listener is held; setListener replaces any previous one, and null stops forwarding.
     */
    private Listener listener;

    //endregion

    //region Constructor

    public WidgetInputOneLine(Context context) {
        this(context, null);
    }

    public WidgetInputOneLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //endregion

    //region onFinishInflate

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The binding is created here rather than in the constructor because the child views exist
        // only after inflation. getInput, setInput, the other setters and setOnFocusChangeListener
        // throw a NullPointerException if called earlier.
        binding = FragmentWidgetInputBinding.bind(this);

        binding.inputField.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Fires after every edit, including those made through setInput, and passes the
                // whole current text. The null check allows edits before any listener is set.
                if (listener != null) {
                    listener.onInputChanged(s.toString());
                }
            }

            // Unused callbacks that TextWatcher requires.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });
    }

    //endregion

    //region Public Methods

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInput(String text) {
        binding.inputField.setText(text);
    }

    public String getInput() {
        // Returns the current text as a String rather than exposing the field's Editable.
        return binding.inputField.getText().toString();
    }

    public void setIcon(@DrawableRes int drawable) {
        binding.inputIcon.setImageResource(drawable);
    }

    public void setPlaceholder(@StringRes int placeholder) {
        // Resource id 0 is never valid, so it serves as the no-hint value and clears any hint.
        if (placeholder == NO_PLACEHOLDER) {
            binding.inputField.setHint("");
        } else {
            binding.inputField.setHint(placeholder);
        }
    }

    public void setMode(InputMode mode) {
        final int middleground = ContextCompat.getColor(getContext(), R.color.middleground_primary);
        final int foreground = ContextCompat.getColor(getContext(), R.color.foreground_secondary);

        switch (mode) {
            // NUMBER_QR and NUMBER differ only in the colour used for cursor, text and underline:
            // middleground for NUMBER_QR, secondary foreground for NUMBER.
            case NUMBER_QR: {
                EditTextKt.setCursorDrawable(binding.inputField,
                        R.drawable.image_text_cursor_middleground);
                // TYPE_CLASS_NUMBER brings up a numeric keyboard.
                binding.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.inputField.setTextColor(middleground);
                binding.inputLine.setBackgroundColor(middleground);
                break;
            }
            case NUMBER: {
                EditTextKt.setCursorDrawable(binding.inputField,
                        R.drawable.image_text_cursor_secondary);
                binding.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
                binding.inputField.setTextColor(foreground);
                binding.inputLine.setBackgroundColor(foreground);
                break;
            }
            case EMAIL: {
                EditTextKt.setCursorDrawable(binding.inputField,
                        R.drawable.image_text_cursor_secondary);
                // The input type is set with TYPE_CLASS_TEXT, and the transformation method is
                // reset, so it does not carry over from PASSWORD mode.
                binding.inputField.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                binding.inputField.setTextColor(foreground);
                binding.inputField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                binding.inputLine.setBackgroundColor(foreground);
                break;
            }
            case PASSWORD: {
                EditTextKt.setCursorDrawable(binding.inputField,
                        R.drawable.image_text_cursor_secondary);
                binding.inputField.setInputType(InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                binding.inputField.setTextColor(foreground);
                // The transformation masks the characters on screen; switching to EMAIL mode
                // resets it.
                binding.inputField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                binding.inputLine.setBackgroundColor(foreground);
                break;
            }
        }
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener listener) {
        // Forwards to the inner field, so focus callbacks report the text field's focus rather
        // than this layout's.
        binding.inputField.setOnFocusChangeListener(listener);
    }

    //endregion

    //region Public Interface

    public interface Listener {

        /**
         * Receives the full text after every change.
         */
        void onInputChanged(String input);
    }

    //endregion
}
