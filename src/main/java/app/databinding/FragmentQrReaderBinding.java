/*
 * Collects the views of the fragment_qr_reader layout, including a nested binding for the child
 * found under qrReaderInputVehicle. inflate creates the tree and calls bind, which looks up ten
 * children in order and throws a NullPointerException naming the first absent id. The
 * qrReaderInputVehicle view is handed to FragmentWidgetInputBinding.bind, so that class handles
 * the views inside it. The root is exposed twice, through getRoot and through the public root
 * field, and both hold the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;
import com.sysarel.customcomponents.util.CameraCutOut;

@SuppressWarnings("all")
public final class FragmentQrReaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView qrReaderButtonInfo;

  @NonNull
  public final FleetButton qrReaderButtonManual;

  @NonNull
  public final ImageView qrReaderButtonTorch;

  @NonNull
  public final ImageView qrReaderButtonTorchBackground;

  @NonNull
  public final LinearLayout qrReaderButtonsContainer;

  @NonNull
  public final CameraCutOut qrReaderCutOut;

  @NonNull
  public final TextView qrReaderInfoManual;

  /**
   * This field holds a binding object, not a view. It is built from the view found under the id
   * qrReaderInputVehicle, so that widget's inner views are reached through it.
   */
  @NonNull
  public final FragmentWidgetInputBinding qrReaderInputVehicle;

  @NonNull
  public final ProgressBar qrReaderLoading;

  @NonNull
  public final PreviewView qrReaderPreview;

  /**
   * Refers to the same ConstraintLayout as rootView. bind fills both from casts of one argument,
   * so root and getRoot() are the same object.
   */
  @NonNull
  public final ConstraintLayout root;

  private FragmentQrReaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView qrReaderButtonInfo, @NonNull FleetButton qrReaderButtonManual,
      @NonNull ImageView qrReaderButtonTorch, @NonNull ImageView qrReaderButtonTorchBackground,
      @NonNull LinearLayout qrReaderButtonsContainer, @NonNull CameraCutOut qrReaderCutOut,
      @NonNull TextView qrReaderInfoManual,
      @NonNull FragmentWidgetInputBinding qrReaderInputVehicle,
      @NonNull ProgressBar qrReaderLoading, @NonNull PreviewView qrReaderPreview,
      @NonNull ConstraintLayout root) {
    this.rootView = rootView;
    this.qrReaderButtonInfo = qrReaderButtonInfo;
    this.qrReaderButtonManual = qrReaderButtonManual;
    this.qrReaderButtonTorch = qrReaderButtonTorch;
    this.qrReaderButtonTorchBackground = qrReaderButtonTorchBackground;
    this.qrReaderButtonsContainer = qrReaderButtonsContainer;
    this.qrReaderCutOut = qrReaderCutOut;
    this.qrReaderInfoManual = qrReaderInfoManual;
    this.qrReaderInputVehicle = qrReaderInputVehicle;
    this.qrReaderLoading = qrReaderLoading;
    this.qrReaderPreview = qrReaderPreview;
    this.root = root;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQrReaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrReaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated ConstraintLayout rather than
    // parent. Attaching happens separately below, and parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_qr_reader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrReaderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // id is set before every lookup, so breaking out leaves it on the one that failed. Example: if
    // qrReaderCutOut and qrReaderPreview are both absent, the sixth check breaks first and only
    // qrReaderCutOut is reported.
    missingId: {
      id = R.id.qrReaderButtonInfo;
      TextView qrReaderButtonInfo = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderButtonInfo == null) {
        break missingId;
      }

      id = R.id.qrReaderButtonManual;
      FleetButton qrReaderButtonManual = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderButtonManual == null) {
        break missingId;
      }

      id = R.id.qrReaderButtonTorch;
      ImageView qrReaderButtonTorch = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderButtonTorch == null) {
        break missingId;
      }

      id = R.id.qrReaderButtonTorchBackground;
      ImageView qrReaderButtonTorchBackground = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderButtonTorchBackground == null) {
        break missingId;
      }

      id = R.id.qrReaderButtonsContainer;
      LinearLayout qrReaderButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderButtonsContainer == null) {
        break missingId;
      }

      id = R.id.qrReaderCutOut;
      CameraCutOut qrReaderCutOut = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderCutOut == null) {
        break missingId;
      }

      id = R.id.qrReaderInfoManual;
      TextView qrReaderInfoManual = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderInfoManual == null) {
        break missingId;
      }

      id = R.id.qrReaderInputVehicle;
      // This is found as a plain View, since only the nested binding built from it needs to know
      // what it contains.
      View qrReaderInputVehicle = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderInputVehicle == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind propagates from here, before qrReaderLoading and
      // qrReaderPreview are checked.
      FragmentWidgetInputBinding binding_qrReaderInputVehicle = FragmentWidgetInputBinding.bind(qrReaderInputVehicle);

      id = R.id.qrReaderLoading;
      ProgressBar qrReaderLoading = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderLoading == null) {
        break missingId;
      }

      id = R.id.qrReaderPreview;
      PreviewView qrReaderPreview = ViewBindings.findChildViewById(rootView, id);
      if (qrReaderPreview == null) {
        break missingId;
      }

      // This is kept for the public root field. It is the same object as the first constructor
      // argument.
      ConstraintLayout root = (ConstraintLayout) rootView;

      return new FragmentQrReaderBinding((ConstraintLayout) rootView, qrReaderButtonInfo,
          qrReaderButtonManual, qrReaderButtonTorch, qrReaderButtonTorchBackground,
          qrReaderButtonsContainer, qrReaderCutOut, qrReaderInfoManual,
          binding_qrReaderInputVehicle, qrReaderLoading, qrReaderPreview, root);
    }
    // getResourceName returns the full package:id/entry form, so the message ends in something
    // like id/qrReaderLoading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
