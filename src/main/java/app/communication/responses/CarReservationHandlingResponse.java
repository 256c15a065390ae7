package app.communication.responses;

import app.communication.requests.CarReservationHandlingRequest;
import app.model.Reservation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to a request that changes a reservation (create, cancel, open, update, ...): the
 * reservation the backend returned, and which kind of request it answers.
 */
public class CarReservationHandlingResponse extends BaseResponse {
    /**
     * Starts empty rather than null, so listeners can iterate it directly.
     */
    public List<Reservation> reservationList = new ArrayList<>();
    /**
     * Null until set; tells listeners which kind of change this reply answers.
     */
    public CarReservationHandlingRequest.CarReservationHandlingType requestType = null;
}
