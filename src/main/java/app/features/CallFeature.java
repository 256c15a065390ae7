package app.features;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ActivityAccessor;
import app.dto.LocationDTO;
import app.global.LocationDataProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;

import com.sysarel.businesscomponents.configuration.CustomerConfiguration;

import javax.inject.Inject;

/**
 * Calls the service hotline: opens the dialer with the number of the user's location, or the
 * operator's number from the remote config when the location has none.
 */
public class CallFeature extends BaseFeature {

    @Inject
    protected ActivityAccessor activityAccessor;
    @Inject
    protected CustomerConfiguration remoteConfig;
    @Inject
    protected UserDataProvider userDataProvider;
    @Inject
    protected LocationDataProvider locationDataProvider;

    public CallFeature() {
        // Injection runs in the constructor, so the fields are set before any method is used.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        isAvailable = true;
    }

    /**
     * @return the hotline number to call, or null when none is configured
     */
    @Nullable
    public String getServiceHotlineNumber() {
        // The location's own number wins over the remote config; an empty one counts as none.
        LocationDTO location = locationDataProvider.getUserLocation(userDataProvider.getCurrentUser());
        if (location != null && !TextUtils.isEmpty(location.getSupportPhoneNumber())) {
            return location.getSupportPhoneNumber();
        }
        String number = remoteConfig.getRemoteConfig().getSupport().getServiceHotlineNumber();
        // An empty configured number becomes null, so callers only need to test for null.
        return TextUtils.isEmpty(number) ? null : number;
    }

    /**
     * Opens the dialer with the hotline number.
     *
     * @return false when there is no number, no activity or no dialer
     */
    public boolean callServiceHotline() {
        String number = getServiceHotlineNumber();
        Activity activity = activityAccessor.getCurrentActivity();
        if (number == null || activity == null) {
            log.error("Cannot call the service hotline: " + (number == null ? "no number configured" : "no activity"));
            return false;
        }
        // ACTION_DIAL only fills in the dialer and places no call, so no call permission is
        // needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null));
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            log.error("No dialer to call the service hotline", e);
            return false;
        }
    }
}
