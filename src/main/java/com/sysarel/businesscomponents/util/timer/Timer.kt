/*
 * Provides the shared state and guards for coroutine-driven countdown or count-up timers, with
 * subclasses supplying start. The running state comes only from whether the held Job is active.
 * Subclasses are expected to call hasError before launching their job. pause cancels the job but
 * keeps its reference, while stop also clears it.
 */
package com.sysarel.businesscomponents.util.timer

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.sysarel.lib_logger.WunderLogger
import java.util.Calendar
import kotlinx.coroutines.Job

abstract class Timer(private val log: WunderLogger) {

    /**
     * Compose-observable seconds value; reset writes resetTimeInSec back into it.
     */
    val timeInSeconds: MutableState<Long> = mutableStateOf(0)
    protected var resetTimeInSec: Long = 0
    protected var job: Job? = null

    private var isRunning: Boolean = false

    abstract fun start(startTime: Calendar? = null, durationInSec: Long?, onError: (Error) -> Unit)

    /**
     * A cancelled or completed job counts as not running, so this is false after both pause and
     * stop.
     */
    fun isRunning(): Boolean {
        if (job != null)
            job?.apply {
                return this.isActive
            }
        return false
    }

    /**
     * Keeping the cancelled job reference means hasError skips its future-start check after a
     * pause, but not after stop.
     */
    fun pause() {
        job?.cancel()
        job?.cancel()
    }

    fun reset() {
        timeInSeconds.value = resetTimeInSec
    }

    fun stop() {
        job?.cancel()
        job = null
    }

    protected fun hasError(startTime: Calendar?, onError: (Error) -> Unit): Boolean {
        when {
            isRunning() -> {
                log.error("Could not start Timer. Already running.")
                onError.invoke(Error.IS_ALREADY_RUNNING)
                return true
            }
            // Rejects a future start time only when no job is held, that is, before the first
            // start or after stop.
            startTime != null && Calendar.getInstance().before(startTime) && job == null -> {
                log.error("Could not start Timer. Start time is in future.")
                onError.invoke(Error.START_TIME_IN_FUTURE)
                return true
            }
            else -> return false
        }
    }

    enum class Error {
        IS_ALREADY_RUNNING, START_TIME_IN_FUTURE, NO_DURATION, ALREADY_FINISHED
    }
}
