/*
 * Builds and draws a triangle mesh laid out as a grid, with one column of vertices per disparity
 * value; every vertex carries its column's disparity as an integer attribute, and the shaders come
 * from the vdisparity resources. The expected order is initialize, which looks up attribute and
 * uniform locations with the program current, then setSizes, which fills the position, disparity
 * and index buffers, then draw, which binds those buffers and draws mTriangleCount triangles. Each
 * public method is synchronized on the instance, so a rebuild in setSizes cannot interleave with a
 * draw.
 */
package com.selbelor.stereolib.ImageProcessing.Shaders;

import android.opengl.GLES31;
import android.util.Log;

import com.selbelor.stereolib.ImageProcessing.IShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

public class DisparityShader extends ShaderProgram {
    private static final String TAG = DisparityShader.class.getSimpleName();

    // Handles to the program and shader variables
    private int mAPositionLocation = -1;
    private int mADisparityLocation = -1;
    private int mUTextureLocation = -1;

    // Attribute buffers
    private FloatBuffer mPositionBuffer;
    private IntBuffer mDisparityBuffer;
    private ShortBuffer mDrawOrder;

    // Define the actual values for the various buffers
    private int mHorizontalBlocks;
    private int mVerticalBlocks;
    private int mPixelCount;
    private int mTriangleCount = 0;
    /**
     * One value per mesh column. Only the array reference is kept, so changes to its contents
     * reach the buffers only when setSizes rebuilds them.
     */
    private final int[] mDisparities;

    public DisparityShader(int[] disparities) {
        super(false);
        Log.d(TAG, "Creating disparity shader");
        mDisparities = disparities;
    }

    @Override
    public synchronized void initialize() {
        super.initialize();

        Log.d(TAG, "Initializing disparity shader");

        try {
            // The lookups below run with the program current, and the finally block releases it
            // even when a lookup throws.
            useProgram();

            initializeVertexShader();
            initializeFragmentShader();
        } finally {
            releaseProgram();
        }

    }

    public synchronized void setSizes(final int verticalBlocks,
                                      final int horizontalBlocks,
                                      final int pixelCount) {
        // Unchanged sizes keep the existing buffers. Since the fields start at zero, a first call
        // with all three arguments zero returns here: no buffers are built and mTriangleCount
        // stays 0.
        if (mVerticalBlocks == verticalBlocks &&
                mHorizontalBlocks == horizontalBlocks &&
                mPixelCount == pixelCount) {
            return;
        }

        mVerticalBlocks = verticalBlocks;
        mHorizontalBlocks = horizontalBlocks;
        mPixelCount = pixelCount;

        // Define the buffer sizes
        int v = mDisparities.length;
        // v is the number of columns and h the number of vertices per column, one per block, so
        // the mesh has v * h vertices with two position floats each.
        int h = mVerticalBlocks * (mHorizontalBlocks + 0);
        int positionBufferSize = v * h * 2;
        float[] position = new float[positionBufferSize];
        int[] disparities = new int[v * h];
        float[] uv = new float[positionBufferSize];
        // Room for six indices per vertex. Only (v - 1) * (h - 1) triangles are written, and
        // render reads only mTriangleCount * 3 entries.
        int indexBufferSize = ((v * h * 3) * 2);
        short[] drawOrder = new short[indexBufferSize];

        int index = 0;
        int positionIndex = 0;
        int drawOrderIndex = 0;
        int triangleCount = 0;
        for(int vi = 0; vi < v; ++vi) {
            // d counts the vertex's row within column vi across both inner loops, running from 0
            // to h - 1, with hi as the outer step and i as the inner one.
            int d = 0;
            for(int hi = 0; hi < mHorizontalBlocks; ++hi) {
                for(int i = 0; i < mVerticalBlocks + 0; ++i) {
                    // x spreads the columns and y spreads the rows evenly over -1 to 1; with v =
                    // 3, for example, the columns land at -1, 0 and 1. The divisions by v - 1 and
                    // h - 1 need at least two columns and two rows to give finite coordinates.
                    position[positionIndex + 0] = (((float)vi) / ((float)(v - 1))) * 2.f - 1.f;
                    position[positionIndex + 1] = ((((float)d) / (float)(h - 1)) * 2.f) - 1.f;
                    disparities[index] = mDisparities[vi];
                    uv[positionIndex + 0] = (float)hi / (float)(mHorizontalBlocks - 1);
                    uv[positionIndex + 1] = (i + 0.15f) / (float)(mVerticalBlocks + 0);

                    // Triangulate
                    if(vi > 0) {
                        // Ignore the first line
                        if(d != 0) {
                            // For each vertex from column 1 onward and row 1 onward, one triangle
                            // joins the previous column's vertices at rows d - 1 and d with this
                            // column's vertex at row d - 1. With h = 4, index 5 gives 0, 1, 4.
                            // Indices are cast to short and drawn as unsigned shorts, so they
                            // address at most 65536 vertices.
                            drawOrder[drawOrderIndex++] = (short)(index - h - 1);
                            drawOrder[drawOrderIndex++] = (short)(index - h);
                            drawOrder[drawOrderIndex++] = (short)(index - 1);
                            triangleCount++;
                        }
                    }

                    index++;
                    positionIndex += 2;
                    d++;
                }
            }
        }

        for(int i = 0; i < positionBufferSize; i+=2) {
            Log.d(TAG, "Position: " + position[i + 0] + ", " + position[i + 1]);
        }
        for(int i = 0; i < indexBufferSize; i+=3) {
            Log.d(TAG, "Triangle: " + drawOrder[i + 0] + ", " + drawOrder[i + 1] + ", " + drawOrder[i + 2]);
        }

        // Create buffers
        mDisparityBuffer = makeIntBuffer(disparities);
        mPositionBuffer = QuadShader.makeFloatBuffer(position);
        QuadShader.makeFloatBuffer(uv);
        mDrawOrder = QuadShader.makeShortBuffer(drawOrder);
        mTriangleCount = triangleCount;
    }

    @Override
    public synchronized void dispose() {
        releaseProgram();
        super.dispose();
    }

    @Override
    public synchronized void setShaderParameters(final IShaderProgram.FrameData frameData,
                                                 final IShaderProgram.FrameType frameType) {
        super.setShaderParameters(frameData, frameType);
    }

    @Override
    public synchronized void draw(final float vertex_x,
                                  final float vertex_y,
                                  final float vertex_width,
                                  final float vertex_height,
                                  final boolean disableProjectionMatrix) {
        // The rectangle and projection arguments are not read; the mesh covers the clip-space
        // range built in setSizes.
        useProgram();
        render();
        checkGlError("Error after rendering");
    }

    protected void render() {
        try {
            GLES31.glVertexAttribPointer(
                    mAPositionLocation, 2, GLES31.GL_FLOAT, false, 0, mPositionBuffer);
            GLES31.glEnableVertexAttribArray(mAPositionLocation);
            // Disparities are passed as non-normalized GL_INT values, which GL converts to floats
            // holding the same numbers.
            GLES31.glVertexAttribPointer(
                    mADisparityLocation, 1, GLES31.GL_INT, false, 0, mDisparityBuffer);
            GLES31.glEnableVertexAttribArray(mADisparityLocation);
            GLES31.glUniform1i(mUTextureLocation, 0);
            checkGlError("Before render");
            GLES31.glDrawElements(
                    GLES31.GL_TRIANGLES, mTriangleCount * 3, GLES31.GL_UNSIGNED_SHORT, mDrawOrder);
            checkGlError("GL render");
        } finally {
            // Disabling both arrays in finally keeps them from staying enabled for the next
            // program, even after a failed draw.
            GLES31.glDisableVertexAttribArray(mAPositionLocation);
            GLES31.glDisableVertexAttribArray(mADisparityLocation);
        }
    }

    @Override
    public String getVertexShader() {
        return loadShader("res/raw/vdisparity_vertex.glsl");
    }

    @Override
    protected String getFragmentShader() {
        return loadShader("res/raw/vdisparity_fragment.glsl");
    }

    /**
     * Must be called after glLinkProgram(...). Initialize vertex shader, set up attribute
     * locations.
     */
    protected void initializeVertexShader() {
        mAPositionLocation = getAttributeLocation("aPosition");
        mADisparityLocation = getAttributeLocation("aDisparity");
        getAttributeLocation("aStartOffset");
    }

    /**
     * Must be called after glLinkProgram(...). Initialize fragment shader, set up uniform
     * locations.
     */
    protected void initializeFragmentShader() {
        getUniformLocation("uImageSize");
        getUniformLocation("uPixels");
        mUTextureLocation = getUniformLocation("uTexture");
    }

    /**
     * Direct, native-order storage with four bytes per int, rewound to position 0 so GL reads from
     * the first element.
     */
    protected static IntBuffer makeIntBuffer(int[] in) {
        ByteBuffer bBuf = ByteBuffer.allocateDirect(in.length * 4);
        bBuf.order(ByteOrder.nativeOrder());
        IntBuffer buf = bBuf.asIntBuffer();
        buf.put(in);
        buf.position(0);
        return buf;
    }

    @Override
    public String getName() {
        return "DisparityShader";
    }
}
