/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.sdk.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The place on a custom scan screen where the SDK shows its help animation. */
public class IxrerexCustomAnimationView extends FrameLayout {

    public IxrerexCustomAnimationView(Context context) {
        super(context);
    }

    public IxrerexCustomAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
