/*
 * Draws the QuadShader quad with a single-texture fragment shader, taking the left or right eye's
 * active texture from the frame data. setShaderParameters stores that value,
 * initializeFragmentShader finds the uTexture uniform, and beforeDrawFragmentSetup writes the
 * stored value just before the quad renders.
 */
package com.selbelor.stereolib.ImageProcessing.Shaders;

import android.opengl.GLES31;

import com.selbelor.stereolib.ImageProcessing.IShaderProgram;

public class PassThroughShader extends QuadShader {

    private int mUTextureLocation = 0;
    private int mTexName = 0;

    public PassThroughShader(boolean isExternal) {
        super(isExternal);
    }

    @Override
    public void setShaderParameters(IShaderProgram.FrameData frameData, IShaderProgram.FrameType frameType) {
        super.setShaderParameters(frameData, frameType);
        // Only use the active texture from the output
        mTexName = (frameType == IShaderProgram.FrameType.Left) ?
                frameData.leftActiveTexture : frameData.rightActiveTexture;

    }

    @Override
    protected String getFragmentShader() {
        return loadShader("res/raw/pass_through_fragment.glsl");
    }

    @Override
    protected void initializeFragmentShader() {
        mUTextureLocation = getUniformLocation("uTexture");
    }

    @Override
    protected void beforeDrawFragmentSetup() {
        // The stored value goes straight into the sampler uniform, where GL reads it as a texture
        // unit number.
        GLES31.glUniform1i(mUTextureLocation, mTexName);
    }

    @Override
    public String getName() {
        return "Passthrough Shader";
    }
}
