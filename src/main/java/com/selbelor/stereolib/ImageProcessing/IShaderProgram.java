/*
 * Declares a shader program that is initialized and disposed, bound and released, given per-frame
 * parameters, and then draws a rectangle. FrameData carries everything a program may read for one
 * frame, and FrameType says which eye's frames are current.
 */
package com.selbelor.stereolib.ImageProcessing;

import com.selbelor.stereolib.Shared.IStereoCalibration;

public interface IShaderProgram {

    enum FrameType
    {
        Left,
        Right,
        Both
    }

    class FrameData {
        public boolean useExternalOES = true;
        public IImageProcessingSettings imageProcessingSettings = null;
        public IStereoCalibration stereoCalibration = null;
        public SensorInfo sensorInfo = null;
        public int leftActiveTexture = 0;
        public int rightActiveTexture = 1;
        public int textureWidth = 0;
        public int textureHeight = 0;
        /**
         * Each holds a 4x4 matrix as 16 floats, one per eye.
         */
        public float[] leftTexMatrix = new float[16];
        public float[] rightTexMatrix = new float[16];
        public long leftFrameTime = 0;
        public long rightFrameTime = 0;
        public long frameNumber = 0;
    }

    boolean isInitialized();
    void initialize();
    void dispose();

    void setShaderParameters(FrameData frameData, FrameType currentFrames);

    void draw(float x, float y, float width, float height, boolean flipped);

    void useProgram();

    void releaseProgram();

    String getName();
}
