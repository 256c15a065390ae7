package app.calrenor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.R;
import app.util.StringUtils;

import com.bumptech.glide.Glide;
import com.sysarel.lib_logger.WunderLogger;

/**
 * 'Info' representation of a {@link HudMessage}.
 */
public class HudMessageContentInfo extends HudMessage {
    private final String identifier;
    private final String caption;
    private final String message;
    private final int textColor;
    private final int backgroundColor;
    /**
     * Package-private and never set in this class; when non-empty it takes priority over the
     * drawable icon in getContentView.
     */
    String iconUrl;
    /**
     * Drawable resource id; 0 means no drawable, and the icon view is hidden unless iconUrl is
     * set.
     */
    private int icon;

    /**
     * HudMessageContentInfo constructor
     * @param caption       The message caption / title, can be empty.
     * @param message       The message content, can be empty.
     * @param identifier    A unique identifier that represents the message, used to prevent duplicate messages from showing up.
     * @param textColor     The text color; in most cases, {@link R.color#foreground_primary} or {@link R.color#foreground_secondary}
     * @param backgroundColor   The message background color.
     */
    private HudMessageContentInfo(String caption, String message, String identifier, int textColor, int backgroundColor, int icon) {
        this.caption = caption;
        this.message = message;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.icon = icon;
        this.identifier = identifier;
    }

    /**
     * Creates and returns an instance of {@link HudMessageContentInfo}, configured with error colors.
     * @param error The error string to display, cannot be `null`.
     */
    public static HudMessageContentInfo createErrorMessage(String error) {
        // The error text doubles as the identifier, so posting the same error twice is treated as
        // a duplicate, while different texts show separately.
        return new HudMessageContentInfo(error, "", error, R.color.foreground_secondary, R.color.adversary, 0);
    }

    /**
     * Returns a {@link HudMessageContentInfo} with a parking status message.
     * @param context context
     * @param mode mode
     * @return a {@link HudMessageContentInfo} with a parking status message.
     */
    public static HudMessageContentInfo createParkingStatusMessage(Context context,
                                                                   HudMessageContentInfo.Mode mode,
                                                                   WunderLogger log) {
        String caption;
        String message;
        String identifier;
        int textColor;
        int backgroundColor;
        int icon;

        switch (mode) {
            case BEGIN_PARKING:
                caption = context.getResources().getString(R.string.in_ride_notification_parking_mode_title);
                message = context.getResources().getString(R.string.in_ride_notification_parking_mode_message);
                identifier = "parking_begin";
                textColor = R.color.foreground_primary;
                backgroundColor = R.color.background_primary;
                icon = R.drawable.icon_notification_parkingmode;

                break;

            case END_PARKING:
                caption = context.getResources().getString(R.string.in_ride_notification_driving_mode_title);
                message = context.getResources().getString(R.string.in_ride_notification_driving_mode_message);
                identifier = "parking_end";
                textColor = R.color.foreground_primary;
                backgroundColor = R.color.background_primary;
                icon = R.drawable.icon_notification_drivingmode;
                break;

            // Modes for damage reports land here; the result uses error colors, empty texts and
            // the shared "default" identifier, so such messages collapse into one.
            default:
                log.error("Unable to set text; invalid mode!");

                caption = "";
                message = "";
                identifier = "default";
                textColor = R.color.foreground_secondary;
                backgroundColor = R.color.adversary;
                icon = 0;
        }

        return new HudMessageContentInfo(caption, message, identifier, textColor, backgroundColor, icon);
    }

    /**
     * Returns a {@link HudMessageContentInfo} with a damage status message.
     * @param context context
     * @param mode mode
     * @return a {@link HudMessageContentInfo} with a damage status message.
     */
    public static HudMessageContentInfo createDamageReportStatusMessage(Context context,
                                               HudMessageContentInfo.Mode mode,
                                                                        WunderLogger log) {
        String caption;
        String message;
        String identifier;
        int backgroundColor;
        int icon;
        switch (mode) {
            case DAMAGE_REPORT_SUCCESS:
                caption = context.getResources().getString(R.string.damage_report_success_banner_title);
                message = context.getResources().getString(R.string.damage_report_success_banner_description);
                identifier = "damage_report_success";
                backgroundColor = R.color.extra;
                icon = R.drawable.icon_detail_check_secondary;
                break;

            case DAMAGE_REPORT_FAIL:
                caption = context.getResources().getString(R.string.damage_report_error_banner_title);
                message = context.getResources().getString(R.string.damage_report_error_banner_description);
                identifier = "damage_report_fail";
                backgroundColor = R.color.adversary;
                icon = R.drawable.icon_detail_warning_secondary;
                break;

            // Parking modes land here with the same fallback and "default" identifier, which also
            // collides with the parking fallback.
            default:
                log.error("Unable to set text; invalid mode!");

                caption = "";
                message = "";
                identifier = "default";
                backgroundColor = R.color.adversary;
                icon = 0;
        }

        // Damage messages always use the secondary foreground color; only the background and icon
        // vary by mode.
        return new HudMessageContentInfo(caption, message, identifier, R.color.foreground_secondary, backgroundColor, icon);
    }

    @Override
    View getContentView(Context context, ViewGroup container) {
        View view = LayoutInflater.from(context).inflate(R.layout.hud_message_content_info, container, false);

        CardView backgroundView = view.findViewById(R.id.hud_background);
        TextView captionView = view.findViewById(R.id.hud_caption);
        TextView messageView = view.findViewById(R.id.hud_message);
        ImageView iconView = view.findViewById(R.id.hud_image);

        // backgroundColor and textColor hold resource ids, so they must be resolved through
        // Resources before use.
        backgroundView.setCardBackgroundColor(context.getResources().getColor(backgroundColor));

        captionView.setText(caption);
        captionView.setTextColor(context.getResources().getColor(textColor));
        messageView.setTextColor(context.getResources().getColor(textColor));

        // An empty message hides its view entirely so the card only shows the caption; equals("")
        // means a null message would throw here.
        if (message.equals(""))
            messageView.setVisibility(View.GONE);
        else
            messageView.setText(message);

        // The icon view is hidden only when there is neither a drawable id nor a URL.
        if (icon == 0 && StringUtils.isNullOrEmpty(iconUrl)) {
            iconView.setVisibility(View.GONE);
        } else {
            if (!StringUtils.isNullOrEmpty(iconUrl)) {
                Glide.with(context).load(iconUrl).into(iconView);
            } else {
                iconView.setImageDrawable(context.getResources().getDrawable(icon));
            }
        }
        return view;
    }

    @Override
    void onEvent(Event event, CalreNorManager hudManager) {
        // Timeout and tap both close the message; other event types are ignored.
        if (event instanceof CalreNorManager.EventTimeOut) {
            hudManager.close(this);

        } else if (event instanceof CalreNorManager.EventClick) {
            hudManager.close(this);
        }
    }

    @Override
    long getDisplayDurationMilliseconds() {
        // Fixed display time; the manager treats -1 as never timing out, so returning that would
        // disable the timer.
        return 5000;
    }

    @Override
    String getIdentifier() {
        return identifier;
    }

    /**
     * This enum describes the different modes / scenarios under which this message can be shown.
     */
    public enum Mode {
        BEGIN_PARKING,
        END_PARKING,
        DAMAGE_REPORT_FAIL,
        DAMAGE_REPORT_SUCCESS
    }
}
