/*
 * A navigation control for cards that acts as back, cancel or close. The mode decides whether the
 * control is shown, which side its icon and caption sit on, and which Listener callback a tap
 * fires. The binding is only created in createView, so setMode needs a view made through
 * createView.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import app.databinding.CardWidgetNavigationButtonBinding;

public class CardWidgetNavigationButton extends LinearLayout implements CardWidget {

    public interface Listener {
        void onRequestCancel();
        void onRequestBack();
        void onRequestClose();
    }

    private enum Side {
        LEFT, RIGHT
    }

    public enum Mode {
        HIDDEN, BACK, CANCEL, CLOSE
    }

    private CardWidgetNavigationButtonBinding binding;
    private Listener listener;

    public CardWidgetNavigationButton(Context context) {
        this(context, null);
    }

    public CardWidgetNavigationButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public static CardWidgetNavigationButton createView(@NonNull Context context, @NonNull Listener listener, @NonNull Mode mode) {
        CardWidgetNavigationButton view = (CardWidgetNavigationButton)LayoutInflater
                .from(context)
                .inflate(R.layout.card_widget_navigation_button, null);

        // The binding has to exist before setMode, because setSide uses it.
        view.binding = CardWidgetNavigationButtonBinding.bind(view);
        view.listener = listener;
        view.setMode(mode);

        return view;
    }

    public void setMode(@NonNull CardWidgetNavigationButton.Mode mode) {
        // HIDDEN uses INVISIBLE, so the control keeps its space in the layout. HIDDEN has no
        // branch in the switch, so the earlier side and click listener stay in place.
        setVisibility(mode == Mode.HIDDEN ? View.INVISIBLE : View.VISIBLE);

        switch (mode) {
            case BACK:
                // Back sits on the left. Cancel and close sit on the right.
                setSide(Side.LEFT);
                setOnClickListener(v -> {
                    if (listener != null) listener.onRequestBack();
                });
                break;

            case CANCEL:
                setSide(Side.RIGHT);
                setOnClickListener(v -> {
                    if (listener != null) listener.onRequestCancel();
                });
                break;

            case CLOSE:
                setSide(Side.RIGHT);
                setOnClickListener(v -> {
                    if (listener != null) listener.onRequestClose();
                });
                break;
        }
    }

    private void setSide(@NonNull Side side) {
        switch (side) {
            case LEFT:
                binding.iconLeft.setVisibility(VISIBLE);
                binding.iconRight.setVisibility(GONE);
                // The caption is aligned toward the visible icon.
                binding.caption.setGravity(Gravity.LEFT);
                break;

            case RIGHT:
                binding.iconLeft.setVisibility(GONE);
                binding.iconRight.setVisibility(VISIBLE);
                binding.caption.setGravity(Gravity.RIGHT);
                break;
        }
    }

    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}
}
