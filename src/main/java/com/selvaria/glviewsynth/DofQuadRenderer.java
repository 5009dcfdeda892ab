/*
 * Draws a full-screen quad through a depth-of-field fragment shader for at most the first two
 * views of a GLMultiviewImage, reading each view's RGBD texture and writing into that view's DOF
 * texture through one framebuffer owned by this object. initialize builds the vertex buffer,
 * shader program, attribute and uniform locations and framebuffer once; render calls it first, so
 * these GL objects are created on the first render under whatever context is current then. destroy
 * deletes the program and framebuffer and clears the flag, so a later render builds them again.
 * The shader turns the alpha-channel disparity, convergence and gain into a per-pixel blur amount,
 * then averages 20 kernel samples from a mip level picked by that amount.
 */
package com.selvaria.glviewsynth;

import android.opengl.GLES32;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

// GL code for drawing a depth-of-field pass from each RGBD view into its DOF texture.
public class DofQuadRenderer {
   private static final String TAG = "DofQuadRenderer";

   /**
    * Direct buffer in native byte order, as GL client-side arrays need, holding six vertices of
    * five floats each; filled in initialize, and its position is moved in render to aim each
    * attribute at its field.
    */
   private FloatBuffer mTriangleVertices;

   // X, Y, Z, U, V
   private static final int FLOAT_SIZE_BYTES = 4;
   /**
    * 5 floats of 4 bytes, so each vertex starts 20 bytes after the previous one.
    */
   private static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;
   /**
    * Offsets here count floats, not bytes, because they are applied as FloatBuffer positions.
    */
   private static final int TRIANGLE_VERTICES_DATA_POS_OFFSET = 0;
   /**
    * UV starts after X, Y, Z, at float 3 (byte 12) of each vertex.
    */
   private static final int TRIANGLE_VERTICES_DATA_UV_OFFSET = 3;

   private int       mProgram;
   /**
    * Guards initialize and destroy so repeated calls of either do nothing; destroy resets it so
    * the next render rebuilds everything.
    */
   private boolean   mIsInitialized = false;
   private int       mTextureLocation;
   private int       mPositionLocation;
   private int       mRgbdImageLocation;
   private int       mTextureWidthLocation;
   private int       mTextureHeightLocation;
   private int       mScreenWidthLocation;
   private int       mScreenHeightLocation;
   private int       mBlurMultiplierLocation;
   private int       mConvergenceLocation;
   private int       mGainLocation;
   /**
    * A single framebuffer reused for every view; render swaps its color attachment per view.
    */
   private int       drawFramebuffer;

   public DofQuadRenderer() {

   }

   public void initialize() {
      if (mIsInitialized) { return; }

      // Surfaces any GL error left by earlier code before this method adds its own calls.
      GLHelper.checkGlError("begin DofQuadRenderer.initilize()");
      // Two triangles covering clip space from -1 to 1, with UV from 0 to 1 so corner (-1,-1) maps
      // to texture origin; the corners (1,-1) and (-1,1) appear twice because the quad is drawn
      // with glDrawArrays and no index buffer.
      float[] triangleVerticesData = {
         // X, Y, Z, U, V
         -1.0f, -1.0f, 0, 0.f, 0.f,
         1.0f, -1.0f, 0,  1.f, 0.f,
         -1.0f,  1.0f, 0, 0.f, 1.f,
         1.0f,  1.0f, 0,  1.f, 1.f,
         1.0f, -1.0f, 0,  1.f, 0.f,
         -1.0f,  1.0f, 0, 0.f, 1.f,
      };

      // 30 floats times 4 bytes gives a 120-byte buffer.
      mTriangleVertices = ByteBuffer.allocateDirect(triangleVerticesData.length * FLOAT_SIZE_BYTES)
         .order(ByteOrder.nativeOrder()).asFloatBuffer();
      ((Buffer) mTriangleVertices.put(triangleVerticesData)).position(0);

      mProgram = GLHelper.buildShaderProgram("DofQuadRenderer", vertexShaderCode(), fragmentShaderCode());

      // Attribute names must match the vertex shader's in variables; a name that is absent or
      // inactive yields -1.
      mPositionLocation = GLES32.glGetAttribLocation(mProgram, "aPosition");
      mTextureLocation = GLES32.glGetAttribLocation(mProgram, "aTextureCoord");
      // Uniform locations are looked up once here and reused every frame; an inactive uniform
      // yields -1, and glUniform calls on -1 have no effect.
      mRgbdImageLocation = GLES32.glGetUniformLocation(mProgram, "rgbdImage");
      mTextureWidthLocation = GLES32.glGetUniformLocation(mProgram, "textureWidth");
      mTextureHeightLocation = GLES32.glGetUniformLocation(mProgram, "textureHeight");
      mScreenWidthLocation = GLES32.glGetUniformLocation(mProgram, "screenWidth");
      mScreenHeightLocation = GLES32.glGetUniformLocation(mProgram, "screenHeight");
      mBlurMultiplierLocation = GLES32.glGetUniformLocation(mProgram, "blurMultiplier");
      mConvergenceLocation = GLES32.glGetUniformLocation(mProgram, "convergence");
      mGainLocation = GLES32.glGetUniformLocation(mProgram, "gain");
      drawFramebuffer = GLHelper.genFramebuffer();

      GLHelper.checkGlError("end DofQuadRenderer.initilize()");

      mIsInitialized = true;
   }

   public void render(GLMultiviewImage multiviewImage) {
      initialize();

      GLHelper.checkGlError("begin DofQuadRenderer.render()");

      GLES32.glUseProgram(mProgram);

      ((Buffer) mTriangleVertices).position(TRIANGLE_VERTICES_DATA_POS_OFFSET);
      // The client-side pointer is taken from the buffer's current position at call time, so the
      // position must be set before each glVertexAttribPointer.
      GLES32.glVertexAttribPointer(mPositionLocation, 3, GLES32.GL_FLOAT, false, TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);

      ((Buffer) mTriangleVertices).position(TRIANGLE_VERTICES_DATA_UV_OFFSET);
      GLES32.glEnableVertexAttribArray(mPositionLocation);
      // Reads 2 floats starting at float 3 of each vertex, because the buffer position was just
      // moved to the UV offset.
      GLES32.glVertexAttribPointer(mTextureLocation, 2, GLES32.GL_FLOAT, false, TRIANGLE_VERTICES_DATA_STRIDE_BYTES, mTriangleVertices);


      GLES32.glEnableVertexAttribArray(mTextureLocation);

      // Texture and screen size both get the view size, because the target DOF texture is drawn
      // with a viewport of that same size.
      GLES32.glUniform1f(mTextureWidthLocation, multiviewImage.mViewWidth);
      GLES32.glUniform1f(mTextureHeightLocation, multiviewImage.mViewHeight);
      GLES32.glUniform1f(mScreenWidthLocation, multiviewImage.mViewWidth);
      GLES32.glUniform1f(mScreenHeightLocation, multiviewImage.mViewHeight);
      // The multiplier scales both the mip level and the sample spread in the shader.
      GLES32.glUniform1f(mBlurMultiplierLocation, multiviewImage.mDepthOfFieldMultiplier);
      GLES32.glUniform1f(mConvergenceLocation, multiviewImage.mConvergence);
      GLES32.glUniform1f(mGainLocation, multiviewImage.mGain);

      // Alpha writes are masked off, so the DOF texture keeps its existing alpha even though the
      // shader outputs 1.0; 264 restores the mask.
      GLES32.glColorMask(true, true, true, false);
      GLES32.glDisable(GLES32.GL_CULL_FACE);
      // The framebuffer stays bound after render returns, so later drawing to another target must
      // bind it.
      GLES32.glBindFramebuffer(GLES32.GL_DRAW_FRAMEBUFFER, drawFramebuffer);
      GLES32.glViewport(0, 0, multiviewImage.mViewWidth, multiviewImage.mViewHeight);

      // Each view reads mRgbd[i] and writes mDofd[i]. Only the first two views have textures,
      // and a view must not read and write the same texture.
      for (int i = 0; i < Math.min(multiviewImage.mViewCount, 2); i++) {
         // We're rendering to this image.
         GLES32.glFramebufferTexture(GLES32.GL_DRAW_FRAMEBUFFER, GLES32.GL_COLOR_ATTACHMENT0, multiviewImage.mDofd[i], 0);

         // We're reading from this image.
         GLES32.glActiveTexture(GLES32.GL_TEXTURE2);
         // The RGBD texture is bound to unit 2, and the rgbdImage sampler is then set to 2 to read
         // from that same unit.
         GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, multiviewImage.mRgbd[i]);
         // Activate
         GLES32.glUniform1i(mRgbdImageLocation, 2);
         // Six vertices make the two triangles of the full-screen quad.
         GLES32.glDrawArrays(GLES32.GL_TRIANGLES, 0, 6);
      }

      GLES32.glColorMask(true, true, true, true);
      GLHelper.checkGlError("end DofQuadRenderer.render()");
   }

   /**
    * Returns at once if never initialized; the vertex buffer is kept and replaced on the next
    * initialize.
    */
   public void destroy() {
      if (!mIsInitialized) { return; };
      GLHelper.checkGlError("begin DofQuadRenderer.destroy()");

      GLHelper.deleteFramebuffer(drawFramebuffer);
      GLES32.glDeleteProgram(mProgram);

      mIsInitialized = false;
      GLHelper.checkGlError("end DofQuadRenderer.destroy()");
   }

   /**
    * With convergence 0, gain 1 and multiplier 1, and M the larger view side, a disparity alpha of
    * 0.5 gives pixel disparity 0, then -M/10 after adjustForBlurredBackground, then blur 0, so
    * dofSample returns the sharp mip-0 color. An alpha of 0 gives 0.3 after
    * approximateInverseSigmoid and 0.04M pixels of disparity, which becomes 0.3M after
    * adjustForBlurredBackground and a blur of 2.0. After initialBlurAmountScale that is 4, giving
    * mip level 4 * 2 + 1 = 9. The hash3 grain adds at most 0.0225 either way.
    */
   private String fragmentShaderCode() {
      // Pieces are joined with no separator, so each GLSL // comment ends in \n; without it the
      // rest of the joined source would become part of that comment.
      return "" +
      "#version 300 es" + "\n" +
      "precision highp float;" +
      "out vec4 fragColor;" +
      "in vec2 vTextureCoord;" +
      // rgbdimage.a = disp
      "uniform sampler2D rgbdImage;" +
      "uniform float textureWidth;   // in pixels\n" +
      "uniform float textureHeight;  // in pixels\n" +
      "uniform float screenWidth;    // in pixels\n" +
      "uniform float screenHeight;   // in pixels\n" +
      "uniform float blurMultiplier; // affects blur radius. normally should be 1.0\n" +
      "uniform float convergence;    // convergence (relative)\n" +
      "uniform float gain;           // affects disparity value\n" +
      "" +
      "#define MIP_0 0.0\n" +
      "" +
      "/*" +
      "kernel makes hexagonal disc, 20 points" +
      "      *****     *     *    *       *   *    o    *    *       *     *     *      *****" +
      "o - central sample" +
      "*/\n" +
      "const vec2[] kernel_array = vec2[](" +
      "    vec2(-0.2,  0.3), vec2(-0.1,   0.3), vec2(-0.0,   0.3),  vec2( 0.1,  0.3), vec2( 0.2,  0.3), " +
      "   vec2( 0.25, 0.2), vec2(-0.25,  0.2), vec2(-0.3,   0.1),  vec2( 0.3,  0.1), vec2(-0.35, 0.0), " +
      "   vec2( 0.35, 0.0), vec2(-0.2,  -0.3), vec2(-0.1,  -0.3),  vec2(-0.0, -0.3), vec2( 0.1, -0.3), " +
      "   vec2( 0.2, -0.3), vec2(-0.25, -0.2), vec2( 0.25, -0.2),  vec2(-0.3, -0.1), vec2( 0.3, -0.1)" +
      ");" +
      "// kernel constants:\n" +
      "const int kernelArrayLength = 20;" +
      "const float kernelNormalizerX = 0.35; // (max values\n" +
      "const float kernelNormalizerY = 0.3;  // for normalizing)\n" +
      "// tuning parameters:\n" +
      "const float dilationFactor = 0.67f;   // used for light dilation effect\n" +
      "const float mipScaling = 2.0;  // tuning used for sampling to mask sparse sample coordinates\n" +
      "const float mipOffset = 1.0;   // initial mip level\n" +
      "const float kernelScale = 5.0; // sampling step\n" +
      "const float initialBlurAmountScale = 2.0; // to interpret inverted disparity value before other calculations\n" +
      "" +
      "// function to calculate color brightness for dilation effect\n" +
      "float brightness(vec3 rgb) {" +
      "    return (rgb.x + rgb.y * 2.0 + rgb.z)/4.0;" +
      "}" +
      "" +
      "// function to get rgb noise value from uv coordinate\n" +
      "// from: https://snippets.example/hash3\n" +
      "vec3 hash3( vec2 p ){" +
      "    vec3 q = vec3( dot(p,vec2(127.1,311.7))," +
      "                   dot(p,vec2(269.5,183.3))," +
      "                   dot(p,vec2(419.2,371.9)) );" +
      "    return fract(sin(q)*43758.5453);" +
      "}" +
      "" +
      "// helper function to read texture from mipmaps\n" +
      "vec3 readColor(vec2 uv, float mipLevel) {" +
      "    return textureLod(rgbdImage, uv, mipLevel).rgb;" +
      "}" +
      "" +
      "// helper function to read texture from mipmaps\n" +
      "float readDisparity(vec2 uv, float mipLevel) {" +
      "    return textureLod(rgbdImage, uv, mipLevel).a;" +
      "}" +
      "" +
      "// helper function to read texture from mipmaps\n" +
      "vec4 readColorDisparity(vec2 uv, float mipLevel) {" +
      "    return textureLod(rgbdImage, uv, mipLevel);" +
      "}" +
      "" +
      // uv: uv coordinate to sample from
      // blurAmount: custom blur amount to be applied
      "vec3 dofSample(vec2 uv, float blurAmount) {" +

      "  if (blurAmount <= 0.0) return readColor(uv, MIP_0); // skip processing if no blur required at all\n" +

      "  vec2 screenSize = vec2(screenWidth, screenHeight);" +

      "  vec2 centralPixelCoord = uv * screenSize;" +

      "  float mipLevel = blurMultiplier * blurAmount * mipScaling + mipOffset;" +

      "  vec3 centerColorPixel = readColor(uv, mipLevel);" +
      "  float centerDisparity = readDisparity(uv, mipLevel);" +

      "  vec3 accumulatedValue = centerColorPixel;" +
      "  float sumWeights = 1.0;" +

      "  // here iterating over kernel array items, using kernel array item value to get coordinate to sample from:\n" +
      "  for (int i = 0; i < kernelArrayLength; i++) {" +
      "      vec2 kernelCoordinate = (kernel_array[i]/vec2(kernelNormalizerX,kernelNormalizerY)) * kernelScale;" +
      "      vec2 samplePixelCoord = centralPixelCoord + blurAmount * blurMultiplier * kernelCoordinate;" +
      "      vec2 sampleUvCoord = samplePixelCoord/screenSize;" +

      "      vec4 sampleColorDisparity = readColorDisparity(sampleUvCoord, mipLevel);" +
      "      vec3 sampleColorPixel = sampleColorDisparity.rgb;" +
      "      float sampleDisparity = sampleColorDisparity.a;" +

      "      if (sampleDisparity > centerDisparity) { // comparing central and sample disparities to prevent glowing edges\n" +
      "        float diff = sampleDisparity - centerDisparity;" +

      "        const float slope = 64.0;" +
      "        diff = 1.0 - pow(1.0 - diff, slope);" +
      "        sampleColorPixel = mix(sampleColorPixel, centerColorPixel, diff);" +
      "      }" +

      "      float weight = brightness(sampleColorPixel) * dilationFactor + 1.0f;" +

      "      accumulatedValue += sampleColorPixel * weight;" +
      "      sumWeights += weight;" +
      "  }" +

      "  return (accumulatedValue / sumWeights);" +
      "}" +
      "" +
      "float convertDisparityToBitmap01(float inputDisparity) {" +
      "    float converted = inputDisparity / max(textureWidth, textureHeight);" +
      "    return converted / 0.2 + 0.5;" +
      "}" +
      "" +
      "/* The disparity bitmap is encoded with a sigmoid function applied to increase resolution near zero disparity," +
      " * which should be inverted to recover actual disparity values to be used in blur radius calculation." +
      " * We use a first order approximation here not only for simplicity, but moreso because it does not depend" +
      " * on the parameters we use to specify the sigmoid function (e.g. clamping range)." +
      " * Calculating the exact nonlinear inverse for all input values would require passing all parameters into this shader." +
      " * We found that this approximation produces visually accurate results on images with a wide range of disparity." +
      " */\n" +
      "float approximateInverseSigmoid(float disparityAsBitmap01) {" +
      "    // This 0.4 coefficient does not depend on bitmap bit depth, image resolution, nor the +/-10% disparity range.\n" +
      "    // It is inherent to the shape of our sigmoid function.\n" +
      "    return 0.4 * (disparityAsBitmap01 - 0.5) + 0.5;" +
      "}" +
      "" +
      "float convertBitmapToDisparityInPixels(float disparityAsBitmap01) {" +
      // sigmoid is going to affect linear disparity, but this function will restore it
      "    disparityAsBitmap01 = approximateInverseSigmoid(disparityAsBitmap01);" +
      "    float converted = -0.1 * (disparityAsBitmap01 - 0.5) * 2.0;" +
      "    return converted * max(textureWidth, textureHeight);" +
      "}" +
      "" +
      "float adjustForBlurredBackground(float pixelDisparity) {" +
      "    // Scale by gain.\n" +
      "    pixelDisparity *= gain;" +
      "    // Scale up. This number is experimentally chosen, based on what looks good to Alex.\n" +
      "    pixelDisparity *= 10.0;" +
      "    pixelDisparity -= max(textureWidth, textureHeight) / 10.0;" +
      "    return pixelDisparity;" +
      "}" +
      "" +
      "// getting dof sample and mixing with noise grain\n" +
      "vec3 dof(vec2 uv) {" +
      "    float pixelDisparity = convertBitmapToDisparityInPixels(texture(rgbdImage, uv).a);" +
      "    float convergenceInPixels = -convergence * max(textureWidth, textureHeight);" +
      "    // Center on zero.\n" +
      "    pixelDisparity += convergenceInPixels;" +
      "    pixelDisparity = adjustForBlurredBackground(pixelDisparity);" +
      "    float blurAmount = convertDisparityToBitmap01(pixelDisparity);" +
      "    const float noiseAmount = 0.045;" +
      "    vec3 rgbNoise = hash3(uv);" +
      "    vec3 noisePixel = vec3((rgbNoise.r + rgbNoise.g + rgbNoise.b)/3.0 - 0.5); // get avg grayscale and do zero centering\n" +
      "    return dofSample(uv, initialBlurAmountScale * blurAmount) + noiseAmount * noisePixel;" +
      "}" +
      "" +
      "void main() {" +
      "    vec3 dofColor = dof(vTextureCoord);" +
      "    fragColor = vec4(dofColor.rgb, 1.0);" +
      "}";
   }

   /**
    * The quad is already in clip space, so the vertex shader only passes the position and UV
    * through.
    */
   private String vertexShaderCode() {
      return "" +
         "#version 300 es" + "\n" +
         "in vec4 aPosition;" +
         "in vec2 aTextureCoord;" +
         "out vec2 vTextureCoord;" +
         "void main() {" +
         "   vTextureCoord = aTextureCoord;" +
         "    gl_Position = aPosition;" +
         "}";
   }
}
