/*
 * Fetches one user's details over HTTP and turns the reply into a UserResponse. requestUserDetail
 * builds a GET request with the user's id placed in the URL and hands it to executeRequest. The
 * reply later comes back through customResponseSetup, which marks success and parses the first
 * JSON record into a UserAccount. When that account carries a non-zero reservation id, it also
 * starts a follow-up reservation request.
 */
package app.communication.requests;

import app.R;
import app.communication.HttpRequestBuilder;
import app.communication.responses.BaseResponse;
import app.communication.responses.UserResponse;
import app.model.UserAccount;

import org.json.JSONArray;
import org.json.JSONException;

@Deprecated
public class UserRequest extends BaseRequest {
   
    @Deprecated
    public void requestUserDetail(UserAccount user) {
        // A null user is rejected at once, before any URL is built or any request is sent.
        if(user == null) {
            throw new IllegalArgumentException("User argument must not be null");
        }
        // user detail request
        String url = this.context.getString(R.string.url_sub_user_detail);
        HttpRequestBuilder builder = new HttpRequestBuilder(url,this.context)
                        .setOperationType(HttpRequestBuilder.HttpRequestOperationType.Get)
                        .injectIdAsUrlSegment(this.context.getString(R.string.url_param_key_userId),user.getUserId());
        
        executeRequest(builder.build(),UserResponse.class,false);
    }
    
    
    @Override
    protected void customResponseSetup(BaseResponse base, BaseRequest.ResponseBuilder builder) throws JSONException {
        if (base instanceof UserResponse) {
            // cast to specific type and read json data
            UserResponse response = (UserResponse)base;
            JSONArray responseData = builder.responseData;
            // Success needs a non-empty data array and no error; for example, an empty array []
            // gives false even when error is null. The user is still parsed when data exists but
            // an error is set.
            boolean requestSuccess = (responseData != null && builder.responseData.length() > 0);
            response.setSuccess(builder.error == null && requestSuccess);
            if(requestSuccess) {
                // create user account
                response.user = UserAccount.fromJSON(builder.responseData.getJSONObject(0));
                // A reservation id of null or 0 counts as none, so no reservation request is made.
                if(response.user.getReservationId()!=null && response.user.getReservationId().intValue() != 0){
                    ReservationRequest reservationRequest = new ReservationRequest();
                    reservationRequest.requestReservation(response.user.getReservationId(), false);
                }
            }
            // Cleared for every UserResponse, whether or not parsing ran.
            response.didRegister = false;
        }
    }
}
