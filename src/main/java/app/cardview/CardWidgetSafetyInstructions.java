/*
 * Shows one fixed picture of safety instructions on the vehicle card. The image, its accessibility
 * text and its bounds handling are set once, right after inflation. It does nothing when the card
 * appears or disappears.
 */
package app.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.R;
import app.databinding.CardWidgetSafetyInstructionsBinding;

/**
 * The safety instructions picture of the vehicle card (shown when the remote card widget config
 * enables it).
 */
public class CardWidgetSafetyInstructions extends FrameLayout implements CardWidget {

    private CardWidgetSafetyInstructionsBinding binding;

    public CardWidgetSafetyInstructions(@NonNull Context context) {
        this(context, null);
    }

    public CardWidgetSafetyInstructions(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * It must be created from its layout so that onFinishInflate runs and the binding is set.
     */
    public static CardWidgetSafetyInstructions createView(@NonNull Context context) {
        return (CardWidgetSafetyInstructions) LayoutInflater.from(context).inflate(R.layout.card_widget_safety_instructions, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = CardWidgetSafetyInstructionsBinding.bind(this);
        binding.imageView.setImageResource(R.drawable.image_card_safety_instructions);
        binding.imageView.setContentDescription(getContext().getString(R.string.card_safety_instructions_description));
        // Adjusting the view bounds lets the image keep its aspect ratio when its width is fixed.
        binding.imageView.setAdjustViewBounds(true);
    }

    /**
     * No updates to start or stop here.
     */
    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}
}
