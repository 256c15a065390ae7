/*
 * Binds the billing address picker widget layout, whose root is a CardWidgetBillingAddressPicker,
 * to an address picker container and a rationale text view. inflate creates
 * R.layout.card_widget_billing_address_picker and passes it to bind. bind looks up both children
 * and builds the binding only when both exist; otherwise it throws a NullPointerException with the
 * missing id's name.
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
import app.cardview.CardWidgetBillingAddressPicker;
import app.util.ui.CustomTextView;

public final class CardWidgetBillingAddressPickerBinding implements ViewBinding {
  @NonNull
  private final CardWidgetBillingAddressPicker rootView;

  @NonNull
  public final LinearLayout pickerAddress;

  @NonNull
  public final CustomTextView textRationale;

  /**
   * Private, so instances exist only through bind, with both children already found.
   */
  private CardWidgetBillingAddressPickerBinding(
      @NonNull CardWidgetBillingAddressPicker rootView, @NonNull LinearLayout pickerAddress,
      @NonNull CustomTextView textRationale) {
    this.rootView = rootView;
    this.pickerAddress = pickerAddress;
    this.textRationale = textRationale;
  }

  @Override
  @NonNull
  public CardWidgetBillingAddressPicker getRoot() {
    return rootView;
  }

  @NonNull
  public static CardWidgetBillingAddressPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, then attaches by hand when attachToParent is true;
   * the one-argument overload uses no parent.
   */
  @NonNull
  public static CardWidgetBillingAddressPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_widget_billing_address_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardWidgetBillingAddressPickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before each lookup, so if text_rationale is missing the exception names
    // text_rationale, while a missing picker_address stops the search before text_rationale is
    // reached.
    missingId: {
      id = R.id.picker_address;
      LinearLayout pickerAddress = ViewBindings.findChildViewById(rootView, id);
      if (pickerAddress == null) {
        break missingId;
      }

      id = R.id.text_rationale;
      CustomTextView textRationale = ViewBindings.findChildViewById(rootView, id);
      if (textRationale == null) {
        break missingId;
      }

      // rootView must be a CardWidgetBillingAddressPicker for this cast to pass.
      return new CardWidgetBillingAddressPickerBinding((CardWidgetBillingAddressPicker) rootView,
          pickerAddress, textRationale);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
