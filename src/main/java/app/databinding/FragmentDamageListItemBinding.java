/*
 * Binds the fragment_damage_list_item layout, a FrameLayout holding one caption TextView. inflate
 * creates the tree and bind looks up the caption. bind throws, naming the caption's ID, if the
 * caption is absent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class FragmentDamageListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView damageListItemCaption;

  /**
   * Private; instances come only from bind, once the caption has been found.
   */
  private FragmentDamageListItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView damageListItemCaption) {
    this.rootView = rootView;
    this.damageListItemCaption = damageListItemCaption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDamageListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDamageListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is attached by hand below when asked, so the returned binding always wraps the
    // item's own root.
    View root = inflater.inflate(R.layout.fragment_damage_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDamageListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With only one lookup, a break here can only mean damageListItemCaption was not found under
    // the root.
    missingId: {
      id = R.id.damageListItemCaption;
      TextView damageListItemCaption = ViewBindings.findChildViewById(rootView, id);
      if (damageListItemCaption == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout root is not a FrameLayout.
      return new FragmentDamageListItemBinding((FrameLayout) rootView, damageListItemCaption);
    }
    // The resource name lets the error name the absent view, not just a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
