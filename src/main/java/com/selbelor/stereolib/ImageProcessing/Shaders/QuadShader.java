/*
 * Renders one pixel-positioned quad of a stereo frame, textured through a transform chain built
 * from sensor info, a per-eye texture matrix and the image-processing settings. Subclasses supply
 * the fragment shader and hook in through initializeFragmentShader, beforeDrawFragmentSetup,
 * afterDrawFragmentTeardown and enableDisparityCorrection. initialize looks up locations and
 * builds the fixed uv, index and matrix data. setShaderParameters then records the frame type,
 * settings, texture matrix and sensor info for one eye, and draw reads that state to build the
 * projection, texture transform and offsets. initialize, dispose and draw lock the instance;
 * setShaderParameters here does not.
 */
package com.selbelor.stereolib.ImageProcessing.Shaders;

import android.opengl.GLES31;
import android.renderscript.Matrix4f;
import android.util.Log;

import com.selbelor.stereolib.ImageProcessing.IImageProcessingSettings;
import com.selbelor.stereolib.ImageProcessing.IShaderProgram;
import com.selbelor.stereolib.ImageProcessing.SensorInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader that renders a quad at a given position, and texture.
 */
public abstract class QuadShader extends ShaderProgram {
    private static final String TAG = QuadShader.class.getSimpleName();

    // Attribute buffers
    private FloatBuffer mUv0;
    private FloatBuffer mUv1;
    private ShortBuffer mDrawOrder;
    private Matrix4f mRotate90Matrix;
    private Matrix4f mRotate180Matrix;
    private Matrix4f mRotate270Matrix;
    private Matrix4f mHorizontalMirrorMatrix;
    private Matrix4f mLandscapeOrientationMatrix;

    // Texture matrix that flips it based on the texture given
    private Matrix4f mTextureMatrix;
    /**
     * This field and mImageProcessingSettings stay null until setShaderParameters runs. render and
     * updateTexMatrix dereference both, so parameters must be set before draw.
     */
    protected SensorInfo mSensorInfo = null;
    protected IShaderProgram.FrameType mFrameType = IShaderProgram.FrameType.Left;

    // Handles to the program and shader variables
    private int mAPositionLocation = -1;
    private int mAUvLocation = -1;
    private int mUMvpMatrixLocation = -1;
    private int mUHLocation = -1;
    private int mUOffsetLocation = -1;
    private int mUTextureMatrixLocation = -1;

    protected IImageProcessingSettings mImageProcessingSettings;

    public QuadShader(boolean isExternal) {
        super(isExternal);
    }

    /**
     * Must be called after glLinkProgram(...). Initialize vertex shader, set up uniform
     * locations.
     */
    protected void initializeVertexShader() {
        mAPositionLocation = getAttributeLocation("aPosition");
        mAUvLocation =        getAttributeLocation("aUV");
        mUMvpMatrixLocation = getUniformLocation("uMVPMatrix");
        mUOffsetLocation =     getUniformLocation("uOffset");
        mUTextureMatrixLocation = getUniformLocation("uTextureMatrix", false);
        mUHLocation =          getUniformLocation("uH");
    }

    protected void initializeFragmentShader() {}

    @Override
    public void initialize() {
        synchronized (this) {
            super.initialize();
            try {
                useProgram();
                initializeVertexShader();
                initializeFragmentShader();
            } finally {
                releaseProgram();
            }

            // Note that the buffers must be ordered in the same order as the triangles are defined
            float[] uv0 = new float[]{
                    0.0f, 1.0f, 0.0f, 1.0f,
                    0.0f, 0.0f, 0.0f, 1.0f,
                    1.0f, 1.0f, 0.0f, 1.0f,
                    1.0f, 0.0f, 0.0f, 1.0f
            };
            // Each vertex has four components (s, t, 0, 1), in the vertex order render builds. uv1
            // maps the quad straight, with s along x and t along y, while uv0 swaps the axes and
            // is used for textures not in portrait coordinates.
            float[] uv1 = new float[]{
                    0.0f, 0.0f, 0.0f, 1.0f,
                    1.0f, 0.0f, 0.0f, 1.0f,
                    0.0f, 1.0f, 0.0f, 1.0f,
                    1.0f, 1.0f, 0.0f, 1.0f
            };
            mUv0 = makeFloatBuffer(uv0);
            mUv1 = makeFloatBuffer(uv1);
            // Two triangles, 0-1-2 and 1-3-2, sharing the edge between vertices 1 and 2.
            mDrawOrder = makeShortBuffer(new short[]{0, 1, 2, 1, 3, 2});

            // Read column by column, as GL reads the uploaded product with transpose false, the
            // last four entries form the translation. This matrix maps (s, t) to (t, 1 - s), for
            // example (1, 0) to (0, 0), so coordinates stay within 0 to 1.
            mRotate90Matrix = new Matrix4f(new float[]{
                    0, -1, 0, 0,
                    1, 0, 0, 0,
                    0, 0, 1, 0,
                    0, 1, 0, 1
            });
            // Maps (s, t) to (1 - s, 1 - t).
            mRotate180Matrix = new Matrix4f(new float[]{
                    -1, 0, 0, 0,
                    0, -1, 0, 0,
                    0, 0, 1, 0,
                    1, 1, 0, 1
            });
            // Maps (s, t) to (1 - t, s).
            mRotate270Matrix = new Matrix4f(new float[]{
                    0, 1, 0, 0,
                    -1, 0, 0, 0,
                    0, 0, 1, 0,
                    1, 0, 0, 1
            });
            // Maps (s, t) to (1 - s, t), mirroring across the vertical centre line.
            mHorizontalMirrorMatrix = new Matrix4f(new float[]{
                    -1, 0, 0, 0,
                    0, 1, 0, 0,
                    0, 0, 1, 0,
                    1, 0, 0, 1
            });
            // Holds the same entries as mRotate90Matrix, mapping (s, t) to (t, 1 - s).
            mLandscapeOrientationMatrix = new Matrix4f(new float[]{
                    0, -1, 0, 0,
                    1, 0, 0, 0,
                    0, 0, 1, 0,
                    0, 1, 0, 1
            });
        }
    }

    /**
     * Composes the per-eye texture transform. Each step left-multiplies the running product,
     * giving eye adjustment × rotation × mTextureMatrix × landscape reorientation × mirror; the
     * mirror and landscape factors are included only when the sensor info calls for them.
     */
    private Matrix4f updateTexMatrix(boolean left) {
        Matrix4f texTransform, temp, temp2;

        if(mSensorInfo.isMirrored) {
            temp = mHorizontalMirrorMatrix;
        } else {
            temp = new Matrix4f();
        }

        // If the current texture has required portrait coordinates, then it has already been oriented
        // correctly
        if(!mSensorInfo.isPortraitCoordinates) {
            temp2 = new Matrix4f();
            temp2.loadMultiply(mLandscapeOrientationMatrix, temp);

            temp = temp2;
        }

        // Apply sensor adjusted scale/offset
        temp2 = new Matrix4f();
        temp2.loadMultiply(mTextureMatrix, temp);
        temp = temp2;

        // Obtain the texture rotation. here we assume that any flipping also applies a 180 rotation
        int rotation = mSensorInfo.textureRotationDegrees + (mImageProcessingSettings.getFlipInput() ? 180 : 0);
        // Normalize to [0, 360)
        rotation += 360;
        // For example, a sensor rotation of 270 with flip input set gives 450, then 810, then 90
        // after the modulo, which selects mRotate90Matrix; a rotation of -90 normalizes to 270.
        rotation %= 360;
        if(rotation != 0) {
            switch(rotation) {
                case 90:
                    temp2 = new Matrix4f();
                    temp2.loadMultiply(mRotate90Matrix, temp);
                    temp = temp2;
                    break;
                case 180:
                    temp2 = new Matrix4f();
                    temp2.loadMultiply(mRotate180Matrix, temp);
                    temp = temp2;
                    break;
                case 270:
                    temp2 = new Matrix4f();
                    temp2.loadMultiply(mRotate270Matrix, temp);
                    temp = temp2;
                    break;
                default:
                    // Any other result, such as a value that is not a multiple of 90 or one below
                    // -360 that stays negative after the modulo, is logged and no rotation factor
                    // is applied.
                    Log.e(TAG, "Invalid texturation rotation given: " + mSensorInfo.textureRotationDegrees);
            }
        }

        // Apply sensor adjustments from sensors
        texTransform = new Matrix4f();
        // The left or right sensor adjustment is the outermost factor.
        if(left) {
            texTransform.loadMultiply(mSensorInfo.leftTextureAdjustment, temp);
        } else {
            texTransform.loadMultiply(mSensorInfo.rightTextureAdjustment, temp);
        }
        return texTransform;
    }

    @Override
    public void dispose() {
        synchronized (this) {
            releaseProgram();
            super.dispose();
        }
    }

    @Override
    public void setShaderParameters(final IShaderProgram.FrameData frameData,
                                    final IShaderProgram.FrameType frameType) {
        super.setShaderParameters(frameData, frameType);
        mFrameType = frameType;
        mImageProcessingSettings = frameData.imageProcessingSettings;

        // Create texture matrix from frames
        mTextureMatrix = new Matrix4f(
                (frameType == IShaderProgram.FrameType.Left) ? frameData.leftTexMatrix : frameData.rightTexMatrix
        );

        mSensorInfo = frameData.sensorInfo;
    }

    @Override
    public void draw(final float vertex_x,
                     final float vertex_y,
                     final float vertex_width,
                     final float vertex_height,
                     final boolean disableProjectionMatrix) {
        // The lock covers the subclass setup, the render and the teardown, so their uniform and
        // state changes stay together for one draw.
        synchronized (this) {
            useProgram();
            beforeDrawFragmentSetup();
            checkGlError("Error during before draw setup");

            render(vertex_x, vertex_y, vertex_width, vertex_height, disableProjectionMatrix);
            checkGlError("Error after rendering");

            afterDrawFragmentTeardown();
            checkGlError("Error after teardown");
        }
    }

    protected void render(float vertex_x, float vertex_y,
                          float vertex_width, float vertex_height,
                          boolean disableProjectionMatrix) {
        // Get viewport
        int[] viewportDims = new int[4];
        // Viewport entries 2 and 3 are its width and height in pixels.
        GLES31.glGetIntegerv(GLES31.GL_VIEWPORT, viewportDims, 0);

        // Pixel to clip-space projection, written row-major
        float[] mvp = {
                2.0f / (float) viewportDims[2], 0.0f, 0.0f, -1.0f,
                0.0f, -2.0f / (float) viewportDims[3], 0.0f, 1.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 0.0f, 0.0f, 1.0f};

        // As written, the projection gives x' = 2x / width - 1 and y' = 1 - 2y / height, so pixel
        // row 0 is the top. Negating entries 5 and 7 gives y' = 2y / height - 1, which puts row 0
        // at the bottom. With width 1080, x = 540 maps to 0.
        if (!disableProjectionMatrix) {
            mvp[5] = -mvp[5];
            mvp[7] = -mvp[7];
        }

        // Create the vertices
        float[] vertices = new float[]{
                vertex_x, vertex_y + vertex_height,
                vertex_x + vertex_width, vertex_y + vertex_height,
                vertex_x, vertex_y,
                vertex_x + vertex_width, vertex_y,
        };
        // Corners are in pixels, in the order (x, y + h), (x + w, y + h), (x, y), (x + w, y),
        // matching the uv buffers and mDrawOrder. A new direct buffer is built on every draw.
        FloatBuffer vBuf = makeFloatBuffer(vertices);

        // Create matrices for each of the textures
        Matrix4f mvpMatrix, temp, tempMVP;

        // First rotate the image if required
        temp = getDisplayOrientationMatrix(mImageProcessingSettings.getDisplayOrientation());

        // The array is written row-major, so it is transposed here and later passed to GL with
        // transpose false.
        tempMVP = new Matrix4f(mvp);
        tempMVP.transpose();
        // multiply sets temp to temp × projection, so the display-orientation rotation about the z
        // axis is applied after the pixel-to-clip mapping.
        temp.multiply(tempMVP);

        mvpMatrix = temp;

        FloatBuffer uvBuffer;
        if (mSensorInfo.isPortraitCoordinates) {
            uvBuffer = mUv1;
        } else {
            uvBuffer = mUv0;
        }

        Matrix4f texTransform = updateTexMatrix(mFrameType == IShaderProgram.FrameType.Left);

        try {
            // Bind the position vertices
            GLES31.glVertexAttribPointer(
                    mAPositionLocation, 2, GLES31.GL_FLOAT, false, 0, vBuf);
            GLES31.glEnableVertexAttribArray(mAPositionLocation);

            // Bind the uv values
            GLES31.glVertexAttribPointer(mAUvLocation, 4, GLES31.GL_FLOAT, false, 0, uvBuffer);
            GLES31.glEnableVertexAttribArray(mAUvLocation);

            // Bind the MVP matrix
            GLES31.glUniformMatrix4fv(mUMvpMatrixLocation, 1, false, mvpMatrix.getArray(), 0);

            // Bind the homography matrix
            GLES31.glUniformMatrix3fv(mUHLocation, 1, true,
                    (mFrameType == IShaderProgram.FrameType.Left ?
                            mImageProcessingSettings.getLeftHomographyMatrix() :
                            mImageProcessingSettings.getRightHomographyMatrix()).getArray(), 0);

            // Bind the texture matrix
            GLES31.glUniformMatrix4fv(mUTextureMatrixLocation, 1, false, texTransform.getArray(), 0);

            // The horizontal offset is the eye's own zero-disparity offset. The vertical offset is
            // split evenly between the eyes only when enableDisparityCorrection returns true, so
            // an offset of 4 gives +2 for left and -2 for right; otherwise it is 0.
            float xoffset = (mFrameType == IShaderProgram.FrameType.Left) ? mImageProcessingSettings.getLeftZdpOffset()
                                                           : mImageProcessingSettings.getRightZdpOffset();
            float yoffset = !enableDisparityCorrection() ? 0.f
                            : (mFrameType == IShaderProgram.FrameType.Left) ?
                             mImageProcessingSettings.getVerticalDisparityOffset() / 2.f
                           : -mImageProcessingSettings.getVerticalDisparityOffset() / 2.f;

            // Bind the offset uniform
            GLES31.glUniform2f(mUOffsetLocation, xoffset, yoffset);

            checkGlError("Before render");

            // Draw the quad
            GLES31.glDrawElements(
                    GLES31.GL_TRIANGLES, 6, GLES31.GL_UNSIGNED_SHORT, mDrawOrder);

            checkGlError("GL render");
        } finally {
            // Both arrays are disabled in finally so they do not stay enabled after a failed draw.
            GLES31.glDisableVertexAttribArray(mAPositionLocation);
            GLES31.glDisableVertexAttribArray(mAUvLocation);
        }
    }

    @Override
    public String getVertexShader() {
        return loadShader("res/raw/quad_vertex.glsl");
    }

    /**
     * Returns false here, which keeps the vertical offset at 0; subclasses may override it.
     */
    protected boolean enableDisparityCorrection() {
        return false;
    }

    /**
     * Direct, native-order storage with four bytes per float, rewound to position 0 so GL reads
     * from the first element. DisparityShader uses this too.
     */
    protected static FloatBuffer makeFloatBuffer(float[] in) {
        ByteBuffer bBuf = ByteBuffer.allocateDirect(in.length * 4);
        bBuf.order(ByteOrder.nativeOrder());
        FloatBuffer buf = bBuf.asFloatBuffer();
        buf.put(in);
        buf.position(0);
        return buf;
    }

    /**
     * Works like makeFloatBuffer with two bytes per element, for index data.
     */
    protected static ShortBuffer makeShortBuffer(short[] in) {
        ByteBuffer bBuf = ByteBuffer.allocateDirect(in.length * 2);
        bBuf.order(ByteOrder.nativeOrder());
        ShortBuffer buf = bBuf.asShortBuffer();
        buf.put(in);
        buf.position(0);
        return buf;
    }

    /**
     * Starts from identity and loads a rotation about the z axis by displayOrientation.
     */
    private Matrix4f getDisplayOrientationMatrix(final int displayOrientation) {
        Matrix4f matrixDisplayOrientation = new Matrix4f();
        matrixDisplayOrientation.loadRotate(displayOrientation, 0.f, 0.f, 1.f);
        return matrixDisplayOrientation;
    }

    /**
     * Perform any setup that you must do before this gets drawn
     */
    protected void beforeDrawFragmentSetup() {
    }

    /**
     * Perform any teardown that you must do after this gets drawn
     */
    protected void afterDrawFragmentTeardown() {
    }
}
