/*
 * Wraps a layout whose RelativeLayout root exposes no child views, so the binding only hands back
 * that root. inflate creates the view and defers to bind, which checks the root for null and then
 * casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.R;

public final class FragmentReservationHistoryItemTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private FragmentReservationHistoryItemTitleBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReservationHistoryItemTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReservationHistoryItemTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the root, not the parent, is returned; attachToParent then adds it
    // manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reservation_history_item_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReservationHistoryItemTitleBinding bind(@NonNull View rootView) {
    // No children are looked up, so this null check is the only validation before the cast, and a
    // root that is not a RelativeLayout throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentReservationHistoryItemTitleBinding((RelativeLayout) rootView);
  }
}
