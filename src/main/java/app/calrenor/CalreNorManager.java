package app.calrenor;

import android.os.Handler;
import android.os.Looper;

import app.injection.ApplicationModule;

import com.sysarel.lib_logger.WunderLogger;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import javax.inject.Inject;

public class CalreNorManager {
    @Inject
    protected WunderLogger log;

    private Listener listener;

    /**
     * Messages waiting for display, kept separate from the active ones that are on screen with
     * running timers.
     */
    private final Queue<HudMessage> messageQueue = new ArrayDeque<>();
    private final List<ActiveMessageHandle> activeMessages = new ArrayList<>();

    public CalreNorManager() {
        // Fields are injected here rather than through the constructor, so log is only usable
        // after this line.
        ApplicationModule.getAggregatorEntryPoint().inject(this);
    }

    /**
     * Posts the message to the internal message queue for processing; will only be enqueued if
     * not already enqueued.
     * @param message The message to add
     */
    public void post(HudMessage message) {
        // Return if already queued
        if (messageQueue.contains(message)) {
            log.error("Unable to post message; message already enqueued!");
            return;
        }

        ActiveMessageHandle activeMessageHandle = getActiveMessageHandle(message);

        // Update timer and return when we are already displaying the message
        if (activeMessageHandle != null) {
            activeMessageHandle.startTimer(this);
            return;
        }

        // Enqueue message
        messageQueue.add(message);

        // Notify listener...
        if (listener != null) {
            listener.onMessagesAdded(this);
        }
    }

    private ActiveMessageHandle getActiveMessageHandle(HudMessage message) {
        // Return if already added
        for (ActiveMessageHandle alreadyAddedMessage : activeMessages) {
            if (alreadyAddedMessage.isMessageEqual(message)) {
                return alreadyAddedMessage;
            }
        }

        return null;
    }

    /**
     * Called by listeners to retrieve the next pending message in the internal message queue.
     * Removes that message from the queue; message display duration starts when the returned list is not empty.
     * @return A list of messages to display.
     */
    public List<HudMessage> dequeueMessages() {
        List<HudMessage> messages = new ArrayList<>();
        // Removes at most one message per call even when several are queued.
        if (messageQueue.size() > 0) {
            HudMessage message = messageQueue.remove();

            ActiveMessageHandle activeMessageHandle = new ActiveMessageHandle(message);
            activeMessageHandle.startTimer(this);
            // The timer starts at dequeue, before the view has appeared, so the animation time
            // counts toward the display duration.
            activeMessages.add(activeMessageHandle);

            messages.add(message);
        }

        return messages;
    }

    /**
     * This method is called when a particular message should be closed and removed.
     * @param message The message to close
     */
    public void close(HudMessage message) {
        // Closing a message that is not active does nothing, and queued copies stay in the queue.
        ActiveMessageHandle activeMessageHandle = getActiveMessageHandle(message);

        if (activeMessageHandle != null) {
            activeMessageHandle.deactivate();
            // The timer is cancelled before removal, so a pending timeout cannot close the message
            // a second time.
            activeMessages.remove(activeMessageHandle);

            // Notify listener of removed message
            if (listener != null) {
                listener.onActiveMessageRemoved(message);
            }

            // Show possible additional messages
            if (activeMessages.size() == 0 && messageQueue.size() > 0) {
                // Notify listener due to additional messages
                if (listener != null) {
                    listener.onMessagesAdded(this);
                }
            }
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Interface that should be implemented by classes that want to listen to state changes.
     */
    public interface Listener {
        /**
         * Informs the listeners about queued messages, via parameter hudManager.
         */
        void onMessagesAdded(CalreNorManager hudManager);

        /**
         * Informs the listener that the specified message was removed from the active messages.
         */
        void onActiveMessageRemoved(HudMessage message);
    }

    /**
     * Event indicating that a message has timed out.
     */
    static class EventTimeOut implements HudMessage.Event {
        private EventTimeOut() {}
    }

    /**
     * Event indicating that a message was tapped.
     */
    static class EventClick implements HudMessage.Event {

    }

    /**
     * This class describes a handle that keeps track of a particular message; start, stop and keeps track
     * of the display timer.
     */
    private static class ActiveMessageHandle {
        private final HudMessage message;
        private final Handler timeoutHandler;

        private ActiveMessageHandle(HudMessage message) {
            this.message = message;
            // A display duration of -1 means the message never times out
            timeoutHandler = (message.getDisplayDurationMilliseconds() == -1L)
                    ? null
                    : new Handler(Looper.getMainLooper());
        }

        private boolean isMessageEqual(HudMessage message) {
            return message != null && message.equals(this.message);
        }

        /**
         * Starts the timer for the internal message; previously running timer will be reset.
         */
        private void startTimer(CalreNorManager hudManager) {
            if (timeoutHandler == null) {
                return;
            }

            // Reset handler
            timeoutHandler.removeCallbacksAndMessages(null);

            // Start timeout timer
            timeoutHandler.postDelayed(() -> message.onEvent(new EventTimeOut(), hudManager), message.getDisplayDurationMilliseconds());
        }

        private void deactivate() {
            if (timeoutHandler != null) {
                timeoutHandler.removeCallbacksAndMessages(null);
            }
        }
    }
}
