/*
 * Drives a face scan screen by forwarding lifecycle calls to a shared JallelorPresenter, and
 * builds the help animation from the presenter's customization map. Each lifecycle method after
 * activation checks presenter for null, so once destroy clears it, later calls do nothing.
 */
package com.ixrerex.jallelor.custom;

import android.graphics.Color;
import android.view.LayoutInflater;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixrerex.analytics.IxrerexAnalytics;
import com.ixrerex.analytics.MetaInfo;
import com.ixrerex.analytics.MobileEvents;
import com.ixrerex.analytics.Screen;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.core.plugins.PluginRegistry;
import com.ixrerex.jallelor.R;
import com.ixrerex.jallelor.presentation.JallelorPresenter;
import com.ixrerex.jallelor.view.interactors.JallelorView;
import com.ixrerex.sdk.custom.IxrerexCustomAnimationView;

import java.util.HashMap;

import ixrerex.jallelor.c;

/**
 * Base for a custom jalleLor face scan screen; the caller sets presenter and internalScanPresenter
 * before activateCustomPresenter, which dereferences presenter without a null check.
 */
public abstract class JallelorCustomScanPresenter {

    /**
     * Stays zero until activateCustomPresenter runs; afterwards it holds a string resource id
     * picked by the presenter's GPA mode.
     */
    public int helpTextId = 0;
    public JallelorPresenter presenter;

    public InternalScanPresenter internalScanPresenter = null;
    /**
     * Subclasses implement JallelorView here; this instance is the view the presenter attaches to
     * on activation and on retry.
     */
    public abstract class InternalScanPresenter implements JallelorView {}

    /**
     * Attaches the view before activating so the presenter has a target, logs a SCAN page view
     * tagged as a face jalleLor scan, then picks the intro text by GPA or LA mode.
     */
    public void activateCustomPresenter() {
        presenter.attachView(internalScanPresenter);
        presenter.activate();
        MetaInfo metaInfo = new MetaInfo();
        metaInfo.put("side", ScanSide.FACE.toString());
        metaInfo.put("type", PluginRegistry.PluginMode.FACE_JALLELOR.toString());
        IxrerexAnalytics.add(MobileEvents.pageView(IxrerexAnalytics.getSessionId(), Screen.SCAN, metaInfo));
        if (presenter.isGpa()) {
            helpTextId = R.string.jallelor_intro_gpa;
        } else {
            helpTextId = R.string.jallelor_intro_la;
        }
    }

    public void getHelpAnimation(IxrerexCustomAnimationView animationView) {
        animationView.removeAllViews();
        // Old children are removed first and the layout is inflated with attachToRoot false, then
        // added by hand, so repeated calls replace rather than stack layouts.
        ConstraintLayout layout = (ConstraintLayout) LayoutInflater.from(animationView.getContext()).inflate(R.layout.jallelor_custom_animation, animationView, false);
        animationView.addView(layout);

        c animatedImage = new c(animationView.getContext());
        MotionLayout motionLayout = layout.findViewById(R.id.jallelor_help_animation);
        animatedImage.a(motionLayout, presenter != null && presenter.isGpa());
        HashMap<Integer, Integer> customizations = presenter.getCustomizations(animationView.getContext());
        // Missing keys fall back to defaults: no help image gives -1 and no background gives
        // black; the same background is applied to both the container and the animated image.
        int helpImage = customizations.get(R.attr.jallelor_helpImage) != null ? customizations.get(R.attr.jallelor_helpImage) : -1;
        int helpBackground = customizations.get(R.attr.jallelor_helpBackground) != null ? customizations.get(R.attr.jallelor_helpBackground) : Color.BLACK;
        animationView.setBackgroundColor(helpBackground);
        animatedImage.a(animationView.getContext().getResources(), helpImage, helpBackground);
        animatedImage.a();
        // The c instance is kept as the view's tag, reachable later through getTag.
        animationView.setTag(animatedImage);
    }

    public void destroy() {
        if (presenter != null) {
            presenter.deactivate();
            // Deactivating before detaching, then nulling the field, turns later pause, resume,
            // retry and start calls into no-ops.
            presenter.detachView();
            presenter = null;
        }
    }

    public void pause() {
        // Pausing only deactivates and leaves the view attached, so resume can call activate again
        // without re-attaching.
        if (presenter != null) stopScan();
    }

    public void resume() {
        if (presenter != null) presenter.activate();
    }

    public void retryScan() {
        if (presenter != null) {
            presenter.deactivate();
            presenter.detachView();
            // Re-attaching the same view mirrors destroy followed by activation, but skips the
            // analytics event and help text choice.
            presenter.attachView(internalScanPresenter);
            presenter.activate();
            presenter.retry();
        }
    }

    public void startScan() {
        // Starting is separate from activation; neither activateCustomPresenter nor resume calls
        // start.
        if (presenter != null) presenter.start();
    }

    public void stopScan() {
        if (presenter != null) presenter.deactivate();
    }
}
