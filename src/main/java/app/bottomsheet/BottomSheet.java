package app.bottomsheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * BottomSheet
 *
 * Base class for custom bottom sheets.
 * Override getContentView(...) to return desired view.
 * Override getIdentifier() to return unique ID. Two bottom sheets with same ID are treated as equal.
 * Optionally override onDestroy() to perform any cleanup.
 */
@Deprecated
public abstract class BottomSheet {
    /**
     * Callbacks from BottomSheetManager to the view that hosts the sheet; the manager holds at
     * most one listener, so a later setListener replaces the earlier one.
     */
    public interface Listener {
        void onBottomSheetAdded(BottomSheet sheet, boolean draggingAllowed);
        void onActiveBottomSheetRemoved();
    }

    /**
     * Equality rests only on getIdentifier, so two instances of different subclasses with the same
     * identifier count as equal; getIdentifier must never return null or this throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BottomSheet)) return false;
        return this.getIdentifier().equals(((BottomSheet) o).getIdentifier());
    }

    /**
     * Kept consistent with equals by hashing the identifier alone, so sheets stay usable as set or
     * map keys.
     */
    @Override
    public int hashCode() {
        return this.getIdentifier().hashCode();
    }

    /**
     * getContentView
     *
     * All classes extending BottomSheet override this method to implement their custom behavior.
     * @param context: Context to be used to create view.
     * @param parent: ViewGroup to be used as parent to this view.
     * @return Binded view to be displayed.
     */
    abstract View getContentView(Context context, ViewGroup parent);

    /**
     * getIdentifier
     *
     * All classes extending BottomSheet override this method to implement their custom behavior.
     * @return Unique string to identify bottom sheet instance.
     */
    abstract String getIdentifier();


    /**
     * onDestroy
     *
     * Called by BottomSheetManager when the manager's close method is triggered.
     * Default implementation does nothing. Override it with desired behavior.
     */
    protected void onDestroy() {
    }
}
