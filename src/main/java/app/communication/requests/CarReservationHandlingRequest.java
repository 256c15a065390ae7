/*
 * Starts the reservation actions: create, cancel, update, rate, after-rental pictures, lock and
 * unlock. Each sets _type, builds a request with ids filled into the endpoint, and hands it to
 * executeRequest with error toasts on. When a CarReservationHandlingResponse is built,
 * customResponseSetup parses the first returned item into a Reservation. It also stamps the
 * response with _type, so listeners can tell which action a reply belongs to.
 */
package app.communication.requests;

import android.content.Context;

import app.CarSharingApplication;
import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;
import app.communication.responses.CarReservationHandlingResponse;
import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.model.Reservation;
import app.model.ReservationCreateModel;
import app.model.UserAccount;
import app.vehicle.VehicleBase;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

public class CarReservationHandlingRequest extends BaseRequest {
    @Inject protected LocationDataProvider locationDataProvider;

    public enum CarReservationHandlingType {
        CreateReservation,
        CancelReservation,
        OpenCar,
        LockCar,
        UnlockCar,
        UpdateReservation,
        RateReservation,
        AfterRentalPictures, GreetCar, DisableCarCentralLock
    }

    /**
     * Read on the worker thread when the response is built, so a response is stamped with
     * whichever action method last set it on this instance.
     */
    private CarReservationHandlingType _type;

    /**
     * True while a begin, end, open or quick-open request is in flight; lock, rating and update
     * requests are not checked.
     */
    public static boolean isReservationStateAlteringRequestRunning(Context context) {
        return CarSharingApplication.requestManager().isRequestRunning(context.getString(R.string.url_sub_reservation_begin))
                || CarSharingApplication.requestManager().isRequestRunning(context.getString(R.string.url_sub_reservation_end))
                || CarSharingApplication.requestManager().isRequestRunning(context.getString(R.string.url_sub_car_open))
                || CarSharingApplication.requestManager().isRequestRunning(context.getString(R.string.url_sub_car_quick_open));
    }

    public void createReservation(ReservationCreateModel reservationCreateModel) {
        VehicleBase vehicle = reservationCreateModel.vehicleBase;
        Long reservationDuration = reservationCreateModel.reservationDurationSeconds;

        // Checked before _type or anything else changes, so a missing vehicle throws
        // IllegalArgumentException and sends nothing.
        if (vehicle == null) {
            throw new IllegalArgumentException();
        }

        _type = CarReservationHandlingType.CreateReservation;
        // Post, so carId and any duration travel in the JSON body; user() throws
        // IllegalStateException here if nobody is logged in.
        HttpRequestBuilder builder = new HttpRequestBuilder(context.getString(R.string.url_sub_reservation_begin), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .injectIdAsUrlSegment(context.getResources().getString(R.string.url_param_key_userId), user().getUserId())
                .appendParameter("carId", vehicle.getVehicleId());

        // Only a positive duration is sent: null or 0 leaves the field out, while 900 is sent as
        // "duration":900.
        if (reservationDuration != null && reservationDuration > 0) {
            builder.appendParameter("duration", reservationDuration);
        }

        HttpRequestBase request = builder.build();

        executeRequest(request, CarReservationHandlingResponse.class, true);
    }

    public void cancelReservation() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);

        _type = CarReservationHandlingType.CancelReservation;
        UserAccount user = user();
        LatLng userPosition = locationDataProvider.getUserPosition();

        HttpRequestBuilder reservationCancelRequest = new HttpRequestBuilder(context.getString(R.string.url_sub_reservation_end), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .injectIdAsUrlSegment(context.getResources().getString(R.string.url_param_key_userId), user.getUserId())
                .injectIdAsUrlSegment(context.getResources().getString(R.string.url_param_key_reservationID), user.getReservationId());

        // Position is optional; without a known fix, the cancel goes out with no lat and lon
        // fields.
        if (userPosition != null) {
            reservationCancelRequest.appendParameter("lat", userPosition.latitude).appendParameter("lon", userPosition.longitude);
        }

        HttpRequestBase request = reservationCancelRequest.build();
        executeRequest(request, CarReservationHandlingResponse.class, true);
    }

    public void rateReservation(long reservationId, int rating) {
        ApplicationModule.getAggregatorEntryPoint().inject(this);

        _type = CarReservationHandlingType.RateReservation;

        // The long id is cast to int, which keeps only its low 32 bits, so an id above 2147483647
        // reaches the path as a different number.
        HttpRequestBase request = new HttpRequestBuilder(context.getString(R.string.url_sub_reservation_rating), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .injectIdAsUrlSegment(context.getResources().getString(R.string.url_param_key_reservationID), (int) reservationId)
                .appendParameter("star", rating)
                .build();

        // BaseResponse is not a CarReservationHandlingResponse, so customResponseSetup leaves it
        // untouched and attaches no reservation or type.
        executeRequest(request, BaseResponse.class, true);
    }

    public void sendAfterRentalPictures(long reservationId, String[] afterRentalPictures) {
        ApplicationModule.getAggregatorEntryPoint().inject(this);

        _type = CarReservationHandlingType.AfterRentalPictures;

        HttpRequestBase request = new HttpRequestBuilder(context.getString(R.string.url_sub_reservation_after_rental_pictures), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .injectIdAsUrlSegment(context.getResources().getString(R.string.url_param_key_reservationID), (int) reservationId)
                .appendParameter("afterRentalPictures", afterRentalPictures)
                .build();

        executeRequest(request, BaseResponse.class, true);
    }

    public void updateReservation(long reservationId) {
        _type = CarReservationHandlingType.UpdateReservation;
        UserAccount user = user();

        // Get, so no body is sent; both ids go into the endpoint path.
        HttpRequestBase request = new HttpRequestBuilder(context.getString(R.string.url_sub_reservation_detail), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Get)
                .injectIdAsUrlSegment(context.getResources().getString(R.string.url_param_key_userId), user.getUserId())
                .injectIdAsUrlSegment(context.getResources().getString(R.string.url_param_key_reservationID), (int) reservationId)
                .build();

        executeRequest(request, CarReservationHandlingResponse.class, true);
    }

    public void lockCar() {
        _type = CarReservationHandlingType.LockCar;
        setLockState(true);
    }

    public void unlockCar() {
        _type = CarReservationHandlingType.UnlockCar;
        setLockState(false);
    }

    private void setLockState(boolean lock) {
        // true picks the lock-begin endpoint and false the lock-end one; both need the current
        // reservation id in the path.
        int resId = lock ? R.string.url_sub_car_lock_begin : R.string.url_sub_car_lock_end;

        HttpRequestBase request = new HttpRequestBuilder(context.getString(resId), context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .injectIdAsUrlSegment(context.getResources().getString(R.string.url_param_key_userId), user().getUserId())
                .injectIdAsUrlSegment(context.getResources().getString(R.string.url_param_key_reservationID), user().getReservationId())
                .build();

        executeRequest(request, CarReservationHandlingResponse.class, true);
    }

    /**
     * Throws rather than returning null, so every caller can use the user directly and stops
     * before any request is built.
     */
    private UserAccount user() {
        UserAccount user = CarSharingApplication.userDataProvider().getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("User must be logged in to handle their reservations!");
        }

        return user;
    }

    @Override
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {
        if (response instanceof CarReservationHandlingResponse) {
            CarReservationHandlingResponse carOpenResponse = (CarReservationHandlingResponse) response;

            if (builder.responseData != null && builder.responseData.length() > 0) {
                // Only the first item is read; any further items in the array are ignored.
                JSONObject reservationData = builder.responseData.getJSONObject(0);
                Reservation reservation = Reservation.fromJSON(reservationData, log);
                carOpenResponse.reservationList = new ArrayList<>(Arrays.asList(reservation));
            }

            // Set even when no data came back, so an error reply still names its action.
            carOpenResponse.requestType = _type;
        }
    }
}
