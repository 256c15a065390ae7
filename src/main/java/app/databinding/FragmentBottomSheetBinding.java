/*
 * Gives typed access to a bottom-sheet layout whose root is a CoordinatorLayout holding a
 * LinearLayout with the id bottom_sheet. bind has only one child to check, so it throws directly
 * instead of using a labeled block. It exposes the root twice, through getRoot and through the
 * public root field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentBottomSheetBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout bottomSheet;

  @NonNull
  public final CoordinatorLayout root;

  private FragmentBottomSheetBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout bottomSheet, @NonNull CoordinatorLayout root) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.root = root;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it when requested, so attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBottomSheetBinding bind(@NonNull View rootView) {
    // bottom_sheet is the only required child. If it is absent, the message names that id and no
    // instance is created.
    int id = R.id.bottom_sheet;
    LinearLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
    if (bottomSheet == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the inflated root is not a CoordinatorLayout.
    CoordinatorLayout root = (CoordinatorLayout) rootView;

    return new FragmentBottomSheetBinding((CoordinatorLayout) rootView, bottomSheet, root);
  }
}
