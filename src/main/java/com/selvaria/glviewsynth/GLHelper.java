package com.selvaria.glviewsynth;

import android.graphics.Bitmap;
import android.opengl.GLES32;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * Helper methods to make common OpenGL operations easier.
 * <p>
 * Note that this class is not a comprehensive wrapper for OpenGL. Features should be added as necessary.
 */
public class GLHelper
{
  private static final String TAG = "GLHelper";

  /**
   * Compile a vertex, geometry or fragment shader.
   *
   * @param type One of GLES32.GL_VERTEX_SHADER, GLES32.GL_GEOMETRY_SHADER or GLES32.GL_FRAGMENT_SHADER.
   * @return Shader handle for subsequent use.
   */
  public static int loadShader(int type, String shaderCode)
  {
    // Returns the handle without checking compile status; the caller's checkGlError only sees
    // errors raised by the GL calls themselves.
    int shader = GLES32.glCreateShader(type);
    GLES32.glShaderSource(shader, shaderCode);
    GLES32.glCompileShader(shader);
    return shader;
  }

  /**
   * Check for a OpenGL error, throw a RuntimeException if an error occurred.
   *
   * @param label Label that will be included as the exception message if an error occurred.
   */
  public static void checkGlError(String label)
  {
    // glGetError reports and clears a single error flag, so only the first pending error is
    // reported per call.
    int error = GLES32.glGetError();
    if (error != GLES32.GL_NO_ERROR)
    {
      Log.e(TAG, label + ": glError " + error);
      // Also logged so the failure shows up in logcat.
      throw new RuntimeException(label + ": glError " + error);
    }
  }

  /**
   * Build a complete OpenGL shader program without geometry shader.
   *
   * @param label              Label that will be included in the thrown exception if one occurred.
   * @param vertexShaderCode   GLSL vertex shader code.
   * @param fragmentShaderCode GLSL fragment shader code.
   * @return Shader program handle for subsequent use.
   */
  public static int buildShaderProgram(String label, String vertexShaderCode, String fragmentShaderCode)
  {
    // Each stage is checked right away, so the exception message names the stage that first raised
    // a GL error.
    int vertexShader = loadShader(GLES32.GL_VERTEX_SHADER, vertexShaderCode);
    checkGlError(label + ": load vertex shader");

    int fragmentShader = loadShader(GLES32.GL_FRAGMENT_SHADER, fragmentShaderCode);
    checkGlError(label + ": load fragment shader");

    int shaderProgram = GLES32.glCreateProgram();
    GLES32.glAttachShader(shaderProgram, vertexShader);
    checkGlError(label + ": attach vertex shader");

    GLES32.glAttachShader(shaderProgram, fragmentShader);
    checkGlError(label + ": attach fragment shader");

    // Both shaders must be attached before linking. The shader objects are not deleted here and
    // stay alive with the program.
    GLES32.glLinkProgram(shaderProgram);
    checkGlError(label + ": link program");

    return shaderProgram;
  }

  /**
   * Build a complete OpenGL shader program with a geometry shader.
   *
   * @param label              Label that will be included in the thrown exception if one occurred.
   * @param vertexShaderCode   GLSL vertex shader code.
   * @param geometryShaderCode GLSL geometry shader code (must declare input topology).
   * @param fragmentShaderCode GLSL fragment shader code.
   * @return Shader program handle for subsequent use.
   */
  public static int buildShaderProgram(String label, String vertexShaderCode, String geometryShaderCode, String fragmentShaderCode)
  {
    // Same sequence as the two-shader overload, with the geometry shader attached between the
    // vertex and fragment stages.
    int vertexShader = loadShader(GLES32.GL_VERTEX_SHADER, vertexShaderCode);
    checkGlError(label + ": load vertex shader");

    int geometryShader = loadShader(GLES32.GL_GEOMETRY_SHADER, geometryShaderCode);
    checkGlError(label + ": load geometry shader");

    int fragmentShader = loadShader(GLES32.GL_FRAGMENT_SHADER, fragmentShaderCode);
    checkGlError(label + ": load fragment shader");

    int shaderProgram = GLES32.glCreateProgram();
    GLES32.glAttachShader(shaderProgram, vertexShader);
    checkGlError(label + ": attach vertex shader");

    GLES32.glAttachShader(shaderProgram, geometryShader);
    checkGlError(label + ": attach geometry shader");

    GLES32.glAttachShader(shaderProgram, fragmentShader);
    checkGlError(label + ": attach fragment shader");

    GLES32.glLinkProgram(shaderProgram);
    checkGlError(label + ": link program");

    return shaderProgram;
  }

  /**
   * Create an (empty) 2D texture image.
   *
   * @param width          Width of the texture.
   * @param height         Height of the texture.
   * @param format         Pixel format. Must be an OpenGL sized internal format.
   * @param minFilter      Minification filter: GL_NEAREST or GL_LINEAR.
   * @param magFilter      Magnification filter: GL_NEAREST or GL_LINEAR.
   * @param wrapS          Horizontal wrap (can be GL_CLAMP_TO_EDGE, GL_MIRRORED_REPEAT, or GL_REPEAT).
   * @param wrapT          Vertical wrap.
   * @param generateMipmap If storage for mip levels should be allocated.
   * @return OpenGL texture handle for the newly created texture.
   */
  public static int createTexture2D(int width, int height, int format, int minFilter, int magFilter, int wrapS, int wrapT, boolean generateMipmap)
  {
    // One level unless mipmaps are requested. glTexStorage2D makes the storage immutable, so the
    // level count and size cannot change later.
    int levels = 1;
    if (generateMipmap)
    {
      levels = calculateMipLevels(width, height);
    }

    int[] handles = new int[1];
    GLES32.glGenTextures(1, handles, 0);
    GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, handles[0]);
    GLES32.glTexStorage2D(GLES32.GL_TEXTURE_2D, levels, format, width, height);

    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MIN_FILTER, minFilter);
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MAG_FILTER, magFilter);
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_WRAP_S, wrapS);
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_WRAP_T, wrapT);

    // For depth textures, turns off comparison so shaders sample the raw depth value instead of a
    // compare result.
    if (format == GLES32.GL_DEPTH_COMPONENT24)
    {
      GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_COMPARE_MODE, GLES32.GL_NONE);
    }

    // Unbinds so that later texture calls cannot modify this texture by accident.
    GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, 0);

    return handles[0];
  }

  /**
   * Create a 2D texture from pixel data.
   *
   * @param pixels         Pixels that make up a texture image.
   * @param width          Width of the texture.
   * @param minFilter      Minification filter: GL_NEAREST or GL_LINEAR.
   * @param magFilter      Magnification filter: GL_NEAREST or GL_LINEAR.
   * @param wrapS          Horizontal wrap (can be GL_CLAMP_TO_EDGE, GL_MIRRORED_REPEAT, or GL_REPEAT).
   * @param wrapT          Vertical wrap.
   * @param generateMipmap If storage for mip levels should be allocated.
   * @return OpenGL texture handle for the newly created texture.
   */
  public static int createTexture2D(int[] pixels, int width, int minFilter, int magFilter, int wrapS, int wrapT, boolean generateMipmap)
  {
    // Height is derived by integer division, e.g. 2073600 pixels with width 1920 gives 1080.
    // Pixels beyond the last full row are ignored, and a width of 0 throws ArithmeticException.
    int height = pixels.length / width;

    int levels = 1;
    if (generateMipmap)
    {
      levels = calculateMipLevels(width, height);
    }

    int[] handles = new int[1];
    GLES32.glGenTextures(1, handles, 0);
    GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, handles[0]);
    // Always RGBA8, whatever the pixel packing. The layout from toRGBD suits this.
    GLES32.glTexStorage2D(GLES32.GL_TEXTURE_2D, levels, GLES32.GL_RGBA8, width, height);

    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MIN_FILTER, minFilter);
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MAG_FILTER, magFilter);
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_WRAP_S, wrapS);
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_WRAP_T, wrapT);

    // Only level 0 is filled. Extra mip levels stay undefined until generateMipmap runs on this
    // texture.
    GLES32.glTexSubImage2D(GLES32.GL_TEXTURE_2D, 0, 0, 0, width, height, GLES32.GL_RGBA, GLES32.GL_UNSIGNED_BYTE, toIntBuffer(pixels));

    checkGlError("GLHelper.createTexture2D: end");

    GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, 0);

    return handles[0];
  }

  /**
   * Create an (empty) OpenGL array texture.
   *
   * @param width          Width of the array texture layers.
   * @param height         Height of the array texture layers.
   * @param layerCount     Number of array texture layers.
   * @param format         Pixel format. Must be an OpenGL sized internal format.
   * @param minFilter      Minification filter: GL_NEAREST or GL_LINEAR.
   * @param magFilter      Magnification filter: GL_NEAREST or GL_LINEAR.
   * @param wrapS          Horizontal wrap (can be GL_CLAMP_TO_EDGE, GL_MIRRORED_REPEAT, or GL_REPEAT).
   * @param wrapT          Vertical wrap.
   */
  public static int createTexture2DArray(int width, int height, int layerCount, int format, int minFilter, int magFilter, int wrapS, int wrapT)
  {
    int[] handles = new int[1];
    GLES32.glGenTextures(1, handles, 0);
    GLES32.glBindTexture(GLES32.GL_TEXTURE_2D_ARRAY, handles[0]);
    GLES32.glTexStorage3D(GLES32.GL_TEXTURE_2D_ARRAY, 1, format, width, height, layerCount);

    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D_ARRAY, GLES32.GL_TEXTURE_MIN_FILTER, minFilter);
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D_ARRAY, GLES32.GL_TEXTURE_MAG_FILTER, magFilter);
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D_ARRAY, GLES32.GL_TEXTURE_WRAP_S, wrapS);
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D_ARRAY, GLES32.GL_TEXTURE_WRAP_T, wrapT);

    if (format == GLES32.GL_DEPTH_COMPONENT24)
    {
      GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D_ARRAY, GLES32.GL_TEXTURE_COMPARE_MODE, GLES32.GL_NONE);
    }

    GLES32.glBindTexture(GLES32.GL_TEXTURE_2D_ARRAY, 0);

    return handles[0];
  }

  /**
   * Create an OpenGL framebuffer object
   */
  public static int genFramebuffer()
  {
    int handle[] = new int[1];
    GLES32.glGenFramebuffers(1, handle, 0);
    return handle[0];
  }

  /**
   * Convert a separate albedo and disparity bitmap to an RGBD pixel array.
   *
   * @param albedo    Bitmap containing the albedo (RGB).
   * @param disparity Bitmap containing disparity (alpha or gray-scale).
   */
  public static int[] toRGBD(Bitmap albedo, Bitmap disparity)
  {
    // == Sanity check!
    int width = albedo.getWidth();
    int height = albedo.getHeight();
    // getPixels below reads both bitmaps with the same width and height, so they must match
    // exactly.
    if (disparity.getWidth() != width || disparity.getHeight() != height)
    {
      throw new IllegalArgumentException("Albedo and disparity must be the same size.");
    }

    // == Sanity check (again)!
    if (albedo.getConfig() != Bitmap.Config.ARGB_8888 || disparity.getConfig() != Bitmap.Config.ARGB_8888)
    {
      throw new IllegalArgumentException("Albedo and disparity must be of type Config.ARGB_8888");
    }

    int[] albedoPixels = getPixels(albedo, 0, width, 0, 0, width, height);
    int[] disparityPixels = getPixels(disparity, 0, width, 0, 0, width, height);

    // Indexes pixels, not rows: it runs once over every pixel.
    for (int y = 0; y < width * height; y++)
    {
      // Repacks Android's 0xAARRGGBB as 0xDDBBGGRR, with D taken from the disparity's low (blue)
      // byte and albedo alpha dropped. For example, albedo 0xFF102030 and disparity 0xFF808080
      // give 0x80302010. With a little-endian native order, the bytes in memory are R, G, B, D.
      albedoPixels[y] = (albedoPixels[y] >> 16 & 0x000000FF) |
          ((albedoPixels[y] >> 8 & 0x000000FF) << 8) |
          ((albedoPixels[y] >> 0 & 0x000000FF) << 16) |
          ((disparityPixels[y] >> 0 & 0x000000FF) << 24);
    }

    return albedoPixels;
  }

  /**
   * Create an OpenGL texture from a separate albedo and disparity bitmap.
   *
   * @param albedo    Bitmap containing the albedo (RGB).
   * @param disparity Bitmap containing disparity (alpha or gray-scale).
   * @return OpenGL texture handle for the newly created texture.
   */
  public static int createTextureRGBD(Bitmap albedo, Bitmap disparity)
  {
    // Mip storage is allocated here, but the levels are only filled when generateMipmap is called
    // later.
    return createTexture2D(
        toRGBD(albedo, disparity), // <- Pixel data
        albedo.getWidth(), // <- Width
        GLES32.GL_LINEAR, // <- Min filter
        GLES32.GL_LINEAR, // <- Mag filter
        GLES32.GL_MIRRORED_REPEAT, // <- S wrap
        GLES32.GL_MIRRORED_REPEAT, // <- T wrap
        true); // <- Mipmap
  }

  /**
   * Generate a mipmap for a given OpenGL texture.
   *
   * @param handle Texture OpenGL texture handle.
   */
  public static void generateMipmap(int handle)
  {
    GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, handle);
    // Overrides any min filter set at creation with trilinear filtering. Generation fills only the
    // levels that exist in the texture's storage.
    GLES32.glTexParameteri(GLES32.GL_TEXTURE_2D, GLES32.GL_TEXTURE_MIN_FILTER, GLES32.GL_LINEAR_MIPMAP_LINEAR);
    GLES32.glGenerateMipmap(GLES32.GL_TEXTURE_2D);
    GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, 0);
  }

  /**
   * Blit and resize from source to destination texture. Both must be >=4 component textures.
   *
   * @param srcHandle Source texture OpenGL handle.
   * @param dstHandle Destination texture OpenGL handle.
   * @param srcx      Source start x coordinate.
   * @param srcy      Source start y coordinate.
   * @param srcWidth  Width of source region.
   * @param srcHeight Height of source region.
   * @param dstx      Destination start x coordinate.
   * @param dsty      Destination start y coordinate.
   * @param dstWidth  Width of destination region.
   * @param dstHeight Height of destination region.
   */
  public static void copyTexture(int srcHandle, int dstHandle, int srcx, int srcy, int srcWidth, int srcHeight, int dstx, int dsty, int dstWidth, int dstHeight, boolean linear)
  {
    // === Create source and destination frame buffers
    int srcFBO = GLHelper.genFramebuffer();
    // Temporary FBOs wrap level 0 of each texture so glBlitFramebuffer can copy between them.
    GLES32.glBindFramebuffer(GLES32.GL_READ_FRAMEBUFFER, srcFBO);
    GLES32.glFramebufferTexture(GLES32.GL_READ_FRAMEBUFFER, GLES32.GL_COLOR_ATTACHMENT0, srcHandle, 0);
    GLES32.glReadBuffer(GLES32.GL_COLOR_ATTACHMENT0);
    int dstFBO = GLHelper.genFramebuffer();
    GLES32.glBindFramebuffer(GLES32.GL_DRAW_FRAMEBUFFER, dstFBO);
    GLES32.glFramebufferTexture(GLES32.GL_DRAW_FRAMEBUFFER, GLES32.GL_COLOR_ATTACHMENT0, dstHandle, 0);

    // === Blit and resize
    GLES32.glBlitFramebuffer(
        srcx, srcy, srcx + srcWidth, srcy + srcHeight,
        dstx, dsty, dstx + dstWidth, dsty + dstHeight,
        GLES32.GL_COLOR_BUFFER_BIT, linear ? GLES32.GL_LINEAR : GLES32.GL_NEAREST);

    // === Cleanup
    GLES32.glDeleteFramebuffers(2, new int[]{srcFBO, dstFBO}, 0);
  }

  /**
   * Blit and offset and resize from source to destination texture. Both must be >=4 component textures.
   *
   * @param srcHandle      Source Framebuffer OpenGL handle.
   * @param dstHandle      Destination Framebuffer OpenGL handle.
   * @param dstpadding     Destination Framebuffer Padding
   * @param linear         linear filtering or nearest neighbor
   */
  public static void copyFramebufferTexture(int srcHandle, int srcWidth, int srcHeight, int dstHandle, int dstWidth, int dstHeight, boolean linear, float dstpadding)
  {
    // Works on framebuffer handles, not textures. Both bindings remain set after the call returns.
    GLES32.glBindFramebuffer(GLES32.GL_READ_FRAMEBUFFER, srcHandle);
    GLES32.glBindFramebuffer(GLES32.GL_DRAW_FRAMEBUFFER, dstHandle);


    int srcx = 0;
    int srcy = 0;
    int dstx = 0;
    int dsty = 0;

    // A negative padding shrinks the destination rectangle and centres it. For example, dstWidth
    // 1000 with padding -0.1 gives scale 0.8, newDstWidth 800, dstx 100 and an end corner of 900.
    if (dstpadding < 0) {
      float scale = 1.0f + (dstpadding * 2);
      int newDstWidth = (int)(dstWidth * scale);
      int newDstHeight = (int)(dstHeight * scale);
      dstx = (dstWidth - newDstWidth) / 2;
      dsty = (dstHeight - newDstHeight) / 2;
      // From here on, dstWidth and dstHeight hold the far corner, not the size, because the blit
      // takes corners.
      dstWidth = newDstWidth + dstx;
      dstHeight = newDstHeight + dsty;
    }
    else {
      // Zero or positive padding crops the source from the centre instead. For example, srcWidth
      // 1000 with padding 0.1 gives a source from 100 to 900, and padding 0 copies the whole
      // source.
      float scale = 1.0f - (dstpadding * 2);
      int newSrcWidth = (int)(srcWidth * scale);
      int newSrcHeight = (int)(srcHeight * scale);
      srcx = (srcWidth - newSrcWidth) / 2;
      srcy = (srcHeight - newSrcHeight) / 2;
      srcWidth = newSrcWidth + srcx;
      srcHeight = newSrcHeight + srcy;
    }

    // === Blit
    GLES32.glBlitFramebuffer(
        srcx, srcy, srcWidth, srcHeight,
        dstx, dsty, dstWidth, dstHeight,
        GLES32.GL_COLOR_BUFFER_BIT, linear ? GLES32.GL_LINEAR : GLES32.GL_NEAREST);
  }

  /**
   * Clear the bound frame buffer.
   */
  public static void clear(boolean color, boolean depth, float red, float green, float blue, float alpha)
  {
    // The clear colour is persistent GL state and is set even when colour clearing is not
    // requested. If both flags are false, the mask is 0 and nothing is cleared.
    GLES32.glClearColor(red, green, blue, alpha);
    GLES32.glClear((color ? GLES32.GL_COLOR_BUFFER_BIT : 0) | (depth ? GLES32.GL_DEPTH_BUFFER_BIT : 0));
  }

  /**
   * Delete texture.
   *
   * @param handle Texture OpenGL handle.
   */
  public static void deleteTexture(int handle)
  {
    // Negative handles are clamped to 0, and GL silently ignores texture name 0.
    GLES32.glDeleteTextures(1, new int[]{Math.max(0, handle)}, 0);
  }

  /**
   * Delete a set of textures.
   *
   * @param handle Set of texture OpenGL handles.
   */
  public static void deleteTextures(int[] handle)
  {
    for (int i = 0; i < handle.length; ++i)
    {
      deleteTexture(handle[i]);
    }
  }

  /**
   * Delete framebuffer.
   *
   * @param cleanupHandle Framebuffer OpenGL handle.
   */
  public static void deleteFramebuffer(int cleanupHandle)
  {
    // Same clamping as deleteTexture: a negative handle becomes 0, which GL ignores.
    GLES32.glDeleteFramebuffers(1, new int[]{Math.max(0, cleanupHandle)}, 0);
  }


  /**
   * Get pixels from a bitmap.
   *
   * @param bitmap       Bitmap to extract pixels from.
   * @param offset       Offset of the first pixel written to the returned array.
   * @param stride       Row stride of the returned array.
   * @param x            Starting x coord to extract pixels from
   * @param y            Starting y coord to extract pixels from
   * @param width        Number of pixels to read per row.
   * @param height       Number of rows to read.
   */
  public static int[] getPixels(Bitmap bitmap, int offset, int stride,int x, int y, int width, int height){
    // The array holds exactly width*height pixels, so it relies on an offset of 0 and a row stride
    // equal to width.
    int[] pixels = new int[width*height];
    bitmap.getPixels( pixels, offset,  stride,  x,  y,  width,  height);

    return pixels;
  }

  /**
   * Convert int array to direct IntBuffer.
   *
   * @param intArray Int array.
   */
  public static IntBuffer toIntBuffer(int[] intArray)
  {
    // A direct buffer in native byte order is needed for GL uploads, at 4 bytes per int.
    ByteBuffer directBuffer = ByteBuffer.allocateDirect(intArray.length * Integer.SIZE / Byte.SIZE);
    directBuffer.order(ByteOrder.nativeOrder());
    IntBuffer intBuffer = directBuffer.asIntBuffer();
    intBuffer.put(intArray);
    // Rewinds so GL reads from the first element.
    intBuffer.position(0);
    return intBuffer;
  }

  /**
   * Convert byte array to direct ByteBuffer.
   *
   * @param byteArray Byte array.
   */
  public static ByteBuffer toByteBuffer(byte[] byteArray)
  {
    // One byte per element: Byte.SIZE / Byte.SIZE is 1.
    ByteBuffer directBuffer = ByteBuffer.allocateDirect(byteArray.length * Byte.SIZE / Byte.SIZE);
    directBuffer.order(ByteOrder.nativeOrder());
    directBuffer.put(byteArray);
    directBuffer.position(0);
    return directBuffer;
  }


  /**
   * Calculate number of mip levels.
   *
   * @param width  Texture width.
   * @param height Texture height.
   */
  private static int calculateMipLevels(int width, int height)
  {
    // Gives floor(log2(max side)). For example, 1920 has 21 leading zeros, giving 10 levels, so
    // the smallest level is 3 pixels wide (1920 >> 9).
    return 31 - Integer.numberOfLeadingZeros(Math.max(width, height));
  }

  /**
   * Uploads a bitmap into level 0 of an existing texture, which must already be at least the
   * bitmap's size. The texture is left bound.
   */
  public static void texSubImage2D(Bitmap bitmap, int textureID) {
    int[] pixels = getPixels(bitmap, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    int[] pixelsTmp = new int[pixels.length];

    // Swap red and blue channels and flip the image vertically
    for (int yPos = 0; yPos < bitmap.getHeight(); ++yPos) {
      for (int xPos = 0; xPos < bitmap.getWidth(); ++xPos) {
        int idx = yPos * bitmap.getWidth() + xPos;
        int r = (pixels[idx] >> 16) & 0xff;
        int g = (pixels[idx] >> 8) & 0xff;
        int b = (pixels[idx]) & 0xff;
        int a = (pixels[idx] >> 24) & 0xff;
        // GL textures start at the bottom row, so rows are mirrored. With height 4, row 0 is
        // written to row 3.
        int idx2 = (bitmap.getHeight() - 1 - yPos) * bitmap.getWidth() + xPos;
        // Repacks as 0xAABBGGRR, so bytes are R, G, B, A in little-endian memory. For example,
        // 0x80112233 becomes 0x80332211.
        pixelsTmp[idx2] = (a << 24) | (r | g << 8 | b << 16);
      }
    }
    IntBuffer pixelBuffer = toIntBuffer(pixelsTmp);
    // Send the pixel data to OpenGL
    GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, textureID);
    GLES32.glTexSubImage2D(GLES32.GL_TEXTURE_2D, 0, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
        GLES32.GL_RGBA, GLES32.GL_UNSIGNED_BYTE, pixelBuffer);

  }

}
