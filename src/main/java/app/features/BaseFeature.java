/*
 * Runs a feature's setup inside a fragment that is added to the activity without a view.
 * enableFeature adds this fragment when the feature is available but not yet enabled, onAttach
 * then calls the onEnableFeature hook for that add, and finishFeatureSetup stores the result and
 * removes the fragment again. isAvailable must already be true, or enableFeature does nothing.
 */
package app.features;

import dagger.hilt.android.AndroidEntryPoint;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.sysarel.lib_logger.WunderLogger;

import javax.inject.Inject;

@AndroidEntryPoint(Fragment.class)
public class BaseFeature extends Hilt_BaseFeature {

    @Inject
    protected WunderLogger log;

    protected boolean isAvailable = false;
    protected boolean isEnabled = false;
    protected boolean isAdded = false;

    /**
     * Set only by enableFeature, so onAttach runs onEnableFeature for that add and not for any
     * other attach.
     */
    private boolean isAttachedToEnableFeature = false;

    /*package*/final void enableFeature(Activity parent) {
        if(!isEnabled && isAvailable) {
            isAttachedToEnableFeature = true;
            // isAdded stops the same fragment being added twice; finishFeatureSetup clears it.
            if(!isAdded) {
                isAdded = true;
                ((FragmentActivity)parent).getSupportFragmentManager().beginTransaction()
                        .add(this, "Feature")
                        .commitAllowingStateLoss();
            } else {
                log.error("Feature fragment already added: " + getClass());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(isAttachedToEnableFeature) {
            isAttachedToEnableFeature = false;
            onEnableFeature();
        }
    }

    protected void onEnableFeature() {
    }

    /*package*/final void finishFeatureSetup(boolean isEnabled) {
        this.isEnabled = isEnabled;
        if(isAdded) {
            isAdded = false;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isEnabled() {
        return isEnabled;
    }
}
