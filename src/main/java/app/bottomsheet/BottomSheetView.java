/*
 * Hosts the shared bottom-sheet container and shows whatever sheet BottomSheetManager is given.
 * After inflation it binds the layout, takes the root's behavior and registers itself as the
 * manager's listener. When a sheet is added, the container expands, the sheet's content view is
 * inserted and dragging is set. When the sheet is removed, the container collapses and its content
 * is cleared. A layout listener keeps the peek height equal to the container's height, and a state
 * callback closes the manager once the sheet is hidden or collapsed, which leads back into the
 * removal path.
 */
package app.bottomsheet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED;
import static com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HIDDEN;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import app.cardview.CardFragment;
import app.databinding.FragmentBottomSheetBinding;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import dagger.hilt.android.AndroidEntryPoint;

import javax.inject.Inject;

@Deprecated
@AndroidEntryPoint(CoordinatorLayout.class)
public class BottomSheetView extends Hilt_BottomSheetView {

    @Inject
    protected BottomSheetManager bottomSheetManager;
    LockableBottomSheetBehavior behavior;
    private FragmentBottomSheetBinding binding;

    public BottomSheetView(Context context) {
        super(context);
    }

    public BottomSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        binding = FragmentBottomSheetBinding.bind(BottomSheetView.this);
        // The behavior declared on the root must be a LockableBottomSheetBehavior, otherwise this
        // cast throws.
        behavior = (LockableBottomSheetBehavior) BottomSheetBehavior.from(binding.root);

        // The manager keeps a single listener, so the most recently inflated BottomSheetView
        // receives every later create and close.
        bottomSheetManager.setListener(new BottomSheet.Listener() {
            @Override
            public void onBottomSheetAdded(BottomSheet sheet, boolean draggingAllowed) {

                behavior.setState(STATE_EXPANDED);

                View contentView = sheet.getContentView(getContext(), binding.bottomSheet);
                binding.bottomSheet.addView(contentView);

                // Runs for each added sheet, replacing the previous state callback and applying
                // this sheet's dragging flag.
                setBottomSheetBehavior(draggingAllowed);

                new CardFragment.EventMinimize().post(); // Close possibly expanded section
            }

            @Override
            public void onActiveBottomSheetRemoved() {
                if (behavior != null && binding.bottomSheet != null) {
                    behavior.setState(STATE_COLLAPSED);
                    binding.bottomSheet.removeAllViews();
                    new CardFragment.EventReveal().post(); // Open expandable section
                }
            }
        });

        /**
         * This method is triggered if content within the bottom sheet changes
         * or the bottom sheet view is hidden / visible.
         * We use this to wait for the actual resizing to happen in order to set the new appropriate peek height.
         */
        binding.bottomSheet.addOnLayoutChangeListener((View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) -> {
            // Peek height follows the container's measured height after every layout change, so
            // the collapsed state shows the container's current content height.
            behavior.setPeekHeight(view.getHeight());
        });
    }

    private void setBottomSheetBehavior(boolean allowClosingByDragging) {
        behavior.setAllowDragging(allowClosingByDragging);
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Reads the behavior's current state rather than newState; hidden or collapsed
                // ends the sheet through close, which calls onDestroy and then the removal
                // callback above.
                if (behavior.getState() == STATE_HIDDEN || behavior.getState() == STATE_COLLAPSED) {
                    bottomSheetManager.close();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // intentionally empty
            }
        });
    }
}
