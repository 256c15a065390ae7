package com.sysarel.customcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sysarel.customcomponents.R;
import com.sysarel.customcomponents.loadingview.FleetLoadingView;

/**
 * Binding for fleet_web_view, a layout merged into the FleetWebView that inflates it.
 */
public final class FleetWebViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FleetLoadingView loadingView;

  @NonNull
  public final WebView webViewWidget;

  private FleetWebViewBinding(@NonNull View rootView, @NonNull FleetLoadingView loadingView,
      @NonNull WebView webViewWidget) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.webViewWidget = webViewWidget;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FleetWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout has no root of its own, so it can only be inflated into a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, which a merge layout needs; a null
    // root or no attaching makes inflate throw InflateException.
    inflater.inflate(R.layout.fleet_web_view, parent);
    // The views now sit directly under parent, which becomes the root of the binding.
    return bind(parent);
  }

  @NonNull
  public static FleetWebViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The first view that is absent breaks out of this block with id set to it.
    missingId: {
      // loadingView has no layout prefix, so a same-id view already under the parent can be bound
      // in its place.
      id = R.id.loadingView;
      FleetLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.webViewWidget;
      WebView webViewWidget = ViewBindings.findChildViewById(rootView, id);
      if (webViewWidget == null) {
        break missingId;
      }

      // rootView stays a plain View with no cast, since any ViewGroup can host the merged views.
      return new FleetWebViewBinding(rootView, loadingView, webViewWidget);
    }
    // Reached only when a lookup returned null; id still holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
