/*
 * Wraps one inflated territory bottom sheet so callers reach its seven views through final fields
 * instead of looking each one up again. Both inflate overloads end in bind. bind finds every view
 * under the root in a fixed order and returns a complete binding, or throws naming the first view
 * it could not find. The root must be a ConstraintLayout.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.button.FleetButton;

/**
 * Binds territorries_bottom_sheet, the territory dialog: close button, coloured circle or the territory's icon, title, description, value and confirm button.
 */
public final class TerritorriesBottomSheetBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot; every public field below is a view found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView buttonClose;

  @NonNull
  public final ImageView dialogIconCircle;

  @NonNull
  public final ImageView dialogIcon;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView dialogDescription;

  @NonNull
  public final TextView feeValueText;

  /**
   * bind assigns the found view to this type, so a view with this id but of another class fails at
   * the assignment with a ClassCastException rather than counting as missing.
   */
  @NonNull
  public final FleetButton buttonConfirm;

  /**
   * Private, so instances come only from bind, after every lookup has returned a view; that is
   * what lets each field be marked non-null.
   */
  private TerritorriesBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView buttonClose,
      @NonNull ImageView dialogIconCircle,
      @NonNull ImageView dialogIcon,
      @NonNull TextView dialogTitle,
      @NonNull TextView dialogDescription,
      @NonNull TextView feeValueText,
      @NonNull FleetButton buttonConfirm) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.dialogIconCircle = dialogIconCircle;
    this.dialogIcon = dialogIcon;
    this.dialogTitle = dialogTitle;
    this.dialogDescription = dialogDescription;
    this.feeValueText = feeValueText;
    this.buttonConfirm = buttonConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): without a parent the root's layout parameters from the
   * layout file are not applied, and nothing is attached.
   */
  @NonNull
  public static TerritorriesBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TerritorriesBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned root is the layout's own root.
    View root = inflater.inflate(R.layout.territorries_bottom_sheet, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException; the view is added only after inflating, with parameters the parent
    // created.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TerritorriesBottomSheetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before searching, so on a break id holds the view that failed. When
    // several views are missing, only the first in this order is reported, starting with
    // buttonClose.
    missingId: {
      id = R.id.buttonClose;
      ImageView buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.dialogIconCircle;
      ImageView dialogIconCircle = ViewBindings.findChildViewById(rootView, id);
      if (dialogIconCircle == null) {
        break missingId;
      }

      id = R.id.dialogIcon;
      ImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.dialogDescription;
      TextView dialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (dialogDescription == null) {
        break missingId;
      }

      id = R.id.feeValueText;
      TextView feeValueText = ViewBindings.findChildViewById(rootView, id);
      if (feeValueText == null) {
        break missingId;
      }

      id = R.id.buttonConfirm;
      FleetButton buttonConfirm = ViewBindings.findChildViewById(rootView, id);
      if (buttonConfirm == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; a root that is not a ConstraintLayout fails
      // at this cast with a ClassCastException.
      return new TerritorriesBottomSheetBinding((ConstraintLayout) rootView, buttonClose, dialogIconCircle, dialogIcon, dialogTitle, dialogDescription, feeValueText, buttonConfirm);
    }
    // Turns the numeric id into its full resource name, e.g. "<package>:id/dialogTitle" when
    // dialogTitle was the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
