package app.communication.responses;

import app.model.Reservation;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply to a reservation (history) request: every reservation the backend returned.
 */
public class ReservationResponse extends BaseResponse {
    /**
     * Starts empty rather than null, so listeners can iterate it directly.
     */
    public List<Reservation> reservationList = new ArrayList<>();
}
