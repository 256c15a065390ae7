/*
 * Maps the fragment_login layout, whose root is a LinearLayout, to typed fields. bind finds four
 * plain views and two included blocks. Each included block is found as a plain View and then
 * handed to FragmentWidgetInputBinding.bind, so inputEmail and inputPassword hold nested bindings
 * rather than views. inflate routes its root through the same bind, so both entry points apply the
 * same checks.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FleetButton buttonLogin;

  @NonNull
  public final TextView buttonRecoverPassword;

  @NonNull
  public final RelativeLayout buttonRegister;

  @NonNull
  public final ScrollView contentContainer;

  /**
   * Holds a nested binding, not a view; its root is the included view found under the id
   * inputEmail.
   */
  @NonNull
  public final FragmentWidgetInputBinding inputEmail;

  @NonNull
  public final FragmentWidgetInputBinding inputPassword;

  private FragmentLoginBinding(@NonNull LinearLayout rootView, @NonNull FleetButton buttonLogin,
      @NonNull TextView buttonRecoverPassword, @NonNull RelativeLayout buttonRegister,
      @NonNull ScrollView contentContainer, @NonNull FragmentWidgetInputBinding inputEmail,
      @NonNull FragmentWidgetInputBinding inputPassword) {
    this.rootView = rootView;
    this.buttonLogin = buttonLogin;
    this.buttonRecoverPassword = buttonRecoverPassword;
    this.buttonRegister = buttonRegister;
    this.contentContainer = contentContainer;
    this.inputEmail = inputEmail;
    this.inputPassword = inputPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params; callers that need them use
    // the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the inflater returns the layout root itself. Attaching, when
    // requested, happens on the next lines and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.buttonLogin;
      FleetButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        break missingId;
      }

      id = R.id.buttonRecoverPassword;
      TextView buttonRecoverPassword = ViewBindings.findChildViewById(rootView, id);
      if (buttonRecoverPassword == null) {
        break missingId;
      }

      id = R.id.buttonRegister;
      RelativeLayout buttonRegister = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegister == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      ScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.inputEmail;
      // This lookup uses the plain View type because the field holds a binding. The null check
      // covers only the included block's root; any check on views inside it belongs to
      // FragmentWidgetInputBinding.bind.
      View inputEmail = ViewBindings.findChildViewById(rootView, id);
      if (inputEmail == null) {
        break missingId;
      }
      FragmentWidgetInputBinding binding_inputEmail = FragmentWidgetInputBinding.bind(inputEmail);

      id = R.id.inputPassword;
      View inputPassword = ViewBindings.findChildViewById(rootView, id);
      if (inputPassword == null) {
        break missingId;
      }
      // The same binding type is applied again, this time to the root found under inputPassword,
      // so it is kept apart from inputEmail's binding.
      FragmentWidgetInputBinding binding_inputPassword = FragmentWidgetInputBinding.bind(inputPassword);

      // The cast needs the layout's root to be a LinearLayout.
      return new FragmentLoginBinding((LinearLayout) rootView, buttonLogin, buttonRecoverPassword,
          buttonRegister, contentContainer, binding_inputEmail, binding_inputPassword);
    }
    // Lookups run in order, so a layout missing both included blocks reports inputEmail, the first
    // one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
