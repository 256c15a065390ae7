package app.util.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import app.common.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView in the app's font: the regular or the bold Inter face from the assets, chosen by the
 * view's text style. Without the font assets the view keeps the system font.
 */
public class CustomTextView extends AppCompatTextView {

    /**
     * Shared by all views and keyed by font file. A font that was not found is stored as null too,
     * so the assets are not searched again for it.
     */
    private static final Map<String, Typeface> TYPEFACES = new HashMap<>();

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    private void applyFont() {
        // The layout editor preview keeps the system font.
        if (isInEditMode()) return;
        Typeface current = getTypeface();
        // Only bold from the style counts: italic is dropped, and every non-bold text gets
        // FONT_LIGHT.
        boolean bold = current != null && current.isBold();
        Typeface typeface = loadTypeface(getContext(), bold ? Constants.FONT_BOLD : Constants.FONT_LIGHT);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    @Nullable
    static Typeface loadTypeface(Context context, String fontFile) {
        // Static and shared, so lookups are serialized.
        synchronized (TYPEFACES) {
            if (TYPEFACES.containsKey(fontFile)) {
                return TYPEFACES.get(fontFile);
            }
            Typeface typeface = null;
            // Looks under fonts/ first, then at the root of the assets.
            for (String path : new String[]{"fonts/" + fontFile, fontFile}) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                    break;
                } catch (RuntimeException ignored) {
                    // not in the assets under this path
                }
            }
            TYPEFACES.put(fontFile, typeface);
            return typeface;
        }
    }
}
