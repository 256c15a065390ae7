/*
 * Binds the two-factor authentication dialog layout, giving typed access to its back button,
 * description and title texts, OTP entry view, resend text and toolbar. inflate builds
 * R.layout.dialog_two_factor_authentication and hands the root to bind. bind looks up six children
 * by id and then builds the binding. The root is stored twice, as the private rootView_ used by
 * getRoot and as the public rootView, and both fields hold the same ConstraintLayout.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;
import com.sysarel.customcomponents.otpview.OtpView;

public final class DialogTwoFactorAuthenticationBinding implements ViewBinding {
  /**
   * Returned by getRoot. The trailing underscore keeps it apart from the public rootView field,
   * which holds the same object.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final OtpView otpView;

  /**
   * Same object as rootView_. It is not looked up by id; bind takes it from the root it was given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView sendNewCodeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  private DialogTwoFactorAuthenticationBinding(@NonNull ConstraintLayout rootView_,
      @NonNull ImageView backButton, @NonNull TextView descriptionText, @NonNull OtpView otpView,
      @NonNull ConstraintLayout rootView, @NonNull TextView sendNewCodeText,
      @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView_ = rootView_;
    this.backButton = backButton;
    this.descriptionText = descriptionText;
    this.otpView = otpView;
    this.rootView = rootView;
    this.sendNewCodeText = sendNewCodeText;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static DialogTwoFactorAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTwoFactorAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_two_factor_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTwoFactorAuthenticationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // id records the current lookup, so a break reports the first missing view in this order:
    // backButton, descriptionText, otpView, sendNewCodeText, titleText, toolbar.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.otpView;
      OtpView otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it never takes the missing-view path. A root
      // that is not a ConstraintLayout throws ClassCastException here, before sendNewCodeText is
      // checked.
      ConstraintLayout rootView_ = (ConstraintLayout) rootView;

      id = R.id.sendNewCodeText;
      TextView sendNewCodeText = ViewBindings.findChildViewById(rootView, id);
      if (sendNewCodeText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The first and fifth arguments are the same root; they fill rootView_ and rootView.
      return new DialogTwoFactorAuthenticationBinding((ConstraintLayout) rootView, backButton,
          descriptionText, otpView, rootView_, sendNewCodeText, titleText, toolbar);
    }
    // The message carries the resource name of whichever id failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
