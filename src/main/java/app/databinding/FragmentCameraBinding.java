/*
 * Gives typed access to the views of the camera layout: a PreviewView viewfinder, close and
 * capture image buttons, a card image with a check image and text, a progress bar, a title, and a
 * video feedback text with its background image. inflate builds the tree and passes the root to
 * bind. bind resolves ten children by id and reports the first one missing before it casts the
 * root. A constructed binding therefore holds non-null references to every view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentCameraBinding implements ViewBinding {
  /**
   * Layout root returned by getRoot; it must be a ConstraintLayout, or the cast at the end of bind
   * throws.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cameraViewButtonClose;

  @NonNull
  public final ImageView cameraViewButtonTake;

  @NonNull
  public final ImageView cameraViewCard;

  @NonNull
  public final ImageView cameraViewCardImageCheck;

  @NonNull
  public final TextView cameraViewCardText;

  @NonNull
  public final ProgressBar cameraViewProgressBar;

  @NonNull
  public final TextView cameraViewTitle;

  @NonNull
  public final TextView cameraViewVideoFeedback;

  @NonNull
  public final ImageView cameraViewVideoFeedbackBackground;

  @NonNull
  public final PreviewView viewFinder;

  private FragmentCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cameraViewButtonClose, @NonNull ImageView cameraViewButtonTake,
      @NonNull ImageView cameraViewCard, @NonNull ImageView cameraViewCardImageCheck,
      @NonNull TextView cameraViewCardText, @NonNull ProgressBar cameraViewProgressBar,
      @NonNull TextView cameraViewTitle, @NonNull TextView cameraViewVideoFeedback,
      @NonNull ImageView cameraViewVideoFeedbackBackground, @NonNull PreviewView viewFinder) {
    this.rootView = rootView;
    this.cameraViewButtonClose = cameraViewButtonClose;
    this.cameraViewButtonTake = cameraViewButtonTake;
    this.cameraViewCard = cameraViewCard;
    this.cameraViewCardImageCheck = cameraViewCardImageCheck;
    this.cameraViewCardText = cameraViewCardText;
    this.cameraViewProgressBar = cameraViewProgressBar;
    this.cameraViewTitle = cameraViewTitle;
    this.cameraViewVideoFeedback = cameraViewVideoFeedback;
    this.cameraViewVideoFeedbackBackground = cameraViewVideoFeedbackBackground;
    this.viewFinder = viewFinder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller must insert getRoot into a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching is left to the addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCameraBinding bind(@NonNull View rootView) {
    int id;
    // The ten lookups run in this order: close button, capture button, card, card check, card
    // text, progress bar, title, video feedback, feedback background, viewFinder. id is set before
    // each one, so a break leaves it on the first failure. For example, if both cameraViewCard and
    // viewFinder are missing, the break happens at the third step, and only cameraViewCard appears
    // in the message.
    missingId: {
      id = R.id.cameraViewButtonClose;
      ImageView cameraViewButtonClose = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewButtonClose == null) {
        break missingId;
      }

      id = R.id.cameraViewButtonTake;
      ImageView cameraViewButtonTake = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewButtonTake == null) {
        break missingId;
      }

      id = R.id.cameraViewCard;
      ImageView cameraViewCard = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewCard == null) {
        break missingId;
      }

      id = R.id.cameraViewCardImageCheck;
      ImageView cameraViewCardImageCheck = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewCardImageCheck == null) {
        break missingId;
      }

      id = R.id.cameraViewCardText;
      TextView cameraViewCardText = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewCardText == null) {
        break missingId;
      }

      id = R.id.cameraViewProgressBar;
      ProgressBar cameraViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewProgressBar == null) {
        break missingId;
      }

      id = R.id.cameraViewTitle;
      TextView cameraViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewTitle == null) {
        break missingId;
      }

      id = R.id.cameraViewVideoFeedback;
      TextView cameraViewVideoFeedback = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewVideoFeedback == null) {
        break missingId;
      }

      id = R.id.cameraViewVideoFeedbackBackground;
      ImageView cameraViewVideoFeedbackBackground = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewVideoFeedbackBackground == null) {
        break missingId;
      }

      id = R.id.viewFinder;
      PreviewView viewFinder = ViewBindings.findChildViewById(rootView, id);
      if (viewFinder == null) {
        break missingId;
      }

      // Runs only after all ten lookups have succeeded. The cast of rootView is the remaining
      // point of failure.
      return new FragmentCameraBinding((ConstraintLayout) rootView, cameraViewButtonClose,
          cameraViewButtonTake, cameraViewCard, cameraViewCardImageCheck, cameraViewCardText,
          cameraViewProgressBar, cameraViewTitle, cameraViewVideoFeedback,
          cameraViewVideoFeedbackBackground, viewFinder);
    }
    // Resolves the id from the failed step to its package:id/name form and raises the failure as a
    // NullPointerException rather than returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
