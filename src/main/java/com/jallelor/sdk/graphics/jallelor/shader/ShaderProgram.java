/*
 * Base for shader programs: subclasses set the program handle and implement use, and the static
 * helpers each upload one uniform value to a uniform location.
 */
package com.jallelor.sdk.graphics.jallelor.shader;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

public abstract class ShaderProgram {

    protected int handle;

    public abstract void use();

    /**
     * The handle argument here is a uniform location, not a program handle; count 1 sends one
     * vector built from the first four floats.
     */
    public static void setUniform4fv(int handle, float[] value) {
        GLES20.glUniform4fv(handle, 1, FloatBuffer.wrap(value));
    }

    public static void setUniform3fv(int handle, float[] value) {
        GLES20.glUniform3fv(handle, 1, FloatBuffer.wrap(value));
    }

    public static void setUniform1f(int handle, float value) {
        GLES20.glUniform1f(handle, value);
    }

    public static void setUniform2fv(int handle, float[] value) {
        GLES20.glUniform2fv(handle, 1, FloatBuffer.wrap(value));
    }

    /**
     * The lookup queries the current handle; by GL rules it returns -1 when the name is not an
     * active uniform.
     */
    protected final int getUniformLocation(String uniform) {
        return GLES20.glGetUniformLocation(handle, uniform);
    }

    public int getHandle() {
        return handle;
    }

    /**
     * MultiPassRenderer checks this flag to decide whether a pass also gets the renderer's
     * original input texture.
     */
    public boolean isInPlace() {
        return false;
    }
}
