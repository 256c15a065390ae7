/*
 * Wraps a layout made of a single CustomTextView, which getRoot returns; there are no child
 * fields. inflate creates the view, and bind checks it for null and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.R;
import app.util.ui.CustomTextView;

public final class MapMarkerBadgeBinding implements ViewBinding {
  @NonNull
  private final CustomTextView rootView;

  private MapMarkerBadgeBinding(@NonNull CustomTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MapMarkerBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapMarkerBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the root itself is returned; attaching it requires a non-null parent.
    View root = inflater.inflate(R.layout.map_marker_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapMarkerBadgeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CustomTextView fails this cast with ClassCastException.
    return new MapMarkerBadgeBinding((CustomTextView) rootView);
  }
}
