/*
 * Binds the panel_content_main_menu layout, a RelativeLayout root holding a header, a RecyclerView
 * of buttons, a share button, a footer and a powered-by block with a label, logo, credit, greeting
 * and app version text. inflate builds the tree and hands it to bind. bind checks ten child ids in
 * sequence and fills the fields only when every one is found. The first id that cannot be found
 * stops the sequence and is thrown as a NullPointerException naming that resource, so callers
 * either get a binding with every field set or none at all.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

@SuppressWarnings("unused")
public final class PanelContentMainMenuBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot, typed as RelativeLayout so callers need no cast.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RecyclerView buttonList;

    @NonNull
    public final LinearLayout buttonShare;

    @NonNull
    public final ConstraintLayout containerPoweredBy;

    @NonNull
    public final TextView credit;

    @NonNull
    public final TextView greeting;

    @NonNull
    public final TextView labelAppVersion;

    @NonNull
    public final TextView labelPoweredBy;

    @NonNull
    public final ImageView logoPoweredBy;

    @NonNull
    public final LinearLayout menuFooter;

    @NonNull
    public final LinearLayout menuHeader;

    private PanelContentMainMenuBinding(@NonNull RelativeLayout rootView,
                                        @NonNull RecyclerView buttonList,
                                        @NonNull LinearLayout buttonShare,
                                        @NonNull ConstraintLayout containerPoweredBy,
                                        @NonNull TextView credit, @NonNull TextView greeting,
                                        @NonNull TextView labelAppVersion,
                                        @NonNull TextView labelPoweredBy,
                                        @NonNull ImageView logoPoweredBy,
                                        @NonNull LinearLayout menuFooter,
                                        @NonNull LinearLayout menuHeader) {
        this.rootView = rootView;
        this.buttonList = buttonList;
        this.buttonShare = buttonShare;
        this.containerPoweredBy = containerPoweredBy;
        this.credit = credit;
        this.greeting = greeting;
        this.labelAppVersion = labelAppVersion;
        this.labelPoweredBy = labelPoweredBy;
        this.logoPoweredBy = logoPoweredBy;
        this.menuFooter = menuFooter;
        this.menuHeader = menuHeader;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PanelContentMainMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached tree with no parent, so layout parameters come only from the
        // layout's root attributes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PanelContentMainMenuBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent supplies layout parameters but is not attached to here; attaching, when
        // asked, happens before binding.
        View root = inflater.inflate(R.layout.panel_content_main_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PanelContentMainMenuBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // Lookups follow this fixed order, ending with menu_header. With several children
            // missing, only the earliest in this order is reported, for example button_share ahead
            // of credit.
            id = R.id.button_list;
            RecyclerView buttonList = ViewBindings.findChildViewById(rootView, id);
            if (buttonList == null) {
                break missingId;
            }

            id = R.id.button_share;
            LinearLayout buttonShare = ViewBindings.findChildViewById(rootView, id);
            if (buttonShare == null) {
                break missingId;
            }

            id = R.id.container_powered_by;
            ConstraintLayout containerPoweredBy = ViewBindings.findChildViewById(rootView, id);
            if (containerPoweredBy == null) {
                break missingId;
            }

            id = R.id.credit;
            TextView credit = ViewBindings.findChildViewById(rootView, id);
            if (credit == null) {
                break missingId;
            }

            id = R.id.greeting;
            TextView greeting = ViewBindings.findChildViewById(rootView, id);
            if (greeting == null) {
                break missingId;
            }

            id = R.id.label_app_version;
            TextView labelAppVersion = ViewBindings.findChildViewById(rootView, id);
            if (labelAppVersion == null) {
                break missingId;
            }

            id = R.id.label_powered_by;
            TextView labelPoweredBy = ViewBindings.findChildViewById(rootView, id);
            if (labelPoweredBy == null) {
                break missingId;
            }

            id = R.id.logo_powered_by;
            ImageView logoPoweredBy = ViewBindings.findChildViewById(rootView, id);
            if (logoPoweredBy == null) {
                break missingId;
            }

            id = R.id.menu_footer;
            LinearLayout menuFooter = ViewBindings.findChildViewById(rootView, id);
            if (menuFooter == null) {
                break missingId;
            }

            id = R.id.menu_header;
            LinearLayout menuHeader = ViewBindings.findChildViewById(rootView, id);
            if (menuHeader == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeeded; the root must be a RelativeLayout or
            // the cast throws ClassCastException.
            return new PanelContentMainMenuBinding((RelativeLayout) rootView, buttonList,
                    buttonShare, containerPoweredBy, credit, greeting, labelAppVersion,
                    labelPoweredBy, logoPoweredBy, menuFooter, menuHeader);
        }
        // id holds the last id tried, which is the one that failed, since every assignment comes
        // right before its lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
