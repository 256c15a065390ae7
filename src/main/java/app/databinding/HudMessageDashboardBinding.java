/*
 * Binds a layout whose only exposed view is its root, a CalreNorDashboardView, offered both
 * through getRoot and as contentContainer. There are no child lookups: bind checks for null, casts
 * the root, and wraps the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.R;
import app.calrenor.CalreNorDashboardView;

public final class HudMessageDashboardBinding implements ViewBinding {
  /**
   * This field and contentContainer are the same instance, so callers can use either one.
   */
  @NonNull
  private final CalreNorDashboardView rootView;

  @NonNull
  public final CalreNorDashboardView contentContainer;

  private HudMessageDashboardBinding(@NonNull CalreNorDashboardView rootView,
      @NonNull CalreNorDashboardView contentContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public CalreNorDashboardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HudMessageDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HudMessageDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.hud_message_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HudMessageDashboardBinding bind(@NonNull View rootView) {
    // Nothing is searched for, so this explicit null check takes the place of the missing-id error
    // used where children are looked up.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast rather than looked up, so a root of any other type throws
    // ClassCastException.
    CalreNorDashboardView contentContainer = (CalreNorDashboardView) rootView;

    return new HudMessageDashboardBinding((CalreNorDashboardView) rootView, contentContainer);
  }
}
