/*
 * Fetches one reservation by id with a Get, or the user's reservation history with a Post. Every
 * item of the returned JSON array becomes a Reservation in a ReservationResponse.
 */
package app.communication.requests;

import app.CarSharingApplication;
import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;
import app.communication.responses.ReservationResponse;
import app.model.Reservation;
import app.model.UserAccount;

import java.util.ArrayList;

import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReservationRequest extends BaseRequest {
    public void requestReservation(Integer reservationId) {
        requestReservation(reservationId, false);
    }

    /**
     * refreshHardwareAuth travels as the text "true" or "false" in the query string, since Get
     * parameters go into the URL; error toasts stay off for this call.
     */
    public void requestReservation(Integer reservationId, boolean refreshHardwareAuth) {
        String endPoint = context.getString(R.string.url_sub_reservation_detail);
        HttpRequestBase request = new HttpRequestBuilder(endPoint, context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Get)
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_userId), user().getUserId())
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_reservationID), reservationId)
                .appendParameter("refreshHardwareAuth", refreshHardwareAuth ? "true" : "false")
                .build();

        executeRequest(request, ReservationResponse.class, false);
    }

    public void requestReservationHistory() {
        String endPoint = context.getString(R.string.url_sub_reservation_history_list);
        // Post with no parameters, so the request carries no body and its only input is the user
        // id in the path.
        HttpRequestBase request = new HttpRequestBuilder(endPoint, context)
                .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Post)
                .injectIdAsUrlSegment(context.getString(R.string.url_param_key_userId), user().getUserId())
                .build();

        executeRequest(request, ReservationResponse.class, true);
    }

    /**
     * Throws instead of returning null, so a logged-out caller fails before any request is built.
     */
    private UserAccount user() {
        UserAccount user = CarSharingApplication.userDataProvider().getCurrentUser();
        if (user == null) {
            throw new IllegalStateException("User must be logged in to request reservations!");
        }

        return user;
    }

    @Override
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {
        // On an error reply, responseData is null and reservationList is left as it was; on
        // success the list keeps the array's order, one Reservation per item.
        if (response instanceof ReservationResponse && builder.responseData != null) {
            ReservationResponse reservationResponse = (ReservationResponse) response;
            reservationResponse.reservationList = new ArrayList<>(builder.responseData.length());

            for (int i = 0; i < builder.responseData.length(); i++) {
                JSONObject reservationData = builder.responseData.getJSONObject(i);
                Reservation res = Reservation.fromJSON(reservationData, log);

                reservationResponse.reservationList.add(res);
            }
        }
    }
}
