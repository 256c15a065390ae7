/*
 * Hosts a row of three tile buttons, button0 to button2, and reports which one was tapped by index
 * to a single Listener. After inflation, onFinishInflate binds the views and gives each button a
 * pressed-state tint and a click handler. setImage applies that setup again after changing an
 * image.
 */
package app.cardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import app.R;
import app.databinding.CardWidgetTileButtonsBinding;

public class CardWidgetTileButtons extends LinearLayout implements CardWidget {

    private CardWidgetTileButtonsBinding binding;
    private CardWidgetTileButtons.Listener listener;

    /**
     * Receives the tapped button's index, 0 to 2.
     */
    public interface Listener {
        void onSelectButton(int idx);
    }

    public CardWidgetTileButtons(Context context) {
        this(context, null);
    }

    public CardWidgetTileButtons(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetTileButtons createView(Context context) {
        return (CardWidgetTileButtons) LayoutInflater.from(context).inflate(R.layout.card_widget_tile_buttons, null);
    }

    /**
     * Needs a binding, so it must come after inflation, with an index from 0 to 2.
     */
    public void setImage(int imageId, int buttonIdx) {
        getButton(buttonIdx).setImageResource(imageId);
        setupButtonStates();
    }

    public void setContentDescription(String contentDescription, int buttonIdx) {
        final TileButton button = getButton(buttonIdx);
        if (button != null) {
            button.setContentDescription(contentDescription);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = CardWidgetTileButtonsBinding.bind(this);
        setupButtonStates();
    }

    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Also re-attaches the click handlers, which is harmless because each setOnClickListener
     * replaces the previous one.
     */
    private void setupButtonStates() {
        // Button tint changes when pressed
        final int[][] states = new int[][] {
                new int[] { android.R.attr.state_pressed },     // pressed
                new int[] { android.R.attr.state_enabled },     // enabled
        };

        final int[] colors = new int[] {
                ContextCompat.getColor(getContext(), R.color.primary),
                ContextCompat.getColor(getContext(), R.color.transparent),

        };

        final ColorStateList colorStateList = new ColorStateList(states, colors);
        for (int buttonIdx = 0; buttonIdx < 3; ++buttonIdx) {
            if (getButton(buttonIdx) != null) {
                getButton(buttonIdx).setColorFilter(colorStateList);
                // A final copy of the loop index lets the lambda capture it. The listener is read
                // at click time, so setListener may be called after this setup.
                final int selectedIdx = buttonIdx;
                getButton(buttonIdx).setOnClickListener(view -> {
                    if (listener != null) listener.onSelectButton(selectedIdx);
                });
            }
        }
    }

    /**
     * Indexes outside 0 to 2 return null, and the callers that check for null then skip them.
     */
    private TileButton getButton(int idx) {
        switch(idx) {
            case 0:
                return binding.button0;
            case 1:
                return binding.button1;
            case 2:
                return binding.button2;
            default:
                return null;
        }
    }
}
