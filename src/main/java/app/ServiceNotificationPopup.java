/*
 * Shows one ServiceNotification in a title-less dialog with its title, message, an optional banner
 * image loaded through Glide and an optional read-more button. Button clicks are handed to the
 * Listener together with the dialog, so the listener decides whether and when to close it. dismiss
 * releases the Glide load on the banner view.
 */
package app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import app.databinding.ServiceNotificationPopupBinding;

import com.bumptech.glide.Glide;
import com.sysarel.fleetapi.model.ServiceNotification;

public class ServiceNotificationPopup extends Dialog{

    public interface Listener {
        void onReadMore(Dialog dialog);
        void onDismiss(Dialog dialog);
    }

    private final Activity activity;
    private final Listener listener;
    private final ServiceNotification notification;

    private ServiceNotificationPopupBinding binding;

    public ServiceNotificationPopup(Activity activity, ServiceNotification notification, Listener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.notification = notification;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        binding = ServiceNotificationPopupBinding.inflate(LayoutInflater.from(getContext()));

        setContentView(binding.getRoot());

        // The literal text "null" is treated like a missing URL, so no load is attempted for it;
        // any other non-null value, even an empty string, makes the banner visible.
        if (notification.getImageURL() != null && !notification.getImageURL().equals("null")) {
            binding.bannerImage.setVisibility(View.VISIBLE);
            Glide.with(this.activity).load(notification.getImageURL()).into(binding.bannerImage);
        }

        binding.titleLabel.setText(notification.getTitle());
        binding.messageLabel.setText(notification.getMessage());
        // The close button does not call dismiss itself; the dialog stays open unless onDismiss
        // closes it.
        binding.alertButtonClose.setOnClickListener(v -> listener.onDismiss(this));

        // Read-more is offered only for a non-null, non-empty destination; unlike the image check,
        // the text "null" counts as a real value here.
        if (notification.getDestinationURL() != null && !notification.getDestinationURL().equals("")) {
            binding.alertButtonReadMore.setVisibility(View.VISIBLE);
            binding.alertButtonReadMore.setOnClickListener(v -> listener.onReadMore(this));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the window closes so the Glide request bound to the banner view is released.
        Glide.with(this.getContext()).clear(binding.bannerImage);
    }
}
