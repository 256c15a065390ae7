/*
 * Inflates the card_widget_reservation_count_down layout, or wraps an existing view of it, and
 * binds its CardWidgetReservationCountDown root to two text views, info_text and
 * reservation_timer. The fields are final and set once in the private constructor, so a binding
 * keeps referring to the same views for its whole life.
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
import app.cardview.CardWidgetReservationCountDown;
import app.util.ui.CustomTextView;

public final class CardWidgetReservationCountDownBinding implements ViewBinding {
  @NonNull
  private final CardWidgetReservationCountDown rootView;

  @NonNull
  public final CustomTextView infoText;

  @NonNull
  public final CustomTextView reservationTimer;

  /**
   * Private so the only way to get an instance is through bind, which guarantees both text views
   * were found.
   */
  private CardWidgetReservationCountDownBinding(
      @NonNull CardWidgetReservationCountDown rootView, @NonNull CustomTextView infoText,
      @NonNull CustomTextView reservationTimer) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.reservationTimer = reservationTimer;
  }

  @Override
  @NonNull
  public CardWidgetReservationCountDown getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetReservationCountDownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardWidgetReservationCountDownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root with parent's layout params even though it is
    // not attached there; attaching afterwards with addView keeps bind's input the layout root.
    View root = inflater.inflate(R.layout.card_widget_reservation_count_down, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetReservationCountDownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.info_text;
      CustomTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.reservation_timer;
      CustomTextView reservationTimer = ViewBindings.findChildViewById(rootView, id);
      if (reservationTimer == null) {
        break missingId;
      }

      return new CardWidgetReservationCountDownBinding((CardWidgetReservationCountDown) rootView,
          infoText, reservationTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
