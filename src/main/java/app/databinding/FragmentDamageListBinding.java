/*
 * Binds the fragment_damage_list layout, which holds a RecyclerView, a FleetButton and two
 * TextViews, to typed fields under a LinearLayout root. The inflate overloads build the tree and
 * hand it to bind. bind resolves the four children in declaration order, and only a complete set
 * produces an instance. If any child is absent, bind throws and names that child.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

public final class FragmentDamageListBinding implements ViewBinding {
  /**
   * Returned by getRoot; the public fields are all descendants of this view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView damageList;

  @NonNull
  public final FleetButton damageListButtonReport;

  @NonNull
  public final TextView damageListFurtherDamages;

  @NonNull
  public final TextView damageListTitle;

  /**
   * Only bind calls this, after all four lookups have succeeded, so no field is ever null.
   */
  private FragmentDamageListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView damageList, @NonNull FleetButton damageListButtonReport,
      @NonNull TextView damageListFurtherDamages, @NonNull TextView damageListTitle) {
    this.rootView = rootView;
    this.damageList = damageList;
    this.damageListButtonReport = damageListButtonReport;
    this.damageListFurtherDamages = damageListFurtherDamages;
    this.damageListTitle = damageListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDamageListBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent with attachToParent false, so the caller must add
    // getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDamageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets attachToRoot false, so it returns the layout root and not the
    // parent. That root is what bind casts to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_damage_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDamageListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookup order decides which ID is reported when several are absent. If both
    // damageListButtonReport and damageListTitle are missing, damageList is found first, the
    // button lookup fails, and the message names damageListButtonReport.
    missingId: {
      id = R.id.damageList;
      RecyclerView damageList = ViewBindings.findChildViewById(rootView, id);
      if (damageList == null) {
        break missingId;
      }

      id = R.id.damageListButtonReport;
      // findChildViewById is generic, so the result is cast to the declared type; a view with this
      // ID that is not a FleetButton fails with ClassCastException, not a null.
      FleetButton damageListButtonReport = ViewBindings.findChildViewById(rootView, id);
      if (damageListButtonReport == null) {
        break missingId;
      }

      id = R.id.damageListFurtherDamages;
      TextView damageListFurtherDamages = ViewBindings.findChildViewById(rootView, id);
      if (damageListFurtherDamages == null) {
        break missingId;
      }

      id = R.id.damageListTitle;
      TextView damageListTitle = ViewBindings.findChildViewById(rootView, id);
      if (damageListTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new FragmentDamageListBinding((LinearLayout) rootView, damageList,
          damageListButtonReport, damageListFurtherDamages, damageListTitle);
    }
    // id still holds the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
