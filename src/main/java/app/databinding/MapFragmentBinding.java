/*
 * Binds the map screen: a FrameLayout root holding a quick QR button container, a MapView, a touch
 * detection view, an OffsetAnimationView, and two included sub-layouts wrapped in their own
 * bindings. bind finds six children in a fixed order. For the two included layouts, it passes the
 * found view to the matching binding's bind, so their own children are checked as part of building
 * this binding. A missing view ends the process with a NullPointerException naming the first
 * missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.OffsetAnimationView;

import com.google.android.gms.maps.MapView;

public final class MapFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout buttonQuickQr;

  /**
   * Holds a nested binding rather than a view; its root is the view found under location_picker.
   */
  @NonNull
  public final MapWidgetLocationCarouselBinding locationPicker;

  @NonNull
  public final OffsetAnimationView locationPickerContainer;

  @NonNull
  public final MapView map;

  @NonNull
  public final MapWidgetSearchNavigationBinding searchNavigation;

  /**
   * Declared as a plain View, so any view type with this id passes the lookup.
   */
  @NonNull
  public final View touchDetectionView;

  private MapFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout buttonQuickQr,
      @NonNull MapWidgetLocationCarouselBinding locationPicker,
      @NonNull OffsetAnimationView locationPickerContainer, @NonNull MapView map,
      @NonNull MapWidgetSearchNavigationBinding searchNavigation,
      @NonNull View touchDetectionView) {
    this.rootView = rootView;
    this.buttonQuickQr = buttonQuickQr;
    this.locationPicker = locationPicker;
    this.locationPickerContainer = locationPickerContainer;
    this.map = map;
    this.searchNavigation = searchNavigation;
    this.touchDetectionView = touchDetectionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.map_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.button_quick_qr;
      FrameLayout buttonQuickQr = ViewBindings.findChildViewById(rootView, id);
      if (buttonQuickQr == null) {
        break missingId;
      }

      id = R.id.location_picker;
      // Looked up as a plain View because it is the root of an included layout; the typed nested
      // binding is built from it right after the null check.
      View locationPicker = ViewBindings.findChildViewById(rootView, id);
      if (locationPicker == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so any exception it throws propagates from
      // here before map or the other later children are searched.
      MapWidgetLocationCarouselBinding binding_locationPicker = MapWidgetLocationCarouselBinding.bind(locationPicker);

      id = R.id.location_picker_container;
      OffsetAnimationView locationPickerContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationPickerContainer == null) {
        break missingId;
      }

      id = R.id.map;
      MapView map = ViewBindings.findChildViewById(rootView, id);
      if (map == null) {
        break missingId;
      }

      id = R.id.search_navigation;
      View searchNavigation = ViewBindings.findChildViewById(rootView, id);
      if (searchNavigation == null) {
        break missingId;
      }
      // Follows the same pattern as location_picker: the nested binding is built only after
      // search_navigation is known to exist.
      MapWidgetSearchNavigationBinding binding_searchNavigation = MapWidgetSearchNavigationBinding.bind(searchNavigation);

      id = R.id.touch_detection_view;
      View touchDetectionView = ViewBindings.findChildViewById(rootView, id);
      if (touchDetectionView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException.
      return new MapFragmentBinding((FrameLayout) rootView, buttonQuickQr, binding_locationPicker,
          locationPickerContainer, map, binding_searchNavigation, touchDetectionView);
    }
    // Example: if map is absent but location_picker and its nested bind succeed, id holds R.id.map
    // and the message names map.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
