/*
 * Tests how StateHolder filters the states it is given. Some repeated TOO_FAR statuses are
 * dropped, other statuses are held back right after READY, and everything after a failure is
 * dropped. getState changes at once, but the delivered list is compared only after the main looper
 * has run. Only visitState records; the typed visit methods are empty.
 */
package com.jallelor.sdk.if_.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jallelor.sdk.core.exception.JalleLorException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StateHolderTest {

    @Test
    public void statusUpdatesAreFilteredAndNothingFollowsAFailure() {
        List<State> delivered = new ArrayList<>();
        // Because only visitState records, the list holds every state the holder passed on, in
        // order and whatever its type.
        StateHolder holder = new StateHolder(new State.StateVisitor() {
            @Override public void visitWrapper(State.Wrapper state) {}
            @Override public void visitReady(State.Ready state) {}
            @Override public void visitDetection(State.Detection state) {}
            @Override public void visitMessage(State.Message state) {}
            @Override public void visitStatus(State.StatusState state) {}
            @Override public void visitIdle(State.Idle state) {}
            @Override public void visitProgress(State.Progress state) {}
            @Override public void visitFailure(State.Failure state) {}
            @Override public void visitState(State state) { delivered.add(state); }
        });

        State tooFar = new State.StatusState(LightingStatus.TOO_FAR);
        // This is a second, distinct TOO_FAR object: tooFar and stillTooFar are both delivered,
        // while the third TOO_FAR is not.
        State stillTooFar = new State.StatusState(LightingStatus.TOO_FAR);
        holder.setState(tooFar);
        holder.setState(stillTooFar);
        // the same not-ready status again is not re-sent
        holder.setState(new State.StatusState(LightingStatus.TOO_FAR));
        // assertSame checks identity, so the held state must still be this second object and not
        // the equal one set after it.
        assertSame(stillTooFar, holder.getState());

        // a change to ready is sent
        State ready = new State.StatusState(LightingStatus.READY);
        holder.setState(ready);
        assertSame(ready, holder.getState());
        // while ready is fresh, other statuses are held back
        holder.setState(new State.StatusState(LightingStatus.TOO_CLOSE));
        assertSame(ready, holder.getState());

        State failure = new State.Failure(new JalleLorException("camera", "Camera lost"));
        holder.setState(failure);
        holder.setState(new State.Progress(0.5, "uploading"));
        // The progress after the failure is dropped, and the held state remains the failure.
        assertSame(failure, holder.getState());

        // Runs whatever was posted to the main looper before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        // Four deliveries arrive in order; the third TOO_FAR, TOO_CLOSE and the progress never
        // reach the visitor.
        assertEquals(Arrays.asList(tooFar, stillTooFar, ready, failure), delivered);
    }
}
