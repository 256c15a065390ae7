/*
 * Holds typed references to the views of the camera dialog layout, so callers skip repeated id
 * lookups. Either inflate overload builds R.layout.dialog_camera, optionally attaches it to a
 * parent, and hands the root to bind. bind resolves fifteen child views by id and passes them,
 * with the root, to the private constructor. bind can also be called on a view inflated elsewhere.
 * Every field is final and set once, so a binding keeps pointing at the same view tree for its
 * whole life.
 */
package com.sysarel.businesscomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.businesscomponents.R;

public final class DialogCameraBinding implements ViewBinding {
  /**
   * Top-level view of the inflated layout. It is private and reached only through getRoot, which
   * the ViewBinding interface requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cameraCover;

  @NonNull
  public final ImageView cameraViewButtonClose;

  @NonNull
  public final ImageView cameraViewButtonTake;

  @NonNull
  public final ConstraintLayout cameraViewCardFirst;

  @NonNull
  public final ImageView cameraViewCardImageCheckFirst;

  @NonNull
  public final ImageView cameraViewCardImageCheckSecond;

  @NonNull
  public final ConstraintLayout cameraViewCardSecond;

  @NonNull
  public final TextView cameraViewCardTextFirst;

  @NonNull
  public final TextView cameraViewCardTextSecond;

  @NonNull
  public final ProgressBar cameraViewProgressBar;

  @NonNull
  public final TextSwitcher cameraViewSubtitle;

  @NonNull
  public final TextSwitcher cameraViewTitle;

  @NonNull
  public final ViewSwitcher hintViewSwitcher;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final Toolbar toolbar;

  private DialogCameraBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cameraCover, @NonNull ImageView cameraViewButtonClose,
      @NonNull ImageView cameraViewButtonTake, @NonNull ConstraintLayout cameraViewCardFirst,
      @NonNull ImageView cameraViewCardImageCheckFirst,
      @NonNull ImageView cameraViewCardImageCheckSecond,
      @NonNull ConstraintLayout cameraViewCardSecond, @NonNull TextView cameraViewCardTextFirst,
      @NonNull TextView cameraViewCardTextSecond, @NonNull ProgressBar cameraViewProgressBar,
      @NonNull TextSwitcher cameraViewSubtitle, @NonNull TextSwitcher cameraViewTitle,
      @NonNull ViewSwitcher hintViewSwitcher, @NonNull PreviewView previewView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.cameraCover = cameraCover;
    this.cameraViewButtonClose = cameraViewButtonClose;
    this.cameraViewButtonTake = cameraViewButtonTake;
    this.cameraViewCardFirst = cameraViewCardFirst;
    this.cameraViewCardImageCheckFirst = cameraViewCardImageCheckFirst;
    this.cameraViewCardImageCheckSecond = cameraViewCardImageCheckSecond;
    this.cameraViewCardSecond = cameraViewCardSecond;
    this.cameraViewCardTextFirst = cameraViewCardTextFirst;
    this.cameraViewCardTextSecond = cameraViewCardTextSecond;
    this.cameraViewProgressBar = cameraViewProgressBar;
    this.cameraViewSubtitle = cameraViewSubtitle;
    this.cameraViewTitle = cameraViewTitle;
    this.hintViewSwitcher = hintViewSwitcher;
    this.previewView = previewView;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same ConstraintLayout that was passed to bind, which is the dialog's top-level
   * view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached anywhere and its layout_ attributes get
   * no parent to apply to. The caller must add getRoot() to a window or container itself.
   */
  @NonNull
  public static DialogCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so LayoutInflater returns the layout's own root rather
    // than parent. parent is used only to build matching layout params.
    View root = inflater.inflate(R.layout.dialog_camera, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if an id is missing, the exception is thrown after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree that matches dialog_camera. rootView must be a ConstraintLayout;
   * otherwise the cast in the return throws ClassCastException, and that cast is reached only
   * after all fifteen lookups succeed.
   */
  @NonNull
  public static DialogCameraBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Each step sets id before searching, so when a check breaks out, id names the view that
    // failed. The checks run in a fixed order, so if both previewView and toolbar are missing,
    // only previewView is reported.
    missingId: {
      id = R.id.cameraCover;
      LinearLayout cameraCover = ViewBindings.findChildViewById(rootView, id);
      if (cameraCover == null) {
        break missingId;
      }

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

      id = R.id.cameraViewCardFirst;
      ConstraintLayout cameraViewCardFirst = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewCardFirst == null) {
        break missingId;
      }

      id = R.id.cameraViewCardImageCheckFirst;
      ImageView cameraViewCardImageCheckFirst = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewCardImageCheckFirst == null) {
        break missingId;
      }

      id = R.id.cameraViewCardImageCheckSecond;
      ImageView cameraViewCardImageCheckSecond = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewCardImageCheckSecond == null) {
        break missingId;
      }

      id = R.id.cameraViewCardSecond;
      ConstraintLayout cameraViewCardSecond = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewCardSecond == null) {
        break missingId;
      }

      id = R.id.cameraViewCardTextFirst;
      TextView cameraViewCardTextFirst = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewCardTextFirst == null) {
        break missingId;
      }

      id = R.id.cameraViewCardTextSecond;
      TextView cameraViewCardTextSecond = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewCardTextSecond == null) {
        break missingId;
      }

      id = R.id.cameraViewProgressBar;
      ProgressBar cameraViewProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewProgressBar == null) {
        break missingId;
      }

      id = R.id.cameraViewSubtitle;
      TextSwitcher cameraViewSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewSubtitle == null) {
        break missingId;
      }

      id = R.id.cameraViewTitle;
      TextSwitcher cameraViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewTitle == null) {
        break missingId;
      }

      id = R.id.hintViewSwitcher;
      ViewSwitcher hintViewSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (hintViewSwitcher == null) {
        break missingId;
      }

      id = R.id.previewView;
      PreviewView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup found its view. Returning here skips the throw below.
      return new DialogCameraBinding((ConstraintLayout) rootView, cameraCover, cameraViewButtonClose,
          cameraViewButtonTake, cameraViewCardFirst, cameraViewCardImageCheckFirst,
          cameraViewCardImageCheckSecond, cameraViewCardSecond, cameraViewCardTextFirst,
          cameraViewCardTextSecond, cameraViewProgressBar, cameraViewSubtitle, cameraViewTitle,
          hintViewSwitcher, previewView, toolbar);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry for the
    // message. A missing view is reported as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
