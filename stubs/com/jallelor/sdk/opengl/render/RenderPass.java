/*
 * Stand-in for the ID-scan SDK (the vendor's identity verification service under com.ixrerex /
 * com.jallelor), which no registry serves and which can't be had here: only what the app's files
 * call, written from those calls.
 */
package com.jallelor.sdk.opengl.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One GL drawing step over a quad given as a triangle strip of 2D vertices. Shaders read the quad
 * from attribute a_position, the view size from u_viewSize, input texture i from u_texture{i} and
 * its size from u_textureSize{i}.
 */
public abstract class RenderPass {

    private final FloatBuffer vertices;

    public RenderPass(float[] vertices) {
        this.vertices = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        this.vertices.put(vertices).position(0);
    }

    /** Draws with input as the source texture into a view of the given size. */
    public abstract void render(int input, int viewWidth, int viewHeight);

    /**
     * Binds the quad and the input textures (texture i on unit i) and sets the size uniforms of
     * program, which must be the program in use when drawing.
     */
    protected void setUniforms(int program, int[] viewSize, int[] textures, int[][] textureSizes) {
        int position = GLES20.glGetAttribLocation(program, "a_position");
        if (position >= 0) {
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        }
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "u_viewSize"), viewSize[0], viewSize[1]);
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "u_texture" + i), i);
        }
        for (int i = 0; i < textureSizes.length; i++) {
            GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "u_textureSize" + i),
                    textureSizes[i][0], textureSizes[i][1]);
        }
    }
}
