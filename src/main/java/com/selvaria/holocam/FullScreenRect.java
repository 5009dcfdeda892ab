/*
 * Holds one quad covering the whole clip space, with 0..1 texture coordinates paired to its
 * corners, in direct buffers; a caller enables its program, passes attribute locations to both
 * upload methods, then calls draw.
 */
package com.selvaria.holocam;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A rectangle covering the whole viewport, drawn as a triangle strip, with texture coordinates
 * 0..1 over it.
 */
class FullScreenRect {
	/**
	 * Corner order bottom-left, bottom-right, top-left, top-right lets the four-vertex strip form
	 * two triangles.
	 */
	private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
	private static final float[] TEXTURE_COORDINATES = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

	private final FloatBuffer mPositions = toBuffer(POSITIONS);
	private final FloatBuffer mTextureCoordinates = toBuffer(TEXTURE_COORDINATES);

	void uploadPositionCoordinates(int attribute) {
		GLES20.glEnableVertexAttribArray(attribute);
		GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 0, mPositions);
	}

	void uploadTextureCoordinates(int attribute) {
		GLES20.glEnableVertexAttribArray(attribute);
		GLES20.glVertexAttribPointer(attribute, 2, GLES20.GL_FLOAT, false, 0, mTextureCoordinates);
	}

	void draw() {
		GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
	}

	private static FloatBuffer toBuffer(float[] values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
			.order(ByteOrder.nativeOrder()).asFloatBuffer();
		// put leaves the position at 8; rewinding it lets GL read from the first float.
		buffer.put(values).position(0);
		return buffer;
	}
}
