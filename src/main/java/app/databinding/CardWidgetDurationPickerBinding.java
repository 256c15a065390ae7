/*
 * Inflates the card_widget_duration_picker layout, or wraps a view already inflated from it, and
 * exposes its CardWidgetDurationPicker root and WheelView child as typed fields. Both inflate
 * overloads finish in bind, the only caller of the private constructor, so every field of a
 * returned binding is non-null.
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
import app.cardview.CardWidgetDurationPicker;

import com.wx.wheelview.widget.WheelView;

public final class CardWidgetDurationPickerBinding implements ViewBinding {
  @NonNull
  private final CardWidgetDurationPicker rootView;

  @NonNull
  public final WheelView reservationDurationPicker;

  private CardWidgetDurationPickerBinding(@NonNull CardWidgetDurationPicker rootView,
      @NonNull WheelView reservationDurationPicker) {
    this.rootView = rootView;
    this.reservationDurationPicker = reservationDurationPicker;
  }

  @Override
  @NonNull
  public CardWidgetDurationPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetDurationPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetDurationPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make it return
    // parent instead of the layout root; a true attachToParent is handled by addView next, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.card_widget_duration_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetDurationPickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reservation_duration_picker;
      WheelView reservationDurationPicker = ViewBindings.findChildViewById(rootView, id);
      if (reservationDurationPicker == null) {
        break missingId;
      }

      return new CardWidgetDurationPickerBinding((CardWidgetDurationPicker) rootView, reservationDurationPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
