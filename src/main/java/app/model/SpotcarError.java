/*
 * Turns a server error, or a local failure, into a serializable value that holds a numeric code, a
 * key, the raw message text and an Android string-resource id for showing the error. The
 * constructor picks the resource id from the code through the lookup table in
 * getMessageResourceForCode, so each instance has a display message as soon as it is built.
 * fromJSON builds instances from a response object, while the two factory methods make fixed local
 * errors and then replace the looked-up resource with their own strings.
 */
package app.model;

import app.R;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SpotcarError implements Serializable {

    private final int mCode;

    private final String mKey;

    private final String mMessage;

    /**
     * Starts at the generic unknown-network message; the constructor overwrites it straight away
     * with the result of the code lookup, and the factory methods overwrite it again afterwards.
     */
    private int mMessageResource = R.string.error_message_network_unknown;

    public SpotcarError(int code, String key, String message) {
        mCode = code;
        mKey = key;
        mMessage = message;
        // The resource id comes only from the numeric code, never from the key or the message, so
        // two errors with the same code always show the same text.
        setMessageResource(SpotcarError.getMessageResourceForCode(code));
    }

    /**
     * Needs "error" and "code" in the object, or a JSONException is thrown. The key is optional:
     * "key" is tried first, then "languageKey", and if both are missing the inner optString gives
     * its default, so a missing key never fails the parse.
     */
    public static SpotcarError fromJSON(JSONObject o) throws JSONException {
        String message = o.getString("error");
        String key = o.optString("key", o.optString("languageKey"));
        int code = o.getInt("code");
        return new SpotcarError(code, key, message);
    }

    /**
     * Code 998 is not in the lookup table, so the constructor sets the unknown-network resource
     * first; setting the dedicated unexpected-error resource afterwards replaces it.
     */
    public static SpotcarError UnexpectedError() {
        SpotcarError unexpectedError = new SpotcarError(998, "Unexpected Error", "Something went wrong");
        unexpectedError.setMessageResource(R.string.error_message_unexpected);
        return unexpectedError;
    }

    /**
     * Same pattern as UnexpectedError with code 999: the lookup falls to the default, then the
     * IO-exception resource replaces it.
     */
    public static SpotcarError IOError() {
        SpotcarError unexpectedError = new SpotcarError(999, "IO Error", "Something went wrong");
        unexpectedError.setMessageResource(R.string.error_message_io_exception);
        return unexpectedError;
    }

    /**
     * Maps a server error code to the string resource shown to the user. Codes are matched
     * exactly, with no ranges or prefixes, so a new server code needs its own case here and a
     * matching string resource. For example, 10105 returns error_message_network_10105, while
     * 10107, which has no case, falls through to the default.
     */
    public static int getMessageResourceForCode(int code) {
        switch (code) {
            case 10001:
                return R.string.error_message_network_10001;

            case 10002:
                return R.string.error_message_network_10002;

            case 10003:
                return R.string.error_message_network_10003;

            case 10101:
                return R.string.error_message_network_10101;

            case 10102:
                return R.string.error_message_network_10102;

            case 10103:
                return R.string.error_message_network_10103;

            case 10104:
                return R.string.error_message_network_10104;

            case 10105:
                return R.string.error_message_network_10105;

            case 10106:
                return R.string.error_message_network_10106;

            case 10110:
                return R.string.error_message_network_10110;

            case 10111:
                return R.string.error_message_network_10111;

            case 10120:
                return R.string.error_message_network_10120;

            case 10301:
                return R.string.error_message_network_10301;

            case 10401:
                return R.string.error_message_network_10401;

            case 10402:
                return R.string.error_message_network_10402;

            case 10502:
                return R.string.error_message_network_10502;

            case 10503:
                return R.string.error_message_network_10503;

            case 10504:
                return R.string.error_message_network_10504;

            case 10505:
                return R.string.error_message_network_10505;

            case 10802:
                return R.string.error_message_network_10802;

            case 10803:
                return R.string.error_message_network_10803;

            case 10804:
                return R.string.error_message_network_10804;

            case 10805:
                return R.string.error_message_network_10805;

            case 10806:
                return R.string.error_message_network_10806;

            case 10807:
                return R.string.error_message_network_10807;

            case 10808:
                return R.string.error_message_network_10808;

            case 10809:
                return R.string.error_message_network_10809;

            case 10810:
                return R.string.error_message_network_10810;

            case 10811:
                return R.string.error_message_network_10811;

            case 10812:
                return R.string.error_message_network_10812;

            case 10813:
                return R.string.error_message_network_10813;

            case 10814:
                return R.string.error_message_network_10814;

            case 10815:
                return R.string.error_message_network_10815;

            case 10816:
                return R.string.error_message_network_10816;

            case 10817:
                return R.string.error_message_network_10817;

            case 10818:
                return R.string.error_message_network_10818;

            case 10820:
                return R.string.error_message_network_10820;

            case 10821:
                return R.string.error_message_network_10821;

            case 10822:
                return R.string.error_message_network_10822;

            case 10823:
                return R.string.error_message_network_10823;

            case 10824:
                return R.string.error_message_network_10824;

            case 10825:
                return R.string.error_message_network_10825;

            case 10826:
                return R.string.error_message_network_10826;

            case 10828:
                return R.string.error_message_network_10828;

            case 10829:
                return R.string.error_message_network_10829;

            case 10830:
                return R.string.error_message_network_10830;

            case 10901:
                return R.string.error_message_network_10901;

            case 11103:
                return R.string.error_message_network_11103;

            case 11104:
                return R.string.error_message_network_11104;

            case 11105:
                return R.string.error_message_network_11105;

            case 11106:
                return R.string.error_message_network_11106;

            case 11108:
                return R.string.error_message_network_11108;

            case 11109:
                return R.string.error_message_network_11109;

            case 70000:
                return R.string.error_message_network_70000;

            // The four-digit code 1101 has no string of its own and reuses the message for 10803.
            case 1101:
                return R.string.error_message_network_10803;

            // Any unlisted code, including 998, 999, zero and negative values, gets the generic
            // unknown-network message.
            default:
                return R.string.error_message_network_unknown;
        }
    }

    public int getCode() {
        return mCode;
    }

    public String getKey() {
        return mKey;
    }

    public String getMessage() {
        return mMessage;
    }

    public int getMessageResource() {
        return mMessageResource;
    }

    /**
     * Protected, so outside the factory methods only subclasses or classes in this package can
     * replace the resource picked from the code.
     */
    protected void setMessageResource(int messageResource) {
        mMessageResource = messageResource;
    }

}
