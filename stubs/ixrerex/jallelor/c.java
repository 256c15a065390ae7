/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package ixrerex.jallelor;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.constraintlayout.motion.widget.MotionLayout;

/**
 * The face-scan help animation (the SDK's own class name is obfuscated; its calls are kept as they
 * are): shows the help image on the help background in the motion layout and fades it in.
 */
public class c {

    /** How long the help image takes to fade in. */
    static final long FADE_IN_MS = 600;

    private final Context context;
    private MotionLayout motionLayout;
    private boolean gpa;
    private Drawable helpImage;

    public c(Context context) {
        this.context = context;
    }

    /** The motion layout to animate in, and whether the scan runs in GPA mode (kept, not shown). */
    public void a(MotionLayout motionLayout, boolean gpa) {
        this.motionLayout = motionLayout;
        this.gpa = gpa;
    }

    /** The help image (a drawable resource id, -1 for none) and the background colour. */
    public void a(Resources resources, int helpImage, int helpBackground) {
        this.helpImage = helpImage == -1 ? null : resources.getDrawable(helpImage, context.getTheme());
        if (motionLayout != null) {
            motionLayout.setBackgroundColor(helpBackground);
        }
    }

    /** Starts the animation. */
    public void a() {
        if (motionLayout == null || helpImage == null) {
            return;
        }
        ImageView image = new ImageView(context);
        image.setImageDrawable(helpImage);
        image.setAlpha(0f);
        motionLayout.addView(image, new MotionLayout.LayoutParams(
                MotionLayout.LayoutParams.MATCH_PARENT, MotionLayout.LayoutParams.MATCH_PARENT));
        image.animate().alpha(1f).setDuration(FADE_IN_MS).start();
    }
}
