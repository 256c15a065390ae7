package com.sysarel.businesscomponents.extension

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.sysarel.customcomponents.extension.hide
import com.sysarel.customcomponents.extension.show
import java.io.File
import java.lang.ref.WeakReference

/**
 * Loads the image at [url] into the view; a null or empty address clears it.
 */
fun ImageView.loadImage(url: String?) {
    if (url.isNullOrEmpty()) {
        // Clearing cancels a pending load, so an earlier request can't land later in a reused
        // view.
        Glide.with(this).clear(this)
        setImageDrawable(null)
    } else {
        Glide.with(this).load(url).into(this)
    }
}

/**
 * Shows the picture in [file]; a missing file clears the view.
 */
fun ImageView.loadFileAsImage(file: File?) {
    if (file == null || !file.exists()) {
        Glide.with(this).clear(this)
        setImageDrawable(null)
    } else {
        // The file of a slot is written again when it is retaken, so it is never taken from cache.
        Glide.with(this).load(file).signature(com.bumptech.glide.signature.ObjectKey(file.lastModified()))
            .into(this)
    }
}

/**
 * Puts a bullet in front of each non-empty line of the text.
 */
fun TextView.toBulletFormat() {
    // toString drops any styling the text had. A null text leaves the view untouched; a text of
    // only blank lines becomes empty.
    val lines = text?.toString()?.lines()?.filter { it.isNotBlank() } ?: return
    val builder = SpannableStringBuilder()
    lines.forEachIndexed { index, line ->
        val start = builder.length
        builder.append(line.trim())
        builder.setSpan(BulletSpan(BULLET_GAP), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // No newline follows the last line, so no empty bulleted line is left at the end.
        if (index < lines.lastIndex) builder.append('\n')
    }
    text = builder
}

/**
 * This is in pixels, as BulletSpan takes it, and is not scaled by screen density.
 */
private const val BULLET_GAP = 24

/**
 * Bottom dialogs shown one at a time: the one shown and those waiting, each under its key.
 */
internal object DialogQueue {
    /**
     * Weak references keep the queue from holding dismissed views alive. A collected view counts
     * as nothing shown. Views are touched only on the main thread, so no locking is used.
     */
    internal var current: Pair<String, WeakReference<View>>? = null
    /**
     * Insertion order decides which dialog comes up next: the one queued first.
     */
    internal val waiting = LinkedHashMap<String, WeakReference<View>>()

    fun show(key: String, view: View) {
        val shown = current?.second?.get()
        when {
            // Nothing shown, or this very view (now showing what the new key names): it is shown.
            shown == null || shown === view -> {
                current = key to WeakReference(view)
                view.show()
            }
            // A key already waiting is not queued a second time.
            waiting.containsKey(key) -> Unit
            else -> {
                waiting[key] = WeakReference(view)
                view.hide()
            }
        }
    }

    fun hide(view: View) {
        view.hide()
        // Entries whose view has been collected are dropped along with the one hidden.
        waiting.entries.removeAll { it.value.get() == null || it.value.get() === view }
        // When the shown view is gone, hiding any view brings up the next one waiting.
        if (current?.second?.get() === view || current?.second?.get() == null) {
            current = null
            // The next one waiting whose view still exists comes up.
            while (waiting.isNotEmpty()) {
                val next = waiting.entries.first()
                // The entry is removed before the check, so a collected one is skipped rather than
                // tried again.
                waiting.remove(next.key)
                val nextView = next.value.get() ?: continue
                current = next.key to next.value
                nextView.show()
                break
            }
        }
    }
}

/**
 * Shows this dialog view now if no other queued dialog is shown, else once those before it are
 * hidden; [key] names it, so the same dialog is never queued twice.
 */
fun View.showDialogQueue(key: String) = DialogQueue.show(key, this)

/**
 * Hides this dialog view and shows the next one waiting.
 */
fun View.hideDialogQueue() = DialogQueue.hide(this)
