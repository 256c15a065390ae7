package app.topbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.AppEvent;
import app.MainActivity;
import app.R;
import app.databinding.TopbarViewBinding;
import app.handler.SupportPromptHandler;
import app.panelview.PanelFragment;

import java.lang.ref.WeakReference;
import java.util.EnumMap;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The bar over the map (id topbar_main) and over the panel (id topbar_panel): a left and a right
 * button, the logo in the middle and a background in the bar style. Screens restyle it through
 * {@link TopbarAccessor}. Buttons act by their type: BACK navigates back, CLOSE closes the panel,
 * CALL_SERVICE opens the support prompt and OPEN_MENU posts {@link EventOpenMenu}.
 */
@AndroidEntryPoint(FrameLayout.class)
public class TopBarView extends Hilt_TopBarView {

    public enum BarStyle {
        /** App colour background, light buttons and logo. */
        PRIMARY,
        /** Light background, dark buttons and logo. */
        SECONDARY,
        /** No background, dark buttons and logo (over the screen's own background). */
        PLAIN
    }

    public enum ButtonType {
        NONE, OPEN_MENU, CALL_SERVICE, BACK, CLOSE
    }

    /** Height of the bar unless its layout asks for more. */
    public static final int DEFAULT_HEIGHT_DP = 56;

    @Inject
    protected TopbarAccessor topbarAccessor;

    private TopbarViewBinding binding;
    private BarStyle barStyle = BarStyle.PRIMARY;
    private ButtonType buttonLeft = ButtonType.NONE;
    private ButtonType buttonRight = ButtonType.NONE;
    private boolean logoEnabled = true;
    private boolean buttonsClickable = true;
    @Nullable
    private OnButtonClickListener onButtonClickListener;

    public interface OnButtonClickListener {
        /** @return true when the click was handled and the button's own action must not run */
        boolean onButtonClick(ButtonType type);
    }

    public TopBarView(Context context) {
        super(context);
        init();
    }

    public TopBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this view as parent adds the bar's children directly to this FrameLayout,
        // so the layout params set below are FrameLayout params with gravity.
        binding = TopbarViewBinding.inflate(LayoutInflater.from(getContext()), this);

        // The background fills the bar, the logo sits in the middle, and the left and right
        // buttons hug the start and end edges, centred vertically. Right-to-left layouts swap the
        // two buttons' sides.
        binding.toolbarBackground.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        binding.barLogo.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        binding.toolbarButtonLeft.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        binding.toolbarButtonRight.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // Converts dp to px. For example, 56 dp at density 2.75 gives Math.round(154.0) = 154 px.
        setMinimumHeight(Math.round(DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density));

        // The listeners read buttonLeft and buttonRight at click time, so a later setButtonLeft or
        // setButtonRight takes effect without registering the listeners again.
        binding.toolbarButtonLeft.setOnClickListener(v -> onButtonClicked(buttonLeft));
        binding.toolbarButtonRight.setOnClickListener(v -> onButtonClicked(buttonRight));
        // Runs once here so the default PRIMARY colours show before any setBarStyle call.
        applyStyle();
    }

    /** Unless its layout fixes the height, the bar is as high as its minimum height. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only an exact height from the parent is kept. AT_MOST and UNSPECIFIED become exactly the
        // minimum height, so a wrap_content bar never takes its children's height.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // region Style

    public BarStyle getBarStyle() {
        return barStyle;
    }

    /**
     * Restyles the bar and shows it again if it was hidden.
     */
    public void setBarStyle(@NonNull BarStyle barStyle) {
        this.barStyle = barStyle;
        // Every style change re-tints both buttons and the logo, whatever their current type.
        applyStyle();
        // A hidden bar becomes visible again on any style change, even when the style is
        // unchanged.
        show();
    }

    public ButtonType getButtonLeft() {
        return buttonLeft;
    }

    public void setButtonLeft(@NonNull ButtonType type) {
        buttonLeft = type;
        binding.toolbarButtonLeft.setType(type);
    }

    public ButtonType getButtonRight() {
        return buttonRight;
    }

    public void setButtonRight(@NonNull ButtonType type) {
        buttonRight = type;
        binding.toolbarButtonRight.setType(type);
    }

    public boolean isLogoEnabled() {
        return logoEnabled;
    }

    /** Same as {@link #isLogoEnabled()}; Kotlin callers use both property names. */
    public boolean getLogoEnabled() {
        return logoEnabled;
    }

    public void setLogoEnabled(boolean enabled) {
        logoEnabled = enabled;
        binding.barLogo.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * Lets the bar buttons react to taps or not (e.g. while a screen is busy); a button without a
     * type never reacts.
     */
    public void setTopbarButtonsClickable(boolean clickable) {
        buttonsClickable = clickable;
        // The flag is kept as well as the enabled state, because onButtonClicked checks
        // buttonsClickable itself.
        binding.toolbarButtonLeft.setEnabled(clickable);
        binding.toolbarButtonRight.setEnabled(clickable);
    }

    public boolean getTopbarButtonsClickable() {
        return buttonsClickable;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setOnButtonClickListener(@Nullable OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    private void applyStyle() {
        int background;
        int foreground;
        switch (barStyle) {
            case PRIMARY:
                background = ContextCompat.getColor(getContext(), R.color.primary);
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_secondary);
                break;
            case SECONDARY:
                background = Color.WHITE;
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_primary);
                break;
            case PLAIN:
            // PLAIN, and any value added to the enum later without its own case, gets a
            // transparent background.
            default:
                background = Color.TRANSPARENT;
                foreground = ContextCompat.getColor(getContext(), R.color.foreground_primary);
                break;
        }
        binding.toolbarBackground.setBackgroundColor(background);
        binding.toolbarButtonLeft.setTint(foreground);
        binding.toolbarButtonRight.setTint(foreground);
        binding.barLogo.setTint(foreground);
    }

    // endregion

    private void onButtonClicked(ButtonType type) {
        // NONE and the not-clickable state return before the listener runs, so a listener never
        // receives NONE.
        if (type == ButtonType.NONE || !buttonsClickable) return;
        // A listener returning true replaces the default action. Returning false lets the default
        // action run after the listener.
        if (onButtonClickListener != null && onButtonClickListener.onButtonClick(type)) return;
        switch (type) {
            case BACK:
                new MainActivity.EventNavigateBack().post();
                break;
            case CLOSE:
                new PanelFragment.EventClose().post();
                break;
            case CALL_SERVICE:
                new SupportPromptHandler().show();
                break;
            case OPEN_MENU:
                new EventOpenMenu().post();
                break;
            default:
                break;
        }
    }

    // region Accessor registration

    @Nullable
    private TopbarAccessor.Place getPlace() {
        int id = getId();
        // Only bars with these two ids are offered to the accessor. A bar with any other id never
        // registers.
        if (id == R.id.topbar_main) return TopbarAccessor.Place.MAIN;
        if (id == R.id.topbar_panel) return TopbarAccessor.Place.PANEL;
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TopbarAccessor.Place place = getPlace();
        // Registration is skipped when no accessor was injected.
        if (place != null && topbarAccessor != null) {
            topbarAccessor.setTopbar(place, this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super runs. removeTopbar only drops the entry if it still points at
        // this view.
        TopbarAccessor.Place place = getPlace();
        if (place != null && topbarAccessor != null) {
            topbarAccessor.removeTopbar(place, this);
        }
        super.onDetachedFromWindow();
    }

    // endregion

    /** Posted when the menu button is tapped; the panel opens the main menu. */
    public static class EventOpenMenu extends AppEvent {
    }

    /**
     * Finds the top bars that are on screen, by place. Bars register themselves while attached;
     * they are held weakly.
     */
    public static class TopbarAccessor {

        public enum Place {MAIN, PANEL}

        /**
         * An EnumMap holds one bar per place, so a later attach at the same place replaces the
         * earlier entry.
         */
        private final Map<Place, WeakReference<TopBarView>> topbars = new EnumMap<>(Place.class);

        @Nullable
        public TopBarView getTopbar(@NonNull Place place) {
            WeakReference<TopBarView> reference = topbars.get(place);
            // Returns null once the view has been garbage collected, even if it was never removed.
            return reference != null ? reference.get() : null;
        }

        public void setTopbar(@NonNull Place place, @NonNull TopBarView topbar) {
            topbars.put(place, new WeakReference<>(topbar));
        }

        /** Removes the bar, unless another one has taken its place meanwhile. */
        public void removeTopbar(@NonNull Place place, @NonNull TopBarView topbar) {
            // Compares by identity. If a new bar attached at this place before the old one
            // detached, the old bar's detach leaves the new entry in place.
            if (getTopbar(place) == topbar) {
                topbars.remove(place);
            }
        }
    }
}
