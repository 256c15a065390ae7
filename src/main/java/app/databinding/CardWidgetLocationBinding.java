/*
 * Inflates the card_widget_location layout, or wraps an existing view of it, and binds its
 * CardWidgetLocation root plus the address and distance text views. bind checks the two children
 * in field order and either returns a complete binding or throws, never a partial one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.cardview.CardWidgetLocation;
import app.util.ui.CustomTextView;

public final class CardWidgetLocationBinding implements ViewBinding {
  @NonNull
  private final CardWidgetLocation rootView;

  @NonNull
  public final CustomTextView labelAddress;

  @NonNull
  public final CustomTextView labelDistance;

  private CardWidgetLocationBinding(@NonNull CardWidgetLocation rootView,
      @NonNull CustomTextView labelAddress, @NonNull CustomTextView labelDistance) {
    this.rootView = rootView;
    this.labelAddress = labelAddress;
    this.labelDistance = labelDistance;
  }

  @Override
  @NonNull
  public CardWidgetLocation getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_widget_location, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetLocationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in order and stop at the first miss: if label_address is found but
      // label_distance is not, id is left at R.id.label_distance and the exception names that
      // view; if both are missing, only label_address is reported.
      id = R.id.label_address;
      CustomTextView labelAddress = ViewBindings.findChildViewById(rootView, id);
      if (labelAddress == null) {
        break missingId;
      }

      id = R.id.label_distance;
      CustomTextView labelDistance = ViewBindings.findChildViewById(rootView, id);
      if (labelDistance == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded, so neither constructor argument is null.
      return new CardWidgetLocationBinding((CardWidgetLocation) rootView, labelAddress,
          labelDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
