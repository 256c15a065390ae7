/*
 * Holds typed references to the views of the main activity layout, so callers need no per-view
 * lookups. inflate builds the layout from R.layout.activity_main and passes it to bind. bind looks
 * up each required child by id and fails with a NullPointerException naming the first id it cannot
 * find; only when all are found does it construct the binding through the private constructor. The
 * root CoordinatorLayout is exposed twice, through getRoot() and as the root field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.topbar.TopBarView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final FragmentContainerView navHostFragmentMap;

  @NonNull
  public final FragmentContainerView navHostFragmentPanel;

  @NonNull
  public final FrameLayout placeholderCard;

  @NonNull
  public final FrameLayout placeholderPanel;

  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final TopBarView topbarMain;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * present.
   */
  private ActivityMainBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ComposeView composeView, @NonNull FragmentContainerView navHostFragmentMap,
      @NonNull FragmentContainerView navHostFragmentPanel, @NonNull FrameLayout placeholderCard,
      @NonNull FrameLayout placeholderPanel, @NonNull CoordinatorLayout root,
      @NonNull TopBarView topbarMain) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.navHostFragmentMap = navHostFragmentMap;
    this.navHostFragmentPanel = navHostFragmentPanel;
    this.placeholderCard = placeholderCard;
    this.placeholderPanel = placeholderPanel;
    this.root = root;
    this.topbarMain = topbarMain;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater with attach set to false so that layout parameters from
   * the parent apply. The view is then added by hand only when attachToParent is true; the
   * one-argument overload passes no parent and never attaches.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the view that was not found. For example, if placeholder_panel is absent, id holds
    // R.id.placeholder_panel and the message names it.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_map;
      FragmentContainerView navHostFragmentMap = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentMap == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_panel;
      FragmentContainerView navHostFragmentPanel = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentPanel == null) {
        break missingId;
      }

      id = R.id.placeholder_card;
      FrameLayout placeholderCard = ViewBindings.findChildViewById(rootView, id);
      if (placeholderCard == null) {
        break missingId;
      }

      id = R.id.placeholder_panel;
      FrameLayout placeholderPanel = ViewBindings.findChildViewById(rootView, id);
      if (placeholderPanel == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, since findChildViewById searches only
      // beneath the root view; the cast needs rootView to be a CoordinatorLayout.
      CoordinatorLayout root = (CoordinatorLayout) rootView;

      id = R.id.topbar_main;
      TopBarView topbarMain = ViewBindings.findChildViewById(rootView, id);
      if (topbarMain == null) {
        break missingId;
      }

      return new ActivityMainBinding((CoordinatorLayout) rootView, composeView, navHostFragmentMap,
          navHostFragmentPanel, placeholderCard, placeholderPanel, root, topbarMain);
    }
    // getResourceName turns the numeric id held at the break into its full resource name for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
