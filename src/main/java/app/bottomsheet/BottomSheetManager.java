/*
 * Holds the single current bottom sheet and relays its creation and removal to one optional
 * listener; setting a new listener replaces the old one.
 */
package app.bottomsheet;

import androidx.annotation.NonNull;

@Deprecated
public class BottomSheetManager {

    private BottomSheet.Listener listener;
    private BottomSheet bottomSheet;

    public void create(@NonNull BottomSheet bottomSheet, boolean draggingAllowed) {
        this.bottomSheet = bottomSheet;
        if (listener != null) {
            this.listener.onBottomSheetAdded(bottomSheet, draggingAllowed);
        }
    }

    public void close() {
        // Requires an earlier create, because the stored sheet is used here, and it is not cleared
        // afterwards.
        bottomSheet.onDestroy();
        if (listener != null) {
            listener.onActiveBottomSheetRemoved();
        }
    }

    public void setListener(BottomSheet.Listener listener) {
        this.listener = listener;
    }

}
