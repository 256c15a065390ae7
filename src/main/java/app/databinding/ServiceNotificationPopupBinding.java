/*
 * Binds the service_notification_popup layout, a CardView root with close and read-more
 * FleetButtons, a banner image and title and message labels. inflate builds the tree and delegates
 * to bind. bind resolves the five children in sequence and builds the binding only when all five
 * are present. The first child not found is named in a NullPointerException, and no binding is
 * created.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

import com.sysarel.customcomponents.button.FleetButton;

@SuppressWarnings("unused")
public final class ServiceNotificationPopupBinding implements ViewBinding {
    /**
     * The popup's root card; getRoot returns it typed as CardView.
     */
    @NonNull
    private final CardView rootView;

    @NonNull
    public final FleetButton alertButtonClose;

    @NonNull
    public final FleetButton alertButtonReadMore;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final TextView messageLabel;

    @NonNull
    public final TextView titleLabel;

    private ServiceNotificationPopupBinding(@NonNull CardView rootView,
                                            @NonNull FleetButton alertButtonClose,
                                            @NonNull FleetButton alertButtonReadMore,
                                            @NonNull ImageView bannerImage,
                                            @NonNull TextView messageLabel,
                                            @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.alertButtonClose = alertButtonClose;
        this.alertButtonReadMore = alertButtonReadMore;
        this.bannerImage = bannerImage;
        this.messageLabel = messageLabel;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ServiceNotificationPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServiceNotificationPopupBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        View root = inflater.inflate(R.layout.service_notification_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServiceNotificationPopupBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        missingId: {
            // Buttons are checked before the banner and labels, so a missing close button is
            // reported ahead of any missing text view.
            id = R.id.alert_button_close;
            FleetButton alertButtonClose = ViewBindings.findChildViewById(rootView, id);
            if (alertButtonClose == null) {
                break missingId;
            }

            // If alert_button_read_more is absent, the break leaves id as
            // R.id.alert_button_read_more, and that name reaches the exception.
            id = R.id.alert_button_read_more;
            FleetButton alertButtonReadMore = ViewBindings.findChildViewById(rootView, id);
            if (alertButtonReadMore == null) {
                break missingId;
            }

            id = R.id.banner_image;
            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.message_label;
            TextView messageLabel = ViewBindings.findChildViewById(rootView, id);
            if (messageLabel == null) {
                break missingId;
            }

            id = R.id.title_label;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // Constructed only after all five lookups passed; the cast needs the layout root to be
            // a CardView.
            return new ServiceNotificationPopupBinding((CardView) rootView, alertButtonClose,
                    alertButtonReadMore, bannerImage, messageLabel, titleLabel);
        }
        // The name comes from the root's resources, so it resolves under the same resources the
        // layout was inflated with.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
