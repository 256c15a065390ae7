/*
 * Maps the fragment_log_history layout to typed fields: a ComposeView, the back and export image
 * views, and the toolbar, held next to the ConstraintLayout root. inflate loads the layout and
 * sends its root through bind. bind runs its lookups in a fixed order and stops at the first
 * absent view, whose resource name goes into the thrown exception.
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

public final class FragmentLogHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ImageView logHistoryButtonBack;

  @NonNull
  public final ImageView logHistoryButtonExport;

  @NonNull
  public final ConstraintLayout logHistoryToolbar;

  private FragmentLogHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ImageView logHistoryButtonBack,
      @NonNull ImageView logHistoryButtonExport, @NonNull ConstraintLayout logHistoryToolbar) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.logHistoryButtonBack = logHistoryButtonBack;
    this.logHistoryButtonExport = logHistoryButtonExport;
    this.logHistoryToolbar = logHistoryToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. Attaching is done by hand afterwards so
    // that the value handed to bind is the layout's root, not the parent. A true attachToParent
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_log_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      // The layout id is written with an underscore while the field is composeView; this line is
      // the only link between the two.
      id = R.id.compose_view;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.logHistoryButtonBack;
      ImageView logHistoryButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (logHistoryButtonBack == null) {
        break missingId;
      }

      id = R.id.logHistoryButtonExport;
      ImageView logHistoryButtonExport = ViewBindings.findChildViewById(rootView, id);
      if (logHistoryButtonExport == null) {
        break missingId;
      }

      id = R.id.logHistoryToolbar;
      ConstraintLayout logHistoryToolbar = ViewBindings.findChildViewById(rootView, id);
      if (logHistoryToolbar == null) {
        break missingId;
      }

      // The layout's root element must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new FragmentLogHistoryBinding((ConstraintLayout) rootView, composeView,
          logHistoryButtonBack, logHistoryButtonExport, logHistoryToolbar);
    }
    // The exception carries the full resource name of the id. For example, if the first three
    // views are found but logHistoryToolbar is not, that toolbar's name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
