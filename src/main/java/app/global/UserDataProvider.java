/*
 * Holds the signed-in user and keeps the API authentication, the stored account and the
 * push-notification registration in step with it. setCurrentUser is the hub: a user with both
 * access tokens is configured into ApiConfiguration and persisted, while anything else clears
 * authentication and runs the log-out path, which posts UserLogOutEvent and clears cookies. User
 * responses from the bus go back through setCurrentUser and are announced as log-in or update
 * events. The constructor must inject before registering, because the bus itself is injected.
 */
package app.global;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import app.AppEvent;
import app.communication.requests.UserRequest;
import app.communication.responses.UserResponse;
import app.extension.UserKt;
import app.handler.TrackingDataHandler;
import app.injection.ApplicationModule;
import app.model.UserAccount;
import app.pushnotification.PushNotificationWrapper;

import com.sysarel.fleetapi.configuration.ApiConfiguration;
import com.sysarel.fleetapi.configuration.Credential;
import com.sysarel.fleetapi.model.User;

import javax.inject.Inject;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UserDataProvider {
    @Inject
    protected Context context;
    @Inject
    protected EventBus bus;
    @Inject
    protected PushNotificationWrapper pushNotification;
    @Inject
    protected TrackingDataHandler trackingDataHandler;

    public UserDataProvider() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
        bus.register(this);
    }

    /**
     * Try to load previously stored user data for session keep alive.
     */
    public void tryLoginFromPersistedData() {
        // A stored user without both tokens is dropped through setCurrentUser's log-out branch; a
        // valid one is kept and refreshed with a detail request.
        setCurrentUser(UserAccount.get(context));

        if (_currentUser != null) {
            UserRequest userRequest = new UserRequest();
            userRequest.requestUserDetail(_currentUser);
        }
    }

    /**
     * Posts UserLogOutEvent and clears cookies first, then detaches the push registration and
     * removes the three segments that onLogin adds.
     */
    public void logOut() {
        logOut(true);
        pushNotification.setUserId(null);
        pushNotification.removeSegment("userId");
        pushNotification.removeSegment("locationId");
        pushNotification.removeSegment("zipCode");
    }

    private void logOut(boolean sendEvent) {
        UserAccount.delete(context);
        _currentUser = null;

        if(sendEvent) {
            bus.post(new UserDataProvider.UserLogOutEvent(null));
        }
        clearUserCookies();
    }

    /**
     * Both the V1 and the V4 access token must be non-empty.
     */
    public boolean isLoggedIn() {
        UserAccount user = getCurrentUser();
        return ((user != null)
                && (!TextUtils.isEmpty(user.getAccessTokenV1()))
                && (!TextUtils.isEmpty(user.getAccessTokenV4())));
    }

    private UserAccount _currentUser = null;
    private boolean isInRegistrationProcess = false;

    /**
     * Passing null, or a user missing a token, deletes the stored account, clears authentication
     * and posts UserLogOutEvent.
     */
    public void setCurrentUser(UserAccount user) {
        _currentUser = user;

        if (isLoggedIn()) {
            ApiConfiguration.INSTANCE.setAuthentication(
                    ApiConfiguration.ApiVersion.VERSION_3,
                    Credential.AuthenticationType.BEARER,
                    _currentUser.getAccessTokenV1());

            // The V1 token authenticates version 3 calls as a bearer token, and the V4 token goes
            // to the single-argument setter.
            ApiConfiguration.INSTANCE.setAuthentication(_currentUser.getAccessTokenV4());

            UserAccount.persist(context, _currentUser);
        } else {
            UserAccount.delete(context);
            ApiConfiguration.INSTANCE.clearAuthentication();
            logOut(true);
        }
    }

    /**
     * Needs a current user; the new values are copied into the existing object and then applied
     * again through setCurrentUser.
     */
    public void updateCurrentUser(User user){
        _currentUser.copyValuesFrom(UserKt.toUserAccount(user));
        setCurrentUser(_currentUser);
    }

    public UserAccount getCurrentUser() {
        return _currentUser;
    }

    public boolean isInRegistrationProcess() {
        return isInRegistrationProcess;
    }

    public void setInRegistrationProcess(boolean inRegistrationProcess){
        isInRegistrationProcess = inRegistrationProcess;
    }

    public void clearUserCookies(){
        CookieManager.getInstance().removeAllCookies(null);
    }

    /**
     * UserLogInEvent and UserLogOutEvent extend this class, so with EventBus's default event
     * inheritance its subscribers also receive them.
     */
    public static class UserDataUpdateEvent extends AppEvent {
        private final UserAccount _user;

        public UserDataUpdateEvent(UserAccount user) {
            _user = user;
        }

        public UserAccount user() {
            return _user;
        }
    }
    public static class UserLogInEvent extends UserDataUpdateEvent {
        public UserLogInEvent(UserAccount user) {
            super(user);
        }
    }
    public static class UserLogOutEvent extends UserDataUpdateEvent {
        public UserLogOutEvent(UserAccount user) {
            super(user);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onUserResponse(UserResponse response) {
        if (response.didSucceed()) {
            // Keep the known access tokens when the response carries none
            if(response.user.getAccessTokenV1() == null){
                // Takes the V1 token from the current user, so a current user must exist when the
                // response lacks this token.
                response.user.setAccessTokenV1(getCurrentUser().getAccessTokenV1());
            }
            if(response.user.getAccessTokenV4() == null){
                // The V4 token falls back to the one currently set in ApiConfiguration.
                String accessTokenV4 = ApiConfiguration.INSTANCE.getAuthenticationToken();
                response.user.setAccessTokenV4(accessTokenV4);
            }
            setCurrentUser(response.user);
            bus.post(new UserLogInEvent(getCurrentUser()));
        } else {
            // On failure the current user is announced again, unchanged.
            bus.post(new UserDataUpdateEvent(getCurrentUser()));
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLogin(CurrentUserViewModel.EventActiveUserChanged event) {
        UserAccount user = getCurrentUser();

        if (user != null) {
            // Runs only when a user is set; these three segment keys are the ones that logOut
            // removes.
            pushNotification.setUserId((long) user.getUserId());

            pushNotification.addPrivateSegment(new Pair<>("userId", String.valueOf(user.getUserId())),
                    trackingDataHandler.stripPrivateData());

            pushNotification.addPrivateSegment(new Pair<>("locationId", String.valueOf(user.getLocationId())),
                    trackingDataHandler.stripPrivateData());

            pushNotification.addPrivateSegment(new Pair<>("zipCode", String.valueOf(user.getZipCodeOfDefaultAddress())),
                    trackingDataHandler.stripPrivateData());
        }
    }
}
