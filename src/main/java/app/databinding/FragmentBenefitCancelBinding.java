/*
 * Gives typed access to the views of the benefit cancel fragment layout. That layout has a
 * ConstraintLayout root and four required descendants: a BenefitCancelledView, a nested
 * ConstraintLayout, an ImageView and a TextView. The inflate overloads inflate that layout and
 * hand the root to bind. bind checks the four views in a fixed order, throws a
 * NullPointerException naming the first one missing, and otherwise builds an immutable binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.feature_benefit.BenefitCancelledView;

public final class FragmentBenefitCancelBinding implements ViewBinding {
    /**
     * The root and overviewToolbar share the type ConstraintLayout but are separate views. The
     * root comes only from getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BenefitCancelledView cancelledSubscriptionView;

    @NonNull
    public final ConstraintLayout overviewToolbar;

    @NonNull
    public final ImageView subscriptionCancelButtonClose;

    @NonNull
    public final TextView subscriptionOverviewTextToolbar;

    /**
     * The argument order must match the call in bind. Each parameter is assigned to the field of
     * the same name.
     */
    private FragmentBenefitCancelBinding(@NonNull ConstraintLayout rootView,
            @NonNull BenefitCancelledView cancelledSubscriptionView,
            @NonNull ConstraintLayout overviewToolbar,
            @NonNull ImageView subscriptionCancelButtonClose,
            @NonNull TextView subscriptionOverviewTextToolbar) {
        this.rootView = rootView;
        this.cancelledSubscriptionView = cancelledSubscriptionView;
        this.overviewToolbar = overviewToolbar;
        this.subscriptionCancelButtonClose = subscriptionCancelButtonClose;
        this.subscriptionOverviewTextToolbar = subscriptionOverviewTextToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBenefitCancelBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, leaving the tree unattached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBenefitCancelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false in every case, so inflate returns the layout root, which bind then
        // inspects.
        View root = inflater.inflate(R.layout.fragment_benefit_cancel, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBenefitCancelBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its id.
        int id;
        // Checked in the order cancelledSubscriptionView, overviewToolbar,
        // subscriptionCancelButtonClose, subscriptionOverviewTextToolbar. For example, if the last
        // two are both missing, subscriptionCancelButtonClose is the one reported.
        missingId: {
            id = R.id.cancelledSubscriptionView;
            BenefitCancelledView cancelledSubscriptionView = ViewBindings.findChildViewById(rootView, id);
            if (cancelledSubscriptionView == null) {
                break missingId;
            }

            id = R.id.overviewToolbar;
            // overviewToolbar is found by id among the root's descendants, so it is a different
            // object from the root even though both are ConstraintLayout.
            ConstraintLayout overviewToolbar = ViewBindings.findChildViewById(rootView, id);
            if (overviewToolbar == null) {
                break missingId;
            }

            id = R.id.subscriptionCancelButtonClose;
            ImageView subscriptionCancelButtonClose = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionCancelButtonClose == null) {
                break missingId;
            }

            id = R.id.subscriptionOverviewTextToolbar;
            TextView subscriptionOverviewTextToolbar = ViewBindings.findChildViewById(rootView, id);
            if (subscriptionOverviewTextToolbar == null) {
                break missingId;
            }

            // Casting to ConstraintLayout throws ClassCastException if the layout root is of
            // another class.
            return new FragmentBenefitCancelBinding((ConstraintLayout) rootView,
                    cancelledSubscriptionView, overviewToolbar, subscriptionCancelButtonClose,
                    subscriptionOverviewTextToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The message ends with the resource name of the missing view, obtained from
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
