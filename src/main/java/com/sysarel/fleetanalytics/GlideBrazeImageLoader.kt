/*
 * Both hooks that fill a view go to one helper, which loads the image into the ImageView
 * asynchronously. Both hooks that return a bitmap go to another, which blocks until the image is
 * decoded. Each load applies the shared requestOptions, which setOffline replaces. The message,
 * card, extras and view bounds are not used.
 */
package com.sysarel.fleetanalytics

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.ImageView
import com.braze.enums.BrazeViewBounds
import com.braze.images.IBrazeImageLoader
import com.braze.models.cards.Card
import com.braze.models.inappmessage.IInAppMessage
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import timber.log.Timber

/**
 * Loads Braze's in-app message, content card and push images with Glide, so they share the app's
 * image cache. Offline, only cached images are shown.
 */
class GlideBrazeImageLoader : IBrazeImageLoader {

    /**
     * setOffline replaces this rather than changing it, and each load reads it when it starts.
     */
    private var requestOptions = RequestOptions()

    override fun renderUrlIntoInAppMessageView(
        context: Context,
        inAppMessage: IInAppMessage,
        imageUrl: String,
        imageView: ImageView,
        viewBounds: BrazeViewBounds?
    ) = renderUrlIntoView(context, imageUrl, imageView)

    override fun renderUrlIntoCardView(
        context: Context,
        card: Card,
        imageUrl: String,
        imageView: ImageView,
        viewBounds: BrazeViewBounds?
    ) = renderUrlIntoView(context, imageUrl, imageView)

    override fun getPushBitmapFromUrl(
        context: Context,
        extras: Bundle?,
        imageUrl: String,
        viewBounds: BrazeViewBounds?
    ): Bitmap? = getBitmapFromUrl(context, imageUrl)

    override fun getInAppMessageBitmapFromUrl(
        context: Context,
        inAppMessage: IInAppMessage,
        imageUrl: String,
        viewBounds: BrazeViewBounds?
    ): Bitmap? = getBitmapFromUrl(context, imageUrl)

    override fun setOffline(isOffline: Boolean) {
        // Passing false turns cache-only loading off again.
        requestOptions = requestOptions.onlyRetrieveFromCache(isOffline)
    }

    private fun renderUrlIntoView(context: Context, imageUrl: String, imageView: ImageView) {
        Glide.with(context).load(imageUrl).apply(requestOptions).into(imageView)
    }

    /** Braze calls this off the main thread, so it waits for Glide; a failed load gives null. */
    private fun getBitmapFromUrl(context: Context, imageUrl: String): Bitmap? = try {
        // submit() without a size decodes the image at its original size, and get() holds the
        // calling thread until that finishes or fails.
        Glide.with(context).asBitmap().apply(requestOptions).load(imageUrl).submit().get()
    } catch (e: Exception) {
        // Any failure, including an interrupted wait, is logged with its URL instead of reaching
        // Braze.
        Timber.w(e, "Braze image %s not loaded", imageUrl)
        null
    }
}
