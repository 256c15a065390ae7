/*
 * Wraps the views of the fragment_change_base_url layout in typed final fields so callers skip
 * repeated lookups. A caller either calls inflate, which builds the tree and passes it to bind, or
 * calls bind on a tree it already holds. bind looks up three required children by ID in a fixed
 * order and stops at the first one that is absent.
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

public final class FragmentChangeBaseUrlBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView baseUrlButtonBack;

  @NonNull
  public final ConstraintLayout baseUrlToolbar;

  @NonNull
  public final ComposeView composeView;

  /**
   * Private, so bind is the only way to build an instance, and every field it receives was found
   * in the tree.
   */
  private FragmentChangeBaseUrlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView baseUrlButtonBack, @NonNull ConstraintLayout baseUrlToolbar,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.baseUrlButtonBack = baseUrlButtonBack;
    this.baseUrlToolbar = baseUrlToolbar;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangeBaseUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangeBaseUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the view is added below instead, so bind always gets
    // the layout's own root. Passing parent still lets the inflater build layout params that fit
    // it. If attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_change_base_url, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangeBaseUrlBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null and the block is left, id
    // still holds the ID that was missing.
    missingId: {
      id = R.id.baseUrlButtonBack;
      ImageView baseUrlButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (baseUrlButtonBack == null) {
        break missingId;
      }

      id = R.id.baseUrlToolbar;
      ConstraintLayout baseUrlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (baseUrlToolbar == null) {
        break missingId;
      }

      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentChangeBaseUrlBinding((ConstraintLayout) rootView, baseUrlButtonBack,
          baseUrlToolbar, composeView);
    }
    // Turns the numeric ID into its resource name, of the form "<package>:id/baseUrlToolbar", so
    // the message names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
