package com.selbelor.stereolib.ImageProcessing.Shaders;

import com.selbelor.stereolib.ImageProcessing.IShaderProgram;

/**
 * A shader program which is able to correctly draw a stereo image
 * pair into the viewport.
 */
public class StereoShader implements IShaderProgram {

    private final IShaderProgram mChildShader1;
    private final IShaderProgram mChildShader2;

    /**
     * One frame is consumed per draw; draw clears it.
     */
    private IShaderProgram.FrameData mFrameData = null;
    private boolean mIsInitialized = false;
    /**
     * Defaults to drawing both eyes side by side.
     */
    private FrameType mFrameType = FrameType.Both;

    public StereoShader(IShaderProgram uniShader1, IShaderProgram uniShader2) {

        mChildShader1 = uniShader1;
        mChildShader2 = uniShader2;
    }

    public String getName() {
        // Named after the first child only.
        return "Stereo " + mChildShader1.getName();
    }

    public void initialize() {
        synchronized (this) {
            if (mIsInitialized) { return; }

            mChildShader1.initialize();
            mChildShader2.initialize();

            mIsInitialized = true;
        }
    }

    public boolean isInitialized() { return mIsInitialized; }

    public void dispose() {
        mChildShader1.dispose();
        mChildShader2.dispose();
        mIsInitialized = false;
    }

    @Override
    public void useProgram() {
        // Do nothing: children will manage
    }

    @Override
    public void releaseProgram() {
        // Do nothing: the children will manage
    }

    /**
     * Provides uniform initialization for derived shaders.
     */
    public void setShaderParameters(IShaderProgram.FrameData frame, IShaderProgram.FrameType frameType) {
        mFrameData = frame;
        mFrameType = frameType;
    }

    /**
     * Draws the shader commands. The left image and right image are drawn next to each other.
     * @param posX The X position of the shader draw area.
     * @param posY The Y position of the shader draw area.
     * @param width The width of the shader draw area.
     * @param height The height of the shader draw area.
     */
    public void draw(float posX, float posY, float width, float height, boolean isFlipped) {
        // Have to check there is an image that was set.
        IShaderProgram.FrameData frameData = mFrameData;
        // Clearing here means a draw without a fresh setShaderParameters call draws nothing.
        // Frames without sensorInfo are also skipped.
        mFrameData = null;

        // Drawing the left and/or right image of the pair
        if (frameData != null && frameData.sensorInfo != null) {

            // mChildShader1 always gets the left eye and mChildShader2 the right eye.
            if (mFrameType == FrameType.Both) {
                // Left is drawn in the left half of the surface
                mChildShader1.setShaderParameters(frameData, FrameType.Left);
                mChildShader1.draw(posX, posY, width / 2f, height, isFlipped);

                // Right is drawn in the right half of the surface
                mChildShader2.setShaderParameters(frameData, FrameType.Right);
                // Each eye gets half the width. For example, width 1920 at posX 0 gives the right
                // eye x = 960 and width 960.
                mChildShader2.draw(posX + (width / 2f), posY, width / 2f, height, isFlipped);
            }
            else if (mFrameType == FrameType.Left) {
                mChildShader1.setShaderParameters(frameData, FrameType.Left);
                mChildShader1.draw(posX, posY, width, height, isFlipped);
            }
            else if (mFrameType == FrameType.Right) {
                mChildShader2.setShaderParameters(frameData, FrameType.Right);
                mChildShader2.draw(posX, posY, width, height, isFlipped);
            }
        }
    }
}
