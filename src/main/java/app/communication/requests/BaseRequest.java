/*
 * Runs one HTTP request on its own thread and turns the reply into a typed response that is posted
 * on the EventBus. executeRequestAsync registers the request, sends it, and parses a 200 or 201
 * body into a JSON array or any other status into an error. In finally it unregisters the request
 * and builds the response. buildResponse creates the response class, lets subclasses fill it
 * through customResponseSetup, and sets success.
 */
package app.communication.requests;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import app.CarSharingApplication;
import app.R;
import app.communication.responses.BaseResponse;
import app.global.TextProvider;
import app.global.UserDataProvider;
import app.injection.ApplicationModule;
import app.model.SpotcarError;

import com.sysarel.lib_logger.WunderLogger;

import java.io.IOException;

import javax.inject.Inject;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequest {
    @Inject protected Context context;
    @Inject protected WunderLogger log;
    @Inject protected TextProvider textProvider;
    @Inject protected EventBus _eventBus;
    @Inject protected UserDataProvider userDataProvider;

    public BaseRequest() {
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    /**
     * Carries the parse result to buildResponse: responseData stays null unless a success body
     * parsed, and error stays null unless a failure was recorded.
     */
    protected static class ResponseBuilder {
        String uri;
        public JSONArray responseData = null;
        SpotcarError error = null;
    }

    protected final <T extends BaseResponse> void executeRequest(final HttpRequestBase request, final Class<T> responseClass, final boolean showErrorToasts) {
        // Each call starts a new thread, so the event is posted from that thread, not from the
        // caller's.
        new Thread(() -> executeRequestAsync(request, responseClass, showErrorToasts)).start();
    }

    private <T extends BaseResponse> void executeRequestAsync(HttpRequestBase request, Class<T> responseClass, boolean showErrorToasts) {
        // Registered before sending and unregistered in the finally below, so the request manager
        // sees it as running while it is in flight.
        CarSharingApplication.requestManager().registerRunningRequest(request);

        ResponseBuilder responseBuilder = new ResponseBuilder();
        responseBuilder.uri = request.getURI().toString();

        try {
            HttpResponse response = getHttpClient().execute(request);
            String json = EntityUtils.toString(response.getEntity());
            int status = response.getStatusLine().getStatusCode();
            // Only 200 and 201 count as success; any other status, including other 2xx codes, is
            // read as an error body.
            if (status == 200 || status == 201) {
                parseResponse(json, responseBuilder);
            } else {
                parseError(json, responseBuilder);
            }
        } catch (JSONException ex) {
            log.error(ex);
            responseBuilder.error = SpotcarError.UnexpectedError();
        } catch (IOException ex) {
            log.error(ex);
            responseBuilder.error = SpotcarError.IOError();
        } finally {
            CarSharingApplication.requestManager().unregisterRunningRequest(request);

            // Built even after a caught exception above, so subscribers get a response with the
            // error set instead of no event.
            T baseResponse = buildResponse(responseBuilder, responseClass);
            if (baseResponse != null) {
                if (showErrorToasts && baseResponse.error != null) {
                    postErrorToast(baseResponse.error);
                }

                _eventBus.post(baseResponse);
            }
        }
    }

    protected final <T extends BaseResponse> T buildResponse(ResponseBuilder builder, Class<T> responseClass) {
        // Success needs parsed data and no error. A 200 with "{}" gives one item and succeeds,
        // while an error status leaves responseData null and fails.
        boolean hasData = builder != null && builder.responseData != null;
        T response = null;

        try {
            response = responseClass.newInstance();
            response.setSuccess(false);
            response.error = builder.error;

            // A failed answer goes through it too, so that it carries what its request was
            customResponseSetup(response, builder);
        } catch (InstantiationException | IllegalAccessException | JSONException | NullPointerException ex) {
            // response is null only when newInstance itself failed; then null is returned and
            // executeRequestAsync posts nothing.
            if (response != null) {
                response.error = SpotcarError.UnexpectedError();
            }

            log.error(ex);
        } finally {
            if (response != null) {
                boolean success = hasData && response.error == null;
                response.setSuccess(success);
                printResponseLog(builder, response, success);
            }

            // Returning from finally discards any exception still thrown from the try, so the
            // caller always gets a value.
            return response;
        }
    }

    private <T extends BaseResponse> void printResponseLog(ResponseBuilder builder, T response, boolean success) {
        String logMessage = "Response " + (success ? "succeeded" : "failed") + " for uri:"
               + builder.uri + (success ? " items:" + builder.responseData.length() : " error:" + (response.error != null ? response.error.getMessage() : "no JSON data!"));

        log.debug(logMessage);
    }

    /**
     * Hook for subclasses. A JSONException or NullPointerException thrown here is caught by
     * buildResponse and becomes UnexpectedError.
     */
    protected void customResponseSetup(BaseResponse response, ResponseBuilder builder) throws JSONException {}

    private void parseResponse(String responseContent, ResponseBuilder builder) throws JSONException {
        // A body that is not an array is retried as one object and wrapped in a one-element array.
        // If it is neither, the second JSONException reaches executeRequestAsync and becomes
        // UnexpectedError.
        try {
            builder.responseData = new JSONArray(responseContent);
        } catch (JSONException notArrayException) {
            // response wasnt an array
            JSONArray modified = new JSONArray();
            JSONObject object = new JSONObject(responseContent);

            modified.put(object);

            builder.responseData = modified;
        }
    }

    private void parseError(String responseContent, ResponseBuilder builder) throws JSONException {
        // An empty error body gives UnexpectedError; a non-empty one must be a JSON object, or the
        // JSONException ends up as UnexpectedError too.
        if (responseContent == null || responseContent.isEmpty()) {
            builder.error = SpotcarError.UnexpectedError();
            return;
        }

        JSONObject responseObject = new JSONObject(responseContent);
        builder.error = SpotcarError.fromJSON(responseObject);
    }

    private void postErrorToast(SpotcarError error) {
        if (error == null) {
            return;
        }

        // The toast is posted to the main looper because this method runs on the request thread.
        Handler handler = new Handler(context.getMainLooper());
        handler.post(() -> {
            int res = error.getMessageResource();
            String message = textProvider.get(res).setBlockingReason(userDataProvider.getCurrentUser()).toString();
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        });
    }

    private DefaultHttpClient getHttpClient() {
        // Creates a fresh client per request and uses the same resource value, in milliseconds, as
        // both connect and read timeout.
        int timeout = context.getResources().getInteger(R.integer.server_request_timeout);
        BasicHttpParams httpParameters = new BasicHttpParams();

        HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
        HttpConnectionParams.setSoTimeout(httpParameters, timeout);

        return new DefaultHttpClient(httpParameters);
    }
}
