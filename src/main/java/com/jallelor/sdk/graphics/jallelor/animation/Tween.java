/*
 * Produces a value that moves from a start value to an end value over a fixed time measured by the
 * wall clock from start(); subclasses supply the blend in interpolate, which getValue calls with a
 * progress fraction.
 */
package com.jallelor.sdk.graphics.jallelor.animation;

public abstract class Tween<T> {

    final T from, to;
    private final long duration;
    private long startTime = -1;

    Tween(long duration, T from, T to) {
        this.duration = duration;
        this.from = from;
        this.to = to;
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public T getValue() {
        if (startTime == -1) return from;
        // Elapsed time is capped at duration, so progress stops at 1.0: with a duration of 1000,
        // 250 ms gives 0.25 and 1500 ms gives 1.0.
        long elapsed = Math.min(System.currentTimeMillis() - startTime, duration);
        float progress = (float) elapsed / (float) duration;
        return interpolate(progress);
    }

    protected abstract T interpolate(float progress);

}
