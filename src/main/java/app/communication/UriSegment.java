/*
 * Breaks a URL into its non-empty slash-separated segments and compares two such paths from their
 * ends. Any numeric segment, or any segment wrapped in square brackets, counts as a wildcard that
 * matches any other such segment.
 */
package app.communication;

import java.net.URI;
import java.util.ArrayList;

public class UriSegment {
    String _urlSegmentString;
    boolean _isKey;
    boolean _isNumeric;

    public UriSegment(String urlSegmentString) {
        _urlSegmentString = urlSegmentString;
        _isNumeric = containsOnlyNumbers(_urlSegmentString);

        _isKey = _urlSegmentString.startsWith("[") && _urlSegmentString.endsWith("]");
    }

    public static ArrayList<UriSegment> convertUrl(URI uriString) {
        return convertUrl(uriString.toASCIIString());
    }

    public static ArrayList<UriSegment> convertUrl(String uriString) {
        // Splitting a full URL also yields the scheme, e.g. "https:", and the host as segments;
        // the empty piece between the two slashes is dropped below.
        String[] uriSegmentStrings = uriString.split("/");
        ArrayList<UriSegment> uriSegments = new ArrayList<>(uriSegmentStrings.length);

        for (int i = 0; i < uriSegmentStrings.length; i++) {
            String currentUriSegmentString = uriSegmentStrings[i];
            if (currentUriSegmentString == null || currentUriSegmentString.isEmpty()) {
                continue;
            }

            uriSegments.add(new UriSegment(uriSegmentStrings[i]));
        }

        return uriSegments;
    }

    public static boolean areEqual(UriSegment a, UriSegment b) {
        // A key matches a number, and two different numbers match each other, e.g. "[id]" and
        // "42", or "7" and "8"; other segments must be textually equal.
        if ((a._isKey || a._isNumeric) && (b._isKey || b._isNumeric)) {
            return true;
        }

        return a._urlSegmentString.equals(b._urlSegmentString);
    }

    public static boolean areEqual(ArrayList<UriSegment> pathA, ArrayList<UriSegment> pathB) {
        int maxEqualLength = Math.min(pathA.size(), pathB.size());
        boolean hasEqualSegmentsToCheck = false;

        // Compares right-aligned, with i counting back from each end over the shorter length, so
        // "a/[id]/b" matches "x/a/7/b". If either path is empty, the loop never runs and the
        // result is false.
        for (int i = 1; i <= maxEqualLength; i++) {
            if (!areEqual(pathA.get(pathA.size() - i), pathB.get(pathB.size() - i))) {
                return false;
            }

            hasEqualSegmentsToCheck = true;
        }

        return hasEqualSegmentsToCheck;
    }

    private boolean containsOnlyNumbers(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
