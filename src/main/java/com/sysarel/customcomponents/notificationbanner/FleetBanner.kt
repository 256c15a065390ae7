/*
 * Shows a colored notification banner inside an anchor ViewGroup, tints the window's status bar to
 * match it, and later slides it away and puts the status bar color back. Callers build the banner,
 * optionally call setAction, then call show. A tap, the action button or an optional timer leads
 * to dismiss. The status bar state that show records (defaultStatusBarColor,
 * setLightStatusBarOnHide and the view's tag) is read back by restoreStatusBar during dismiss.
 * onDismissed fires once the banner is gone, or right away when it could not be shown.
 */
package com.sysarel.customcomponents.notificationbanner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.children
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.sysarel.customcomponents.R
import com.sysarel.customcomponents.databinding.NotificationBannerLayoutBinding
import com.sysarel.customcomponents.extension.*
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * The constructor only inflates and binds the layout; nothing is added to anchorView until show.
 * The duration is in milliseconds, and DURATION_INDEFINITE turns the auto-dismiss timer off.
 */
class FleetBanner @JvmOverloads constructor(
    private val activity: Activity,
    private val currentWindow: Window? = activity.window,
    private val anchorView: ViewGroup,
    title: String,
    message: String,
    private val type: BannerType = BannerType.Success,
    private val listener: () -> Unit = {},
    private val duration: Long = DURATION_INDEFINITE
) {
    // Set in show right after the light status bar flag is cleared. restoreStatusBar leaves the
    // color alone when both this and the window's current flag report light.
    private var setLightStatusBarOnHide: Boolean = false
    // The value used to restore the original status bar color
    private var defaultStatusBarColor: Int? = currentWindow?.statusBarColor
    // Inflated with attachToRoot false so that show controls when the view joins anchorView.
    private val view: View =
        activity.layoutInflater.inflate(R.layout.notification_banner_layout, anchorView, false)
    private val binding = NotificationBannerLayoutBinding.bind(view)
    // Holds the auto-dismiss timer subscription so that dismiss can cancel it.
    private val durationDisposable = CompositeDisposable()

    // Listeners
    var onDismissed: () -> Unit = {}

    // setAttributesFromType runs first, so the action button stays hidden until setAction is
    // called.
    init {
        setAttributesFromType()
        binding.bannerTitle.text = title
        binding.bannerMessage.text = message
    }

    // Initializations

    private fun setAttributesFromType() {
        with(binding) {
            root.setBackgroundResource(type.backgroundColorRes)
            bannerIcon.setImageResource(type.iconRes)
            bannerIcon.tint(type.iconTint)
            bannerTitle.setTextColor(activity.colorRes(type.titleTextColorRes))
            bannerMessage.setTextColor(activity.colorRes(type.messageTextColorRes))
            bannerActionButton.hide()
            // Tapping the banner body dismisses it and then calls the constructor listener.
            root.setOnClickListener {
                dismiss()
                listener()
            }
        }
    }

    // Public functions

    fun setAction(action: CharSequence, listener: () -> Unit = {}) {
        // The button calls this listener, not the constructor one, after dismissing.
        with(binding.bannerActionButton) {
            show()
            text = action
            setOnClickListener {
                dismiss()
                listener()
            }
        }
    }

    fun show() {
        // Nothing is shown when the anchor is detached or the activity's lifecycle is not running,
        // but onDismissed still fires so callers get a completion.
        if (!anchorView.isAttachedToWindow || (activity is AppCompatActivity && !activity.isLifecycleRunning)) {
            onDismissed()
            return
        }
        // Get action bar color if there is any, otherwise use the default status bar color
        anchorView.children.firstOrNull { it.tag is Int }
            ?.tag?.let { defaultStatusBarColor = it as Int }
        // Remove duplicates FleetBanner's in the root view
        anchorView.children
            .filter { child -> runCatching { NotificationBannerLayoutBinding.bind(child) }.isSuccess }
            .toList()
            .forEach { anchorView.removeView(it) }
        // Apply colors
        val bannerColor = activity.colorRes(type.backgroundColorRes)
        // The tag lookup runs before the old banners are removed, so a replaced banner's saved
        // color is inherited. Example: status bar X and banner Y give tag X, which the next banner
        // then restores to. When the colors are equal the tag is null.
        view.tag = if (defaultStatusBarColor != null && defaultStatusBarColor != bannerColor)
            defaultStatusBarColor else null
        // Apply layout
        anchorView.addView(binding.root)
        // Apply status bar color
        currentWindow?.let {
            it.clearLightStatusBar()
            // Read after clearing, so this is true only if the window still reports a light status
            // bar.
            setLightStatusBarOnHide = it.isLightStatusBar()
            // Repaints when there is no known default or the default differs from the banner
            // color.
            if (defaultStatusBarColor == null || defaultStatusBarColor != bannerColor) {
                it.setCustomStatusBarColor(color = bannerColor)
            }
        }
        // Apply animation
        binding.root.clearAnimation()
        // Waits for the first pre-draw so that the view has been laid out before the spring
        // starts.
        OneShotPreDrawListener.add(binding.root) {
            createSpringAnimation().start()
        }
        // Apply duration
        if (duration == DURATION_INDEFINITE) return
        // After the duration in milliseconds, dismiss runs on the main thread.
        durationDisposable.add(
            Observable
                .timer(duration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dismiss() }
        )
    }

    fun dismiss() {
        // Remove duration listener if it runs
        if (!durationDisposable.isDisposed) durationDisposable.dispose()
        // Hide with or without animation
        if (!binding.root.isAttachedToWindow || binding.root.parent == null) {
            // The view never made it on screen, so the status bar is restored and listeners are
            // notified without animating.
            restoreStatusBar()
            onDismissed()
            return
        }
        binding.root.clearAnimation()
        // Ensures that restoreStatusBar runs at most once per hide animation.
        var statusBarRestored = false
        binding.root
            .animate()
            .translationY(binding.root.height * GRAVITY_TOP)
            .setDuration(ANIMATION_DURATION_HIDE)
            .setInterpolator(FastOutSlowInInterpolator())
            .setUpdateListener {
                // With 300 ms and 0.70, the color switches back after about 210 ms, before the
                // slide ends.
                if (!statusBarRestored && it.animatedFraction > ANIMATION_FRACTION) {
                    restoreStatusBar()
                    statusBarRestored = true
                }
            }
            .withEndAction {
                // Removal and notification wait until the slide-up finishes.
                anchorView.removeView(binding.root)
                onDismissed()
            }
            .start()
    }

    // Private functions

    private fun restoreStatusBar() {
        // Restore the status bar to its original color
        currentWindow?.let {
            // Skips the restore when both the recorded and the current light flags are set.
            val shouldRestoreStatusBar =
                !(setLightStatusBarOnHide && it.isLightStatusBar())
            if (shouldRestoreStatusBar) {
                val bannerColor = activity.colorRes(type.backgroundColorRes)
                // Restores only a known default that differs from the banner color.
                if (defaultStatusBarColor != null && defaultStatusBarColor != bannerColor) {
                    it.setCustomStatusBarColor(color = defaultStatusBarColor!!)
                }
            }
        }
    }

    // Springs the view's Y toward -16 dp, so it settles slightly above the anchor's top with a
    // medium bounce.
    private fun createSpringAnimation() = SpringAnimation(binding.root, DynamicAnimation.Y).apply {
        spring = SpringForce(-16.dpToPixel())
        spring.stiffness = SpringForce.STIFFNESS_LOW
        spring.dampingRatio = SpringForce.DAMPING_RATIO_MEDIUM_BOUNCY
    }

    // Internal classes

    sealed class BannerType(
        @ColorRes
        var backgroundColorRes: Int,
        @ColorRes
        var titleTextColorRes: Int,
        @ColorRes
        var messageTextColorRes: Int,
        @ColorRes
        var iconTint: Int,
        @DrawableRes
        var iconRes: Int
    ) {
        /**
         * Each type fixes the background, text and icon tint colors plus the icon. Neutral uses a
         * white background with black text and icon.
         */
        object Neutral : BannerType(
            android.R.color.white,
            android.R.color.black,
            android.R.color.black,
            android.R.color.black,
            R.drawable.ic_notification
        )

        object Error : BannerType(
            R.color.notification_message_error,
            android.R.color.white,
            android.R.color.white,
            android.R.color.white,
            R.drawable.ic_warning
        )

        object Success : BannerType(
            R.color.notification_message_success,
            android.R.color.white,
            android.R.color.white,
            android.R.color.white,
            R.drawable.ic_done
        )
    }

    // Companion

    companion object {
        /**
         * Durations are in milliseconds.
         */
        const val DURATION_SHORT = 2500L
        const val DURATION_LONG = 5000L
        /**
         * A sentinel that show checks to skip the timer.
         */
        const val DURATION_INDEFINITE = -1L

        private const val ANIMATION_DURATION_HIDE = 300L
        /**
         * The share of the hide animation that must pass before the status bar color is restored.
         */
        private const val ANIMATION_FRACTION = 0.70
        /**
         * Multiplies the view height so the hide animation moves the banner upward by its own
         * height.
         */
        private const val GRAVITY_TOP = -1f
    }

}
