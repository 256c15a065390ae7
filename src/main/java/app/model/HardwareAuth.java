/*
 * Holds four credential strings, and getOtpKeys splits the OTP key sequence into its
 * dash-separated parts.
 */
package app.model;

import android.text.TextUtils;

import java.io.Serializable;

public class HardwareAuth implements Serializable {
    private String eKey;
    private String mac;
    private String otpKey;
    private String uid;



    /**
     * Null or empty gives an empty array. "a-b-c" gives three parts, and because split drops
     * trailing empty strings, "a-b-" gives two.
     */
    public String[] getOtpKeys() {
        if (TextUtils.isEmpty(otpKey)) {
            return new String[]{};
        }

        return otpKey.split("-");
    }

    public String getEKey() {
        return eKey;
    }

    public String getMACaddress() {
        return mac;
    }

    public String getOtpKeySequence() {
        return otpKey;
    }

    public String getUID() {
        return uid;
    }

    public void setEKey(String eKey) {
        this.eKey = eKey;
    }

    public void setMACaddress(String mac) {
        this.mac = mac;
    }

    public void setOtpKeySequence(String otpKey) {
        this.otpKey = otpKey;
    }

    public void setUID(String uid) {
        this.uid = uid;
    }
}
