/*
 * Binds the video verification screen, a FrameLayout holding a progress indicator, two text views
 * and a FleetButton, to typed fields. inflate builds the views and passes the root to bind. bind
 * checks the four children in declaration order and returns a binding only when all are present;
 * otherwise it throws with the name of the first missing id. A root passed to bind directly must
 * meet the same requirements as one produced by inflate.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

/**
 * Instances are immutable holders whose fields reference views inside the tree returned by
 * getRoot.
 */
public final class FragmentVideoVerificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar verificationSubmitIndicator;

  @NonNull
  public final TextView videoVerificationInfo;

  @NonNull
  public final FleetButton videoVerificationInfoButton;

  @NonNull
  public final TextView videoVerificationInfoCaption;

  private FragmentVideoVerificationBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar verificationSubmitIndicator, @NonNull TextView videoVerificationInfo,
      @NonNull FleetButton videoVerificationInfoButton,
      @NonNull TextView videoVerificationInfoCaption) {
    this.rootView = rootView;
    this.verificationSubmitIndicator = verificationSubmitIndicator;
    this.videoVerificationInfo = videoVerificationInfo;
    this.videoVerificationInfoButton = videoVerificationInfoButton;
    this.videoVerificationInfoCaption = videoVerificationInfoCaption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_verification, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoVerificationBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight past the return to the error code
    // below, instead of nesting the checks.
    missingId: {
      id = R.id.verificationSubmitIndicator;
      ProgressBar verificationSubmitIndicator = ViewBindings.findChildViewById(rootView, id);
      if (verificationSubmitIndicator == null) {
        break missingId;
      }

      id = R.id.videoVerificationInfo;
      TextView videoVerificationInfo = ViewBindings.findChildViewById(rootView, id);
      if (videoVerificationInfo == null) {
        break missingId;
      }

      id = R.id.videoVerificationInfoButton;
      // The expected type comes from the assignment, so a view with this id that is not a
      // FleetButton throws ClassCastException here instead of breaking out.
      FleetButton videoVerificationInfoButton = ViewBindings.findChildViewById(rootView, id);
      if (videoVerificationInfoButton == null) {
        break missingId;
      }

      id = R.id.videoVerificationInfoCaption;
      TextView videoVerificationInfoCaption = ViewBindings.findChildViewById(rootView, id);
      if (videoVerificationInfoCaption == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new FragmentVideoVerificationBinding((FrameLayout) rootView,
          verificationSubmitIndicator, videoVerificationInfo, videoVerificationInfoButton,
          videoVerificationInfoCaption);
    }
    // Example: if only videoVerificationInfoCaption is absent, the three earlier lookups succeed,
    // id is left at R.id.videoVerificationInfoCaption, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
