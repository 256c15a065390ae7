/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.nv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.nv.data.document.NVDocumentType;

import java.io.File;
import java.util.ArrayList;

/**
 * An ID verification (document and face scan) with the vendor's service. The service can't be had
 * here: initiate always reports that it is unavailable and there is no scan screen to start.
 */
public final class NetverifySDK {

    /** The request code of the scan screen's result. */
    public static final int REQUEST_CODE = 200;

    static final String ERROR_UNAVAILABLE = "UNAVAILABLE";

    /** Places where an su binary or a root manager lives on rooted devices. */
    private static final String[] ROOT_FILES = {
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};

    /** Told when every SDK instance has been released. */
    public interface DeallocationCallback {
        void onAllInstancesDeallocated();
    }

    private final String apiToken;
    private final String apiSecret;
    private final IxrerexDataCenter dataCenter;
    private boolean enableVerification;
    private boolean enableIdentityVerification;
    private ArrayList<NVDocumentType> preselectedDocumentTypes = new ArrayList<>();
    private String customerInternalReference;
    private boolean destroyed;
    private DeallocationCallback deallocationCallback;

    private NetverifySDK(String apiToken, String apiSecret, IxrerexDataCenter dataCenter) {
        this.apiToken = apiToken;
        this.apiSecret = apiSecret;
        this.dataCenter = dataCenter;
    }

    /** Throws IllegalArgumentException when the token or secret is empty or no data centre is given. */
    public static NetverifySDK create(Activity activity, String apiToken, String apiSecret, IxrerexDataCenter dataCenter) {
        if (apiToken == null || apiToken.isEmpty() || apiSecret == null || apiSecret.isEmpty()) {
            throw new IllegalArgumentException("API token and secret must not be empty");
        }
        if (dataCenter == null) {
            throw new IllegalArgumentException("A data center is needed");
        }
        return new NetverifySDK(apiToken, apiSecret, dataCenter);
    }

    /** True when the device shows signs of root: a test-keys build or an su binary / root manager. */
    public static boolean isRooted(Context context) {
        String tags = Build.TAGS;
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : ROOT_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The device has a camera, which every scan needs. */
    public static boolean isSupportedPlatform(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    public void setEnableVerification(boolean enable) {
        enableVerification = enable;
    }

    public void setEnableIdentityVerification(boolean enable) {
        enableIdentityVerification = enable;
    }

    public void setPreselectedDocumentTypes(ArrayList<NVDocumentType> documentTypes) {
        preselectedDocumentTypes = new ArrayList<>(documentTypes);
    }

    public void setCustomerInternalReference(String reference) {
        customerInternalReference = reference;
    }

    /** Starts a verification with the service; here it always reports the service unavailable. */
    public void initiate(NetverifyInitiateCallback callback) {
        if (destroyed) {
            throw new IllegalStateException("The SDK instance was destroyed");
        }
        callback.onNetverifyInitiateError(ERROR_UNAVAILABLE,
                "The ID verification service is not available.", false);
    }

    /** The scan screen to start for a result with REQUEST_CODE, or null when there is none. */
    public Intent getIntent() {
        return null;
    }

    /** Releases this instance; it cannot be used afterwards. */
    public void destroy() {
        destroyed = true;
        if (deallocationCallback != null) {
            DeallocationCallback callback = deallocationCallback;
            deallocationCallback = null;
            callback.onAllInstancesDeallocated();
        }
    }

    /** Calls callback once this instance is released: now if it already is, else on destroy. */
    public void checkDeallocation(DeallocationCallback callback) {
        if (destroyed) {
            callback.onAllInstancesDeallocated();
        } else {
            deallocationCallback = callback;
        }
    }
}
