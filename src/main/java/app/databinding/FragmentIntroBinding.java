/*
 * Maps the fragment_intro layout to typed view references. Either inflate method loads the layout
 * and passes its root to bind. bind looks up six required child views by id and returns an
 * instance that holds them, or throws if any of them is absent. Each field is final and set once
 * in the private constructor, so the references stay fixed for the life of the binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.R;
import app.view.PageIndicator;

import com.sysarel.customcomponents.button.FleetButton;

/**
 * bind is the only code that calls the private constructor, so every public field points at a view
 * found under the same root.
 */
public final class FragmentIntroBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FleetButton buttonLogin;

  @NonNull
  public final FleetButton buttonNext;

  @NonNull
  public final FleetButton buttonRegister;

  @NonNull
  public final LinearLayout containerLogin;

  @NonNull
  public final ViewPager containerPages;

  @NonNull
  public final PageIndicator indicatorPage;

  private FragmentIntroBinding(@NonNull FrameLayout rootView, @NonNull FleetButton buttonLogin,
      @NonNull FleetButton buttonNext, @NonNull FleetButton buttonRegister,
      @NonNull LinearLayout containerLogin, @NonNull ViewPager containerPages,
      @NonNull PageIndicator indicatorPage) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonNext = buttonNext;
    this.buttonRegister = buttonRegister;
    this.containerLogin = containerLogin;
    this.containerPages = containerPages;
    this.indicatorPage = indicatorPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout params for the root view;
    // the three-argument form exists for callers that need those params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is held
    // back so that inflate returns the layout's own root instead of the parent. If attachToParent
    // is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.buttonLogin;
      FleetButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.buttonNext;
      FleetButton buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.buttonRegister;
      FleetButton buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.containerLogin;
      LinearLayout containerLogin = ViewBindings.findChildViewById(rootView, id);
      if (containerLogin == null) {
        break missingId;
      }

      id = R.id.containerPages;
      ViewPager containerPages = ViewBindings.findChildViewById(rootView, id);
      if (containerPages == null) {
        break missingId;
      }

      id = R.id.indicatorPage;
      PageIndicator indicatorPage = ViewBindings.findChildViewById(rootView, id);
      if (indicatorPage == null) {
        break missingId;
      }

      // The cast needs the layout's root element to be a FrameLayout; any other root type raises
      // ClassCastException here.
      return new FragmentIntroBinding((FrameLayout) rootView, buttonLogin, buttonNext,
          buttonRegister, containerLogin, containerPages, indicatorPage);
    }
    // id still holds the value set just before the failed check. For example, a layout that lacks
    // only buttonNext reports that name, because buttonLogin was found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
