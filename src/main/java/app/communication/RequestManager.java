package app.communication;

import androidx.annotation.NonNull;

import org.apache.http.client.methods.HttpRequestBase;
import org.greenrobot.eventbus.EventBus;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the URLs of the requests that are in flight, so callers can ask whether a request to an
 * endpoint is running (e.g. to block the card while a vehicle is being opened). Every change of
 * the running set is posted on the bus as an {@link EventRunningRequestsChanged}.
 * <p>
 * An endpoint may be a full URL or an endpoint path of R.string.url_sub_*, whose
 * {@code [placeholder]} segments (e.g. {@code users/[userId]/car/open}) match any one path segment.
 */
public class RequestManager {

    /**
     * A placeholder holds no "]" or "/", so "[userId]" stands for one segment and cannot span
     * several.
     */
    private static final Pattern PLACEHOLDER = Pattern.compile("\\[[^\\]/]*\\]");

    private final EventBus eventBus;
    /**
     * This is a list, not a set: the same URL registered twice counts twice.
     */
    private final List<String> runningRequests = new ArrayList<>();

    public RequestManager(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    public void registerRunningRequest(@NonNull HttpRequestBase request) {
        registerRunningRequest(urlOf(request));
    }

    public void registerRunningRequest(@NonNull String url) {
        synchronized (runningRequests) {
            runningRequests.add(url);
        }
        // The event is posted outside the lock, on the caller's thread, for every registration,
        // duplicates included.
        eventBus.post(new EventRunningRequestsChanged(url, true));
    }

    public void unregisterRunningRequest(@NonNull HttpRequestBase request) {
        unregisterRunningRequest(urlOf(request));
    }

    /**
     * Removes one registration of the URL; a URL registered twice stays running until both are
     * unregistered.
     */
    public void unregisterRunningRequest(@NonNull String url) {
        boolean removed;
        synchronized (runningRequests) {
            // Only the first equal entry is removed. A URL not registered posts no event.
            removed = runningRequests.remove(url);
        }
        if (removed) {
            eventBus.post(new EventRunningRequestsChanged(url, false));
        }
    }

    /**
     * @param endpoint a full URL, or an endpoint path that may hold [placeholder] segments
     * @return true while a registered request's URL (query left out) is the endpoint or ends with it
     */
    public boolean isRequestRunning(String endpoint) {
        // A null or empty endpoint is never running, even though a request without a URI registers
        // as "".
        if (endpoint == null || endpoint.isEmpty()) {
            return false;
        }
        // The pattern is compiled on every call.
        Pattern pattern = endpointPattern(endpoint);
        synchronized (runningRequests) {
            for (String url : runningRequests) {
                if (matches(pattern, url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isAnyRequestRunning() {
        synchronized (runningRequests) {
            return !runningRequests.isEmpty();
        }
    }

    /**
     * True when the URL is a call to the endpoint: the endpoint pattern covers the end of the URL
     * without its query, starting at a path boundary.
     */
    static boolean matches(Pattern endpointPattern, String url) {
        // The whole path must match, with the URL's query dropped too.
        String path = stripQuery(url);
        Matcher matcher = endpointPattern.matcher(path);
        return matcher.matches();
    }

    static Pattern endpointPattern(String endpoint) {
        String trimmed = stripQuery(endpoint);
        // A full URL must match the request URL whole; a path may match its end.
        boolean isAbsolute = trimmed.contains("://");
        // Surrounding slashes are not significant: "car/open", "/car/open" and "car/open/" are the
        // same endpoint.
        if (!isAbsolute) {
            while (trimmed.startsWith("/")) trimmed = trimmed.substring(1);
        }
        while (trimmed.endsWith("/")) trimmed = trimmed.substring(0, trimmed.length() - 1);

        StringBuilder regex = new StringBuilder();
        // For example, "users/[userId]/car/open" matches "/api/users/17/car/open?x=1". It does not
        // match "/api/xusers/17/car/open", because the optional prefix must end at a "/".
        regex.append(isAbsolute ? "" : "(?:.*/)?");
        Matcher placeholder = PLACEHOLDER.matcher(trimmed);
        int last = 0;
        while (placeholder.find()) {
            regex.append(Pattern.quote(trimmed.substring(last, placeholder.start())));
            regex.append("[^/]+");
            last = placeholder.end();
        }
        regex.append(Pattern.quote(trimmed.substring(last)));
        // A trailing slash on the request URL still matches.
        regex.append("/?");
        return Pattern.compile(regex.toString());
    }

    private static String stripQuery(String url) {
        int query = url.indexOf('?');
        return query >= 0 ? url.substring(0, query) : url;
    }

    private static String urlOf(HttpRequestBase request) {
        URI uri = request.getURI();
        // A request without a URI counts as "". isAnyRequestRunning sees it, but no endpoint
        // matches it.
        return uri != null ? uri.toString() : "";
    }

    /**
     * Posted whenever a request starts or ends.
     */
    public static class EventRunningRequestsChanged {
        public final String url;
        public final boolean running;

        public EventRunningRequestsChanged(String url, boolean running) {
            this.url = url;
            this.running = running;
        }
    }
}
