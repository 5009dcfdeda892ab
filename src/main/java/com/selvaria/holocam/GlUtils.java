/*
 * Static helpers that turn GL failures into exceptions: one throws on any pending glGetError code,
 * the other throws when the bound framebuffer is incomplete.
 */
package com.selvaria.holocam;

import android.opengl.GLES20;

class GlUtils {
	private GlUtils() {
	}

	static void checkGlError() {
		int error = GLES20.glGetError();
		if (error != 0) {
			throw new IllegalStateException(
				String.format("GL ERROR 0x%x", error));
		}
	}

	static void checkFramebufferStatus() {
		int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
		if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
			throw new RuntimeException(String.format(
				"failed to make complete framebuffer object 0x%x", status));
		}
	}
}
