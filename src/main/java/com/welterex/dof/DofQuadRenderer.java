package com.welterex.dof;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLES32;
import android.util.Size;

import androidx.annotation.RawRes;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/** Wrapper around a basic quad shader program. */
public class DofQuadRenderer {
    /** Shader program ID */
    private int program;

    /** Position shader location */
    private final int positionAttrib;
    /** Texture shader location */
    private final int texCoordAttrib;
    /** Shader location of 'colorImage' uniform, which refers to the quad's color texture. */
    private final int colorImageLocation;
    /** Shader location of 'disparityImage' uniform, which refers to the quad's disparity texture. */
    private final int disparityImageLocation;
    /** Shader location of 'textureWidth' uniform, which is the width of the texture */
    private final int textureWidthLocation;
    /** Shader location of 'textureHeight' uniform, which is the height of the texture */
    private final int textureHeightLocation;
    /** Shader location of 'screenWidth' uniform, which is the width of the output */
    private final int screenWidthLocation;
    /** Shader location of 'screenHeight' uniform, which is the height of the output */
    private final int screenHeightLocation;
    /** Shader location of 'blurMultiplier' uniform, which is a tuning parameter for blur size */
    private final int blurMultiplierLocation;
    /** Shader location of 'convergence' uniform, which is a tuning parameter for where in z the blur is centered */
    private final int convergenceLocation;
    /** Shader location of 'gain' uniform, which is a tuning parameter for the strength of the z effect over a scene */
    private final int gainLocation;

    /** Two triangles, each vertex as x, y, z followed by u, v (30 floats, 120 bytes). */
    private final FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(120).order(ByteOrder.nativeOrder()).asFloatBuffer();

    /**
     * Constructor, loads and links the given vertex and fragment shaders, and
     * initializes all necessary shader locations.
     */
    DofQuadRenderer(Context context, @RawRes int vertexShader, @RawRes int fragmentShader) {
        ((Buffer) vertexBuffer.put(new float[]{
                -1.0f,  -1.0f,  0.0f,
                0.0f,           0.0f,
                1.0f,    -1.0f,  0.0f,
                1.0f,           0.0f,
                -1.0f,   1.0f,   0.0f,
                0.0f,           1.0f,

                1.0f,    -1.0f,  0.0f,
                1.0f,           0.0f,
                1.0f,    1.0f,   0.0f,
                1.0f,           1.0f,
                -1.0f,   1.0f,   0.0f,
                0.0f,           1.0f,
        })).position(0);
        // Sets global GL state on the context current at construction: later clears use opaque
        // magenta. With culling off, the quad draws whatever the triangle winding or cull
        // settings.
        GLES20.glClearColor(1, 0, 1, 1);
        GLES32.glDisable(GLES32.GL_CULL_FACE);

        // generate the program
        program = ShaderUtils.createAndLinkProgram(context, vertexShader, fragmentShader);
        // Must run on a thread with a current GL context, since the program is created and linked
        // here.
        GlUtils.checkGlError();

        // define custom shader semantics
        positionAttrib = GLES32.glGetAttribLocation(program, "aPosition");
        GlUtils.checkGlError();
        texCoordAttrib = GLES32.glGetAttribLocation(program, "aTextureCoord");
        GlUtils.checkGlError();
        // A missing uniform gives location -1, and glUniform* on -1 does nothing, so shaders that
        // omit any of these uniforms still run.
        colorImageLocation = GLES32.glGetUniformLocation(program, "colorImage");
        GlUtils.checkGlError();
        disparityImageLocation = GLES32.glGetUniformLocation(program, "disparityImage");
        GlUtils.checkGlError();
        textureWidthLocation = GLES32.glGetUniformLocation(program, "textureWidth");
        GlUtils.checkGlError();
        textureHeightLocation = GLES32.glGetUniformLocation(program, "textureHeight");
        GlUtils.checkGlError();
        screenWidthLocation = GLES32.glGetUniformLocation(program, "screenWidth");
        GlUtils.checkGlError();
        screenHeightLocation = GLES32.glGetUniformLocation(program, "screenHeight");
        GlUtils.checkGlError();
        blurMultiplierLocation = GLES32.glGetUniformLocation(program, "blurMultiplier");
        GlUtils.checkGlError();
        convergenceLocation = GLES32.glGetUniformLocation(program, "convergence");
        GlUtils.checkGlError();
        gainLocation = GLES32.glGetUniformLocation(program, "gain");
        GlUtils.checkGlError();
    }

    /**
     * Prepare to render a frame, binding the shader program and setting all required uniform parameters.
     */
    @SuppressWarnings("SuspiciousNameCombination")
    protected void prerender(int texType, int colorTexId, int disparityTexId,
    Size textureSize, Size screenSize, float blurMultiplier, float convergence, float gain) {
        // use given program
        GLES32.glUseProgram(program);
        GlUtils.checkGlError();

        ((Buffer) vertexBuffer).position(0);
        // Stride 20 bytes is 5 floats per vertex (x, y, z, u, v), and position reads the first 3.
        // A client-side pointer takes the buffer's current position, hence position(0) just
        // before.
        GLES32.glVertexAttribPointer(positionAttrib, 3, GLES32.GL_FLOAT, false, 20, vertexBuffer);
        GlUtils.checkGlError();

        ((Buffer) vertexBuffer).position(3);
        GLES32.glEnableVertexAttribArray(positionAttrib);
        GlUtils.checkGlError();

        // Shaders with no aTextureCoord input skip texture coordinates entirely.
        if (texCoordAttrib != -1) {
            GLES32.glVertexAttribPointer(texCoordAttrib, 2, GLES32.GL_FLOAT, false, 20, vertexBuffer);
            GlUtils.checkGlError();
            GLES32.glEnableVertexAttribArray(texCoordAttrib);
            GlUtils.checkGlError();
        }

        // A texType of -1 skips texture binding and all uniform updates. The program then keeps
        // whatever uniform values it last had.
        if (texType != -1) {
            // bind texture Ids to sampling units
            GLES32.glActiveTexture(GLES32.GL_TEXTURE3);
            GLES32.glBindTexture(texType, colorTexId);
            GLES32.glUniform1i(colorImageLocation, 3);
            GlUtils.checkGlError();

            GLES32.glActiveTexture(GLES32.GL_TEXTURE4);
            GLES32.glBindTexture(texType, disparityTexId);
            GLES32.glUniform1i(disparityImageLocation, 4);
            GlUtils.checkGlError();

            // Sizes go to the shader as floats, for example a width of 1920 becomes 1920.0f.
            GLES32.glUniform1f(textureWidthLocation, (float) textureSize.getWidth());
            GlUtils.checkGlError();

            GLES32.glUniform1f(textureHeightLocation, (float) textureSize.getHeight());
            GlUtils.checkGlError();

            GLES32.glUniform1f(screenWidthLocation, (float) screenSize.getWidth());
            GlUtils.checkGlError();

            GLES32.glUniform1f(screenHeightLocation, (float) screenSize.getHeight());
            GlUtils.checkGlError();

            GLES32.glUniform1f(blurMultiplierLocation, blurMultiplier);
            GlUtils.checkGlError();

            GLES32.glUniform1f(convergenceLocation, convergence);
            GlUtils.checkGlError();

            GLES32.glUniform1f(gainLocation, gain);
            GlUtils.checkGlError();
        }
    }

    protected void render() {
        // 6 vertices are the two triangles of the full-screen quad. This relies on prerender
        // having set the attribute pointers on this context.
        GLES32.glDrawArrays(GLES32.GL_TRIANGLES, 0, 6);
        GlUtils.checkGlError();
    }
}
