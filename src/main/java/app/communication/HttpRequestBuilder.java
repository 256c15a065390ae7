/*
 * Assembles one Apache HttpClient request for the API. The constructor takes an endpoint template,
 * and chained calls fill its id placeholders, choose the verb and collect parameters. build() then
 * joins the endpoint to the base URL and puts the parameters in the query, or for Post in a JSON
 * body. It also adds auth, device and locale headers. The builder's fields are its only state and
 * are read when build() runs, so every setter must be called before it.
 */
package app.communication;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.CarSharingApplication;
import app.R;
import app.global.LocationDataProvider;
import app.injection.ApplicationModule;
import app.model.UserAccount;

import com.sysarel.fleetapi.common.UrlChangeHandler;
import com.sysarel.lib_logger.WunderLogger;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

public class HttpRequestBuilder {
    private static final String DEVICE_OS = "x-device-os";
    private static final String DEVICE_MODEL = "x-device-model-name";
    private static final String VERSION_NAME = "x-application-version";

    @Inject protected WunderLogger log;

    /**
     * Get unless setOperationType changes it; build() reads it both to pick the request class and
     * to decide where parameters go.
     */
    private HttpRequestOperationType _operationType = HttpRequestOperationType.Get;
    private String _urlSegmentEndPoint = "";
    /**
     * Stays null until the first appendParameter; null means no query string and no body.
     */
    private Map<String, Object> _requestParameters = null;

    Context _context;

    public HttpRequestBuilder(String urlSegmentEndPoint, Context context) {
        ApplicationModule.getAggregatorEntryPoint().inject(this);

        _urlSegmentEndPoint = urlSegmentEndPoint;
        _context = context;
    }

    /**
     * Replaces every occurrence of key in the endpoint with the decimal value, e.g. key "{id}" and
     * 42 turn "a/{id}/b" into "a/42/b". When nothing changes, the endpoint is kept and an error is
     * logged, so the request is still built with the placeholder left in.
     */
    public HttpRequestBuilder injectIdAsUrlSegment(CharSequence key, Integer value) {
        String replacementString = Integer.toString(value);
        String newUrlSegment = _urlSegmentEndPoint.replace(key, replacementString);

        if (!TextUtils.equals(_urlSegmentEndPoint, newUrlSegment)) {
            _urlSegmentEndPoint = newUrlSegment;
        } else {
            log.error(_urlSegmentEndPoint + " does not contain key " + key);
        }

        return this;
    }

    public HttpRequestBuilder appendParameter(String key, Object value) {
        if (_requestParameters == null) {
            _requestParameters = new HashMap<String, Object>();
        }

        // A repeated key overwrites the earlier value; HashMap keeps no insertion order, so query
        // and JSON field order are not fixed.
        _requestParameters.put(key, value);
        return this;
    }

    public HttpRequestBase build() {
        String[] urlSegments = UrlChangeHandler.INSTANCE.getV3Url(_context.getString(R.string.url_api)).split("://");
        Uri.Builder uriBuilder = new Uri.Builder()
                .scheme(urlSegments[0])
                .encodedAuthority(urlSegments[1])
                .appendEncodedPath(_urlSegmentEndPoint);

        Uri builtUri = appendRequestParametersAsQuery(uriBuilder).build();
        HttpRequestBase request = createRequest(builtUri);

        applyRequestHeaders(request);
        return request;
    }

    private HttpRequestBase createRequest(Uri requestUri) {
        String uriAsString = requestUri.toString();

        switch (_operationType) {
            case Get:
                return createRequestGet(uriAsString);
            case Put:
                return createRequestPut(uriAsString);
            case Post:
                return createRequestPost(uriAsString);
        }

        return null;
    }

    private HttpGet createRequestGet(String uriAsString) {
        return new HttpGet(uriAsString);
    }

    private HttpPut createRequestPut(String uriAsString) {
        return new HttpPut(uriAsString);
    }

    private HttpPost createRequestPost(String uriAsString) {
        HttpPost post = new HttpPost(uriAsString);
        appendRequestParametersAsEntity(post);

        return post;
    }

    private Uri.Builder appendRequestParametersAsQuery(Uri.Builder uriBuilder) {
        // Post parameters are skipped here because createRequestPost sends them as the JSON body
        // instead; each value is sent as its toString text.
        if (_operationType != HttpRequestOperationType.Post && _requestParameters != null) {
            for (String key : _requestParameters.keySet()) {
                uriBuilder.appendQueryParameter(key, _requestParameters.get(key).toString());
            }
        }

        return uriBuilder;
    }

    private void appendRequestParametersAsEntity(HttpPost post) {
        if (_requestParameters != null) {
            JSONObject obj = new JSONObject(_requestParameters);
            // The body is the whole map serialised as one JSON object and encoded as UTF-8 bytes.
            post.setEntity(new ByteArrayEntity(obj.toString().getBytes(StandardCharsets.UTF_8)));
        }
    }

    private void applyRequestHeaders(HttpRequestBase request) {
        // Authorization goes first, then the fixed Accept, device and version headers, then one
        // header per locale entry.
        applyAuthenticationHeader(request);

        request.addHeader("Accept", "application/json");
        request.addHeader(DEVICE_MODEL, Build.MANUFACTURER + " " + Build.MODEL);
        request.addHeader(DEVICE_OS, String.valueOf(Build.VERSION.SDK_INT));
        request.addHeader(VERSION_NAME, "2.3.106-1525");

        request.addHeader("http.useragent", System.getProperty("http.agent"));

        Map<String, String> wunderLocaleHeaders = LocationDataProvider.getLocaleHeader();
        for (Map.Entry<String, String> entry : wunderLocaleHeaders.entrySet()) {
            request.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Without a logged-in user, or with an empty access token, the request goes out with no
     * Authorization header rather than failing.
     */
    private void applyAuthenticationHeader(HttpRequestBase request) {
        UserAccount user = CarSharingApplication.userDataProvider().getCurrentUser();
        if (user != null && !TextUtils.isEmpty(user.getAccessTokenV1())) {
            String access = "Bearer " + user.getAccessTokenV1();
            request.addHeader("Authorization", access);
        }
    }

    /**
     * Returns this so it can sit anywhere in the chain before build().
     */
    public HttpRequestBuilder setOperationType(HttpRequestOperationType _operationType) {
        this._operationType = _operationType;
        return this;
    }

    public enum HttpRequestOperationType {
        Get, Put, Post
    }
}
