/*
 * Runs a list of shader passes in sequence, each reading the texture written by the pass before
 * it, and alternates between two offscreen targets that are rebuilt whenever the view size
 * changes. Passes are added with addPass before render; the first pass reads the caller's input
 * texture and the last one draws into whatever framebuffer is bound at that point, not into a
 * target. A pass that reports isInPlace also receives the caller's original input as a second
 * texture. With no passes, render only makes sure the targets exist.
 */
package com.jallelor.sdk.graphics.jallelor.shader;

import android.opengl.GLES20;

import com.jallelor.sdk.opengl.render.RenderPass;
import com.jallelor.sdk.opengl.render.RenderTarget;

import java.util.ArrayList;

public class MultiPassRenderer extends RenderPass {

    private RenderTarget pongTarget;
    private RenderTarget pingTarget;

    private ArrayList<ShaderProgram> passes = new ArrayList<>();

    public MultiPassRenderer(float[] vertices) {
        super(vertices);
    }

    public void addPass(ShaderProgram pass) {
        passes.add(pass);
    }

    /**
     * Each target is recreated when it is missing or when its width or height no longer match the
     * view; the two targets sit on texture units 4 and 5.
     */
    private void ensureTargets(int viewWidth, int viewHeight) {
        if (pingTarget == null || pingTarget.getHeight() != viewHeight || pingTarget.getWidth() != viewWidth) {
            pingTarget = new RenderTarget(viewWidth, viewHeight, GLES20.GL_TEXTURE4);
        }

        if (pongTarget == null || pongTarget.getHeight() != viewHeight || pongTarget.getWidth() != viewWidth) {
            pongTarget = new RenderTarget(viewWidth, viewHeight, GLES20.GL_TEXTURE5);
        }
    }

    // Render steps alternate PING->PONG->PING->PONG etc.
    @Override
    public void render(int input, int viewWidth, int viewHeight) {
        ensureTargets(viewWidth, viewHeight);

        RenderTarget output = null;

        // With three passes: pass 0 reads the input and writes ping, pass 1 reads ping and writes
        // pong, and pass 2 reads pong and draws to the bound framebuffer. With a single pass, that
        // pass is also the final one and reads the input directly.
        for (int passNumber = 0; passNumber < passes.size(); passNumber++) {
            // The input to each pass is the previous pass's output. First pass takes the renderer's input.
            int passInput;
            if (passNumber == 0) {
                output = pingTarget;
                passInput = input;
            } else {
                if (output == pingTarget) {
                    passInput = pingTarget.getTexture();
                    output = pongTarget;
                } else {
                    passInput = pongTarget.getTexture();
                    output = pingTarget;
                }
            }
            ShaderProgram shader = passes.get(passNumber);
            // The last-pass test comes before the in-place test, so a final pass gets only its one
            // input even when isInPlace is true.
            if (passNumber == passes.size() - 1) {
                drawFinalPass(shader, viewWidth, viewHeight, passInput);
            } else if (!shader.isInPlace()) {
                drawPass(shader, viewWidth, viewHeight, passInput, output);
            } else { // In place passes also take the renderer's original input as their second input
                drawPassWithSecondInput(shader, viewWidth, viewHeight, passInput, input, output);
            }
        }
    }

    private void drawPass(ShaderProgram shader, int viewWidth, int viewHeight, int input, RenderTarget output) {
        setUniforms(shader.getHandle(), new int[]{viewWidth, viewHeight}, new int[]{input}, new int[][]{{viewWidth, viewHeight},{viewWidth, viewHeight}});

        shader.use();

        // The target is bound before clearing so the clear and the draw both land in the target;
        // the four vertices drawn as a triangle strip form a single quad.
        output.bind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // The second clear acts on whichever framebuffer unbind leaves bound.
        output.unbind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    private void drawPassWithSecondInput(ShaderProgram shader, int viewWidth, int viewHeight, int input, int input2, RenderTarget output) {
        setUniforms(shader.getHandle(), new int[]{viewWidth, viewHeight}, new int[]{input, input2}, new int[][]{{viewWidth, viewHeight},{viewWidth, viewHeight}});

        shader.use();

        output.bind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        output.unbind();
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    private void drawFinalPass(ShaderProgram shader, int viewWidth, int viewHeight, int input) {
        setUniforms(shader.getHandle(), new int[]{viewWidth, viewHeight}, new int[]{input}, new int[][]{{viewWidth, viewHeight},{viewWidth, viewHeight}});

        shader.use();

        // No bind or clear happens here, so the quad goes into the framebuffer that is current
        // after the previous pass's unbind, or into the caller's framebuffer when there is only
        // one pass.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
