/*
 * Binds a layout whose root is a WidgetInputOneLine view and exposes its EditText, its icon and a
 * plain View line. The root is cast rather than looked up, so the layout's root element must be of
 * that view type. The three children are found and checked in order before the binding exists.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;
import app.view.WidgetInputOneLine;

public final class FragmentWidgetInputBinding implements ViewBinding {
  /**
   * Typed as WidgetInputOneLine, so getRoot returns that view and callers need no cast.
   */
  @NonNull
  private final WidgetInputOneLine rootView;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ImageView inputIcon;

  /**
   * Declared as a plain View, so any view type with the id input_line passes the lookup.
   */
  @NonNull
  public final View inputLine;

  private FragmentWidgetInputBinding(@NonNull WidgetInputOneLine rootView,
      @NonNull EditText inputField, @NonNull ImageView inputIcon, @NonNull View inputLine) {
    this.rootView = rootView;
    this.inputField = inputField;
    this.inputIcon = inputIcon;
    this.inputLine = inputLine;
  }

  @Override
  @NonNull
  public WidgetInputOneLine getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWidgetInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWidgetInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; when attachToParent is true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_widget_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWidgetInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.input_field;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.input_icon;
      ImageView inputIcon = ViewBindings.findChildViewById(rootView, id);
      if (inputIcon == null) {
        break missingId;
      }

      id = R.id.input_line;
      View inputLine = ViewBindings.findChildViewById(rootView, id);
      if (inputLine == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a root of another type throws
      // ClassCastException here.
      return new FragmentWidgetInputBinding((WidgetInputOneLine) rootView, inputField, inputIcon,
          inputLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
