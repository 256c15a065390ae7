/*
 * Binds the fragment_debug_menu layout, a ConstraintLayout holding a ComposeView, a back ImageView
 * and a ConstraintLayout toolbar, to typed fields. inflate builds the tree and delegates to bind.
 * bind finds the three children in order and throws, naming the first one that is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentDebugMenuBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the ID compose_view, not an ID spelled like the field name.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView debugMenuButtonBack;

  @NonNull
  public final ConstraintLayout debugMenuToolbar;

  /**
   * Reached only from bind, so all three children are present whenever an instance exists.
   */
  private FragmentDebugMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ImageView debugMenuButtonBack,
      @NonNull ConstraintLayout debugMenuToolbar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.debugMenuButtonBack = debugMenuButtonBack;
    this.debugMenuToolbar = debugMenuToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDebugMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDebugMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, so bind always receives this layout's root, not the
    // parent. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_debug_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDebugMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Here composeView is looked up first. If both it and debugMenuToolbar are missing, the error
    // names compose_view.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.debugMenuButtonBack;
      ImageView debugMenuButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (debugMenuButtonBack == null) {
        break missingId;
      }

      id = R.id.debugMenuToolbar;
      // A view with this ID that is not a ConstraintLayout throws ClassCastException here, which
      // the missing-view error does not cover.
      ConstraintLayout debugMenuToolbar = ViewBindings.findChildViewById(rootView, id);
      if (debugMenuToolbar == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new FragmentDebugMenuBinding((ConstraintLayout) rootView, composeView,
          debugMenuButtonBack, debugMenuToolbar);
    }
    // id holds the value from the step that failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
