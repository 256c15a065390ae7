/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.ixrerex.jallelor.presentation;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import com.ixrerex.jallelor.R;
import com.ixrerex.jallelor.view.interactors.JallelorView;

import java.util.HashMap;

/**
 * Runs a face scan for one attached view. The face-scan service can't be reached here, so a scan
 * that is started never gets past "started".
 */
public class JallelorPresenter {

    private final boolean gpa;
    private JallelorView view;
    private boolean active;
    private boolean started;

    /** gpa: the scan runs in GPA mode rather than LA mode. */
    public JallelorPresenter(boolean gpa) {
        this.gpa = gpa;
    }

    public void attachView(JallelorView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        started = false;
    }

    /** Takes part again once a view is attached. */
    public void activate() {
        active = view != null;
    }

    /** Stops taking part; a running scan is stopped. */
    public void deactivate() {
        active = false;
        started = false;
    }

    /** Starts a scan when active. */
    public void start() {
        started = active;
    }

    /** Starts the scan again after a failed one. */
    public void retry() {
        started = false;
        start();
    }

    public boolean isGpa() {
        return gpa;
    }

    /**
     * The help screen customisations the context's theme sets, by attribute: R.attr.jallelor_helpImage
     * (a drawable resource id) and R.attr.jallelor_helpBackground (a colour); an attribute the theme
     * does not set is left out.
     */
    public HashMap<Integer, Integer> getCustomizations(Context context) {
        HashMap<Integer, Integer> customizations = new HashMap<>();
        Resources.Theme theme = context.getTheme();
        TypedValue value = new TypedValue();
        if (theme.resolveAttribute(R.attr.jallelor_helpImage, value, true) && value.resourceId != 0) {
            customizations.put(R.attr.jallelor_helpImage, value.resourceId);
        }
        if (theme.resolveAttribute(R.attr.jallelor_helpBackground, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            customizations.put(R.attr.jallelor_helpBackground, value.data);
        }
        return customizations;
    }
}
