/*
 * Models the states reported to a listener as subclasses that are visited through StateVisitor.
 * Each subclass's accept first calls super.accept, which calls visitState, and then calls its own
 * visit method, so a listener receives two callbacks per state. dispatch posts that visit through
 * Dispatcher instead of running it in the caller. The isTerminal, isReady and isFailure flags
 * default to false, and subclasses override them.
 */
package com.jallelor.sdk.if_.state;

import com.jallelor.sdk.core.exception.JalleLorException;
import com.jallelor.sdk.flow.Event;
import com.jallelor.sdk.if_.shape.ShapeSet;
import com.jallelor.sdk.util.Dispatcher;

public abstract class State {
    public interface StateVisitor {
        void visitWrapper(Wrapper state);
        void visitReady(Ready state);
        void visitDetection(final Detection state);
        void visitMessage(final Message state);
        void visitStatus(final StatusState state);
        void visitIdle(final Idle state);
        void visitProgress(final Progress state);
        void visitFailure(final Failure state);
        void visitState(final State state);
    }

    /**
     * Carries an Event and reports isFailure as true, so StateHolder drops every state set after
     * it.
     */
    public static final class Wrapper extends State {
        private final Event event;

        public Wrapper(Event event) {
            this.event = event;
        }

        @Override
        public void accept(StateVisitor listener) {
            // Calling super first makes visitState run before visitWrapper; the other subclasses
            // follow the same order.
            super.accept(listener);
            listener.visitWrapper(this);
        }

        @Override
        public boolean isFailure() {
            return true;
        }

        public Event getEvent() {
            return this.event;
        }

    }

    public static final class Ready extends State {
        @Override
        public void accept(StateVisitor listener) {
            super.accept(listener);
            listener.visitReady(this);
        }

        @Override
        public boolean isFailure() {
            return false;
        }
    }

    public static final class Detection extends State {

        private final int count;
        private final ShapeSet shapeSet;
        private final float score;

        public Detection(final ShapeSet shapes, final int width, final float height, final float score) {
            this.shapeSet = shapes;
            this.count = width;
            this.score = score;
        }

        @Override
        public void accept(StateVisitor listener) {
            super.accept(listener);
            listener.visitDetection(this);
        }

        /**
         * The empty form has a null shape set, so hasNoShapes is true, count is 0 and score is 0.
         */
        public Detection() {
            this.shapeSet = null;
            this.count = 0;
            this.score = 0f;
        }

        @Override
        public String toString() {
            // Appends the ShapeSet's own text, for example its colour symbol and character, or the
            // text null when there is no set.
            return super.toString() + " (" + shapeSet + ")";
        }

        public float getScore() {
            return score;
        }

        @Override
        public boolean isTerminal() {
            return true;
        }

        /**
         * Only a null set counts as having no shapes; a set with an empty list still returns
         * false.
         */
        public boolean hasNoShapes() {
            return this.shapeSet == null;
        }

        public int getCount() {
            return count;
        }

        public ShapeSet getShapeSet() {
            return shapeSet;
        }
    }

    public static final class StatusState extends State {

        private final LightingStatus status;

        public StatusState(final LightingStatus status) {
            this.status = status;
        }

        @Override
        public void accept(StateVisitor listener) {
            super.accept(listener);
            listener.visitStatus(this);
        }

        /**
         * True only for LightingStatus.READY; this is the one subclass that overrides isReady.
         */
        @Override
        public boolean isReady() {
            return status == LightingStatus.READY;
        }

        @Override
        public String toString() {
            // Builds the label from the class name directly instead of the cached name in the base
            // class.
            return StatusState.class.getSimpleName() + " (" + status + ")";
        }

        @Override
        public boolean isTerminal() {
            return true;
        }

        public LightingStatus getState() {
            return status;
        }
    }

    public static final class Progress extends State {
        private final double progress;
        private final String label;

        public Progress(final double progress, final String label) {
            this.progress = progress;
            this.label = label;
        }

        @Override
        public void accept(StateVisitor listener) {
            super.accept(listener);
            listener.visitProgress(this);
        }

        @Override
        public String toString() {
            // Produces text such as Progress (0.5 - Loading) from the base name, the fraction and
            // the label.
            return super.toString() + " (" + progress + " - " + label + ")";
        }

        public String getLabel() {
            return label;
        }

        @Override
        public boolean isTerminal() {
            return true;
        }

        public double getProgress() {
            return progress;
        }
    }

    public static final class Message extends State {

        private final String message;

        public Message(final String message) {
            this.message = message;
        }

        @Override
        public void accept(StateVisitor listener) {
            super.accept(listener);
            listener.visitMessage(this);
        }

        public String getText() {
            return message;
        }
    }

    public static final class Failure extends State {

        private final JalleLorException error;

        public Failure(JalleLorException exception) {
            error = exception;
        }

        @Override
        public void accept(StateVisitor listener) {
            super.accept(listener);
            listener.visitFailure(this);
        }

        @Override
        public String toString() {
            // Reads the reason and message from the stored exception, so a Failure built with null
            // throws here.
            return super.toString() + " - " + error.getReason() +  " - " + error.getMessage();
        }

        @Override
        public boolean isFailure() {
            return true;
        }

        public JalleLorException getException() {
            return error;
        }
    }

    /**
     * Keeps every default flag; StateHolder uses a shared instance as its starting state.
     */
    public static final class Idle extends State {
        @Override
        public void accept(StateVisitor listener) {
            super.accept(listener);
            listener.visitIdle(this);
        }
    }

    /**
     * Filled with the simple class name on the first toString and reused after that.
     */
    private String name;

    public void accept(StateVisitor listener) {
        listener.visitState(this);
    }

    /**
     * Final, so every subclass is delivered through Dispatcher; the listener runs when the posted
     * task runs, not during this call.
     */
    public final void dispatch(StateVisitor listener) {
        Dispatcher.post(() -> accept(listener));
    }

    @Override
    public String toString() {
        if (name == null) name =  getClass().getSimpleName();
        return name;
    }

    /**
     * Detection, StatusState and Progress override this to return true.
     */
    public boolean isTerminal() {
        return false;
    }

    public boolean isReady() { return false; }

    public boolean isFailure() { return false; }
}
