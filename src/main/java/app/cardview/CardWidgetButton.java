/*
 * A card button whose background tint and caption colour follow a display mode and the enabled
 * state, and whose caption and icon visibility follow a content mode. The view binding is created
 * in onFinishInflate, so every setter that touches the binding needs the view to be inflated
 * first, for example through createView. setIcon and setCaption change the content mode by
 * themselves. setButtonColor picks a caption colour that contrasts with the tint, and a few
 * display modes then replace that colour with their own. onLayout widens the caption to fill the
 * space to the right of the icon.
 */
package app.cardview;

import dagger.hilt.android.AndroidEntryPoint;
import android.widget.FrameLayout;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.R;
import app.databinding.CardWidgetButtonBinding;

import com.sysarel.customcomponents.extension.IntKt;
import com.sysarel.lib_logger.WunderLogger;

import javax.inject.Inject;

@AndroidEntryPoint(FrameLayout.class)
public class CardWidgetButton extends Hilt_CardWidgetButton implements CardWidget {

    public enum DisplayMode {
        PRIMARY, PRIMARY_BOLD, SECONDARY, ADVERSARY, EXTRA, CAUTION
    }

    public enum ContentMode {
        CAPTION_AND_ICON, CAPTION_ONLY, ICON_ONLY
    }

    @Inject
    protected WunderLogger log;

    /**
     * The display mode is kept so that setEnabled can apply it again. The content mode decides how
     * setIcon and setCaption change visibility.
     */
    private DisplayMode displayMode = DisplayMode.PRIMARY;
    private ContentMode contentMode = ContentMode.CAPTION_ONLY;


    private CardWidgetButtonBinding binding;

    public CardWidgetButton(@NonNull Context context) {
        this(context, null);
    }

    public CardWidgetButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static CardWidgetButton createView(@NonNull Context context) {
        // Inflating with a null parent returns the layout root itself. The cast only works while
        // the layout root is this class.
        return (CardWidgetButton) LayoutInflater.from(context).inflate(R.layout.card_widget_button, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        binding = CardWidgetButtonBinding.bind(this);
        // Tints the background as soon as the binding exists. The displayMode field keeps its
        // PRIMARY default until setDisplayMode is called.
        setButtonColor(R.color.adversary);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Before binding, or while the caption is hidden in ICON_ONLY mode, there is no caption
        // width to adjust.
        if (binding == null || binding.caption.getVisibility() != VISIBLE) return;

        ViewGroup.LayoutParams captionLayoutParams = binding.caption.getLayoutParams();
        // The caption takes the button width minus the icon's right edge. For example, a button
        // 300 px wide with the icon ending at 48 gives a caption 252 px wide. With the icon
        // hidden, the caption gets all 300 px.
        int desiredWidth = (right - left) - (binding.iconContainer.getVisibility() == VISIBLE ? binding.icon.getRight() : 0);

        // Setting layout params asks for another layout pass, so the width is only written when it
        // changes, which keeps onLayout from looping.
        if (captionLayoutParams.width == desiredWidth) return;
        captionLayoutParams.width = desiredWidth;
        binding.caption.setLayoutParams(captionLayoutParams);
    }

    public void setIcon(int resourceId) {
        // Resource id 0 means no icon and switches to caption only. A real icon upgrades
        // caption-only to caption and icon, and ICON_ONLY stays as it is.
        if (resourceId == 0) setContentMode(ContentMode.CAPTION_ONLY);
        else if (contentMode == ContentMode.CAPTION_ONLY) setContentMode(ContentMode.CAPTION_AND_ICON);

        binding.icon.setBackgroundResource(resourceId);
    }

    public void setCaption(int textId) {
        // Setting a caption while in icon-only mode brings the caption back alongside the icon.
        if (contentMode == ContentMode.ICON_ONLY) setContentMode(ContentMode.CAPTION_AND_ICON);
        binding.caption.setText(getContext().getText(textId));
    }

    public void setCaption(@NonNull String text) {
        if (contentMode == ContentMode.ICON_ONLY) setContentMode(ContentMode.CAPTION_AND_ICON);
        binding.caption.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Applies the stored mode again so the colours match the new enabled state.
        setDisplayMode(displayMode);
    }

    public void setDisplayMode(@NonNull DisplayMode displayMode) {
        this.displayMode = displayMode;

        // The disabled colours take priority over every mode. The mode is still stored first, so
        // enabling the view again restores it.
        if (!isEnabled()) {
            setButtonColor(R.color.card_button_background_inactive);
            setCaptionColor(R.color.card_button_caption_inactive);
            return;
        }

        switch (displayMode) {
            // PRIMARY_BOLD sets the bold font and falls through into PRIMARY to share its
            // background colour.
            case PRIMARY_BOLD:
                setFont("inter_bold.ttf");
            case PRIMARY:
                setButtonColor(R.color.card_button_background_primary);
                break;

            case SECONDARY:
                setButtonColor(R.color.card_button_background_secondary);
                break;

            case EXTRA:
                setButtonColor(R.color.extra);
                break;

            case ADVERSARY:
                // The explicit caption colour is set after setButtonColor so that it replaces the
                // caption colour chosen by lightness.
                setButtonColor(R.color.card_button_background_adversary);
                setCaptionColor(R.color.card_button_caption_adversary);
                break;

            case CAUTION:
                setButtonColor(R.color.card_button_background_caution);
                setCaptionColor(R.color.card_button_caption_caution);
                break;
        }
    }

    public void setContentMode(@NonNull ContentMode contentMode) {
        this.contentMode = contentMode;

        // The left centering inset is shown only in ICON_ONLY mode, where no caption sits beside
        // the icon.
        switch (contentMode) {
            case CAPTION_AND_ICON:
                binding.caption.setVisibility(VISIBLE);
                binding.iconContainer.setVisibility(VISIBLE);
                binding.iconCenteringInsetLeft.setVisibility(GONE);
                break;

            case CAPTION_ONLY:
                binding.caption.setVisibility(VISIBLE);
                binding.iconContainer.setVisibility(GONE);
                binding.iconCenteringInsetLeft.setVisibility(GONE);
                break;

            case ICON_ONLY:
                binding.caption.setVisibility(GONE);
                binding.iconContainer.setVisibility(VISIBLE);
                binding.iconCenteringInsetLeft.setVisibility(VISIBLE);
                break;
        }
    }

    private void setFont(@NonNull String fontName) {
        // The typeface is loaded from the app assets again on every call.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), fontName);
        binding.caption.setTypeface(typeface);
    }

    private void setButtonColor(int colorId) {
        Drawable drawable = binding.widgetButtonToolbarBackground.getBackground();

        // Without a background drawable, both the tint and the caption colour are left unchanged.
        if (drawable == null) {
            log.error("Can't set button background color; Background drawable is null!");
            return;
        }

        int color = ContextCompat.getColor(getContext(), colorId);
        // SRC_ATOP colours only the pixels the drawable already paints, so the background keeps
        // its shape.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // A light tint gets the foreground_primary caption colour, and a dark tint gets
        // foreground_secondary.
        if (IntKt.isLightColor(color))
            setCaptionColor(R.color.foreground_primary);
        else
            setCaptionColor(R.color.foreground_secondary);
    }

    private void setCaptionColor(int colorId) {
        int color = ContextCompat.getColor(getContext(), colorId);
        binding.caption.setTextColor(color);
    }

    @Override
    public void onAttachedToCard() {}

    @Override
    public void onDetachedFromCard() {}
}
