/*
 * Wraps the fragment_qr_intro layout, whose root is a LinearLayout, and exposes its single
 * required child, buttonNext. inflate builds the tree and calls bind. bind throws a
 * NullPointerException naming the id if buttonNext is absent, and otherwise returns the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

@SuppressWarnings("all")
public final class FragmentQrIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FleetButton buttonNext;

  private FragmentQrIntroBinding(@NonNull LinearLayout rootView,
      @NonNull FleetButton buttonNext) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind gets the inflated LinearLayout and not parent.
    // Attaching is done by hand on the next line, and parent must be non-null when it is
    // requested.
    View root = inflater.inflate(R.layout.fragment_qr_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrIntroBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.buttonNext;
      FleetButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      // The LinearLayout cast runs only after the lookup succeeds, so a root of another type
      // throws a ClassCastException here.
      return new FragmentQrIntroBinding((LinearLayout) rootView, buttonNext);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
