package com.selvaria.glviewsynth;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES32;

import com.selvaria.glviewsynth.utils.FileUtil;
import com.welterex.androidsdk.photoformat.DisparitySource;

import java.lang.ref.WeakReference;

/**
 * Synthesizes a set of output views from one or two input views of a GLMultiviewImage and
 * renders them as tiles into the current framebuffer.
 */
public class SimpleSynthesizer {
  private static final String TAG = SimpleSynthesizer.class.getSimpleName();
  private static final int MIN_INPUT_VIEWS = 1;
  private static final int MAX_INPUT_VIEWS = 2;

  // contains the working set of options since they get updated as the interlacer goes through its
  // work.
  class Settings {
    public GLMultiviewImage glMultiviewImage;
    public int inputViewCount;
    public float[] inputViewpointX;
    public float[] inputViewpointY;
    public int[] inputViewTextureHandle;
    // Number of output views to synthesize.
    public int outputViewCount;
    // 1D array of output viewpoint X coordinates.
    public float[] outputViewpointX;
    // 1D array of output viewpoint Y coordinates.
    public float[] outputViewpointY;
    // 1D array of input view id to be used as primary input view during synthesis. The length of
    // this array is always the same as the number of output views. Each element of this array is
    // either 0 or 1 and represents whether the left or right input view is the primary view. The
    // other input view is then the secondary input view.
    public int[] primaryView;
    // Width of a single view in pixels.
    // Note: outputColumns and outputRows must be both set and be consistent with outputViewCount.
    public int viewWidth;
    // Height of a single view in pixels.
    public int viewHeight;
    // Disparity value located at the screen plane.
    public float convergence;
    // Number of columns in output tiled image.
    public int outputColumns;
    // Number of rows in output tiled image.
    public int outputRows;
    // Ratio of the final output width to the input width. This is used to pull in more pixels on
    // the side of the input texture so that the hole filling has some data to work with.
    public final float sideExtension = 1.3f;
    // Viewpoint for the center view in device viewpoint space.
    public PointF viewpointOrigin = new PointF(0, 0);
    // The nonlinear mapping of the input image to disparity
    public DisparitySource disparitySource;
    // Whether we should do depth interpolation based on the occlusion map
    public boolean forceInterpolate = false;
  }

  public Settings mSettings = new Settings();

  // A weak reference to the Android App context is needed for accessing assets.
  private final WeakReference<Context> mContext;
  private boolean mIsInitialized;
  // OpenGL program handle.
  private int mProgramHandle;

  // OpenGL uniform locations.
  private int mOutputViewCountLoc;
  private int mViewWidthLoc;
  private int mViewHeightLoc;
  private int mConvergenceLoc;
  private int mSideExtensionLoc;
  private int mPrimaryInputViewpointLoc;
  private int mSecondaryInputViewpointLoc;
  private int mOutputViewpointLoc;
  private int mPrimaryViewTexLoc;
  private int mSecondaryViewTexLoc;
  private int mHasSecondaryInputViewLoc;
  private int mIsLeftPrimaryLoc;
  private int mOutputViewIdLoc;
  private int mDisparitySourceLoc;
  private int mForceInterpolateLoc;

  /**
   * Constructs SimpleSynthesizer.
   *
   * @param context The Android App context is needed for accessing assets.
   */
  public SimpleSynthesizer(Context context) {
    mContext = new WeakReference<>(context);
    mIsInitialized = false;
  }

  /**
   * Initializes OpenGL shader program and compiles the shader.
   * No OpenGL operation can be done before this is called.
   */
  public void initialize() {
    GLHelper.checkGlError("begin SimpleSynthesizer.initialize()");
    // Calling this again is a no-op until destroy() clears the flag.
    if (mIsInitialized) {
      return;
    }
    mProgramHandle = GLHelper.buildShaderProgram(
        "SimpleSynthesizer", vertexShaderCode(), fragmentShaderCode());
    GLHelper.checkGlError("compile shader");
    mOutputViewCountLoc = GLES32.glGetUniformLocation(mProgramHandle, "uOutputViewCount");
    mViewWidthLoc = GLES32.glGetUniformLocation(mProgramHandle, "uViewWidth");
    mViewHeightLoc = GLES32.glGetUniformLocation(mProgramHandle, "uViewHeight");
    mConvergenceLoc = GLES32.glGetUniformLocation(mProgramHandle, "uConvergence");
    mSideExtensionLoc = GLES32.glGetUniformLocation(mProgramHandle, "uSideExtension");
    mPrimaryInputViewpointLoc = GLES32.glGetUniformLocation(
        mProgramHandle, "uPrimaryInputViewpoint");
    mSecondaryInputViewpointLoc = GLES32.glGetUniformLocation(
        mProgramHandle, "uSecondaryInputViewpoint");
    mOutputViewpointLoc = GLES32.glGetUniformLocation(
        mProgramHandle, "uOutputViewpoint");
    mPrimaryViewTexLoc = GLES32.glGetUniformLocation(
        mProgramHandle, "uPrimaryViewTex");
    mSecondaryViewTexLoc = GLES32.glGetUniformLocation(
        mProgramHandle, "uSecondaryViewTex");
    mHasSecondaryInputViewLoc = GLES32.glGetUniformLocation(
            mProgramHandle, "uHasSecondaryInputView");
    mIsLeftPrimaryLoc = GLES32.glGetUniformLocation(
            mProgramHandle, "uIsLeftPrimary");
    mOutputViewIdLoc = GLES32.glGetUniformLocation(
            mProgramHandle, "uOutputViewId");
    mDisparitySourceLoc = GLES32.glGetUniformLocation(
        mProgramHandle, "uDisparitySource");
    mForceInterpolateLoc = GLES32.glGetUniformLocation(
        mProgramHandle, "uForceInterpolate");

    GLHelper.checkGlError("end SimpleSynthesizer.initialize()");
    mIsInitialized = true;
  }

  /**
   * Destroys shader program. The synthesizer can be revived after destruction by calling
   * {@link #initialize()} again.
   */
  public void destroy() {
    // Safe to call repeatedly. Only a program created by initialize() is deleted.
    if (!mIsInitialized) {
      return;
    }
    GLHelper.checkGlError("begin SimpleSynthesizer.destroy()");
    GLES32.glDeleteProgram(mProgramHandle);
    GLHelper.checkGlError("end SimpleSynthesizer.destroy()");
    mIsInitialized = false;
  }

  /**
   * Synthesizes the output views.
   */
  public void synthesizeViews() {
    if (mSettings.glMultiviewImage == null) {
      throw new IllegalArgumentException("Must set a GLMultiviewImage first.");
    }
    // A value set here may be lowered to 1 below when gain is small.
    mSettings.inputViewCount = mSettings.glMultiviewImage.mViewCount;

    // A gain below 0.25 forces single-view mode even when the image has two views. Both input
    // viewpoints then collapse to the origin, and only the first texture is used. Any count other
    // than 1 or 2, including 0, throws.
    if( mSettings.inputViewCount == 1 ||  mSettings.glMultiviewImage.mGain < 0.25){
      mSettings.inputViewpointX = new float[]{0.0f};
      mSettings.inputViewpointY = new float[]{0.0f};
      mSettings.inputViewCount = 1;
    }
    else if (mSettings.inputViewCount == 2) {
      mSettings.inputViewpointX = new float[]{-0.5f, 0.5f};
      mSettings.inputViewpointY = new float[]{0.0f, 0.0f};
    }
    else {
      throw new IllegalArgumentException("Exactly 1 or 2 input views required.");
    }
    // With an output count of 0, these arrays are empty and nothing is drawn.
    mSettings.primaryView = new int[mSettings.outputViewCount];

    // Hacky. Assume output viewpoints are always on a horizontal line.
    mSettings.outputViewpointX = new float[mSettings.outputViewCount];
    mSettings.outputViewpointY = new float[mSettings.outputViewCount];

    for (int i = 0; i < mSettings.outputViewCount; i++) {
      if( mSettings.outputViewCount == 1){
        // With a single output view, the origin itself is scaled by gain, unlike the multi-view
        // branch, which adds an offset to the unscaled origin.
        mSettings.outputViewpointX[i] = mSettings.viewpointOrigin.x * mSettings.glMultiviewImage.mGain;
        mSettings.outputViewpointY[i] = mSettings.viewpointOrigin.y * mSettings.glMultiviewImage.mGain;
      }
      else {
        // Outputs are spread evenly over a width of 3 × gain, centered on the origin. Example: 4
        // views, gain 1, origin x 0 give -1.5, -0.5, 0.5, 1.5. The divisor is at least 1 here
        // because this branch only runs when there is more than one output view.
        mSettings.outputViewpointX[i] = mSettings.viewpointOrigin.x
            + 3 * mSettings.glMultiviewImage.mGain * (((1.0f * i) / (mSettings.outputViewCount - 1)) - 0.5f);
        mSettings.outputViewpointY[i] = mSettings.viewpointOrigin.y;
      }
      // Choose the left view for output viewpoints towards the left side and choose the right view for
      // output viewpoints towards the right side.
      if (mSettings.outputViewpointX[i] <= 0 || mSettings.inputViewCount == 1) {
        mSettings.primaryView[i] = 0;
      }
      else {
        mSettings.primaryView[i] = 1;
      }
    }

    // This assigns the image's own handle array, not a copy. Texture unit i receives handle i.
    mSettings.inputViewTextureHandle = mSettings.glMultiviewImage.mDofd;
    mSettings.viewWidth = mSettings.glMultiviewImage.mViewWidth;
    mSettings.viewHeight = mSettings.glMultiviewImage.mViewHeight;
    mSettings.convergence = mSettings.glMultiviewImage.mConvergence;
    mSettings.disparitySource = mSettings.glMultiviewImage.mDisparitySource;
    render();
  }

  /**
   * Validate that the number of input views is within bounds
   *
   * @param inputViewCount Number of input views.
   */
  private void validateInputViewCount(int inputViewCount) {
    // Bounds are inclusive, so 1 and 2 pass.
    if (inputViewCount > MAX_INPUT_VIEWS || inputViewCount < MIN_INPUT_VIEWS) {
      throw new IllegalArgumentException(
          "Number of input views must be either " + MIN_INPUT_VIEWS + " or " + MAX_INPUT_VIEWS);
    }
  }

  /**
   * Renders every output view into its tile of the output image using the current settings.
   */
  public void render() {
    validateInputViewCount(mSettings.inputViewCount);
    // Initialization happens lazily here, so render works after destroy(). The view count is
    // validated before any GL call.
    initialize();
    GLHelper.checkGlError("begin SimpleSynthesizer.render()");

    GLES32.glUseProgram(mProgramHandle);

    // Use depth buffer to make pixels closest to camera show up.
    GLES32.glEnable(GLES32.GL_DEPTH_TEST);
    // LEQUAL lets a point at equal depth replace an earlier one, so later points win ties.
    GLES32.glDepthFunc(GLES32.GL_LEQUAL);
    GLES32.glDepthMask(true);

    // Clear the depth buffer before rendering the synthesized views.
    GLES32.glClear(GLES32.GL_DEPTH_BUFFER_BIT);

    GLES32.glUniform1i(mOutputViewCountLoc, mSettings.outputViewCount);
    GLES32.glUniform1i(mViewWidthLoc, mSettings.viewWidth);
    GLES32.glUniform1i(mViewHeightLoc, mSettings.viewHeight);
    // The shader receives the enum position. Reordering DisparitySource constants changes what the
    // shader sees.
    GLES32.glUniform1i(mDisparitySourceLoc, mSettings.disparitySource.ordinal());
    GLES32.glUniform1i(mForceInterpolateLoc, mSettings.forceInterpolate?1:0);
    GLES32.glUniform1f(mConvergenceLoc, mSettings.convergence);
    GLES32.glUniform1f(mSideExtensionLoc, mSettings.sideExtension);
    GLHelper.checkGlError("SimpleSynthesizer.render: set uniforms");

    // bind input textures
    for (int i = 0; i < mSettings.inputViewCount; ++i) {
      GLES32.glActiveTexture(GLES32.GL_TEXTURE0 + i);
      GLES32.glBindTexture(GLES32.GL_TEXTURE_2D, mSettings.inputViewTextureHandle[i]);
    }
    GLHelper.checkGlError("bind textures");

    // Now draw each view.
    for (int i = 0; i < mSettings.outputViewCount; ++i) {
      int primaryIndex = mSettings.primaryView[i];
      // With one input view, this is 1, and no texture is bound to unit 1. uHasSecondaryInputView
      // tells the shader not to rely on it.
      int secondaryIndex = 1 - primaryIndex;
      boolean isLeftPrimary = (mSettings.primaryView[i] == 0);
      boolean hasSecondaryInputView = (mSettings.inputViewCount == 2);
      GLES32.glUniform1i(mIsLeftPrimaryLoc, isLeftPrimary ? 1 : 0);
      GLES32.glUniform1i(mHasSecondaryInputViewLoc, hasSecondaryInputView ? 1 : 0);
      GLES32.glUniform1i(mOutputViewIdLoc, i);
      // Sampler values are texture unit numbers. They match input indices because unit i was bound
      // to input i above.
      GLES32.glUniform1i(mPrimaryViewTexLoc, primaryIndex);
      GLES32.glUniform1i(mSecondaryViewTexLoc, secondaryIndex);

      GLES32.glUniform2f(mPrimaryInputViewpointLoc,
          mSettings.inputViewpointX[primaryIndex],
          mSettings.inputViewpointY[primaryIndex]);
      GLES32.glUniform2f(mOutputViewpointLoc,
          mSettings.outputViewpointX[i],
          mSettings.outputViewpointY[i]);
      // In single-view mode, uSecondaryInputViewpoint keeps whatever value the program last had.
      if (mSettings.inputViewCount == 2) {
        // Only used in Two Input View mode.
        GLES32.glUniform2f(mSecondaryInputViewpointLoc,
            mSettings.inputViewpointX[secondaryIndex],
            mSettings.inputViewpointY[secondaryIndex]);
      }

      setViewport(i);
      GLHelper.checkGlError("prepare to draw output view " + i + ".");
      // One point per pixel of the side-extended view.
      GLES32.glDrawArrays(GLES32.GL_POINTS, 0,
          (int)(mSettings.sideExtension * mSettings.viewWidth) * mSettings.viewHeight);
      GLHelper.checkGlError("draw output view " + i + ".");
    }

    GLHelper.checkGlError("end SimpleSynthesizer.render()");
  }

  private void setViewport(int viewId) {
    GLHelper.checkGlError("begin SimpleSynthesizer.setViewport()");
    // Tile 0 is the top-left tile. Rows are flipped because GL viewport Y starts at the bottom.
    // Example: 4 columns, 2 rows, 100×50 views, view 5 gives startX 100 and startY 0.
    // outputColumns and outputRows must be nonzero and match outputViewCount.
    int startX = mSettings.viewWidth * (viewId % mSettings.outputColumns);
    int startY = mSettings.viewHeight * (mSettings.outputRows - 1 - viewId / mSettings.outputColumns);
    GLES32.glViewport(startX, startY, mSettings.viewWidth, mSettings.viewHeight);
    GLHelper.checkGlError("end SimpleSynthesizer.setViewport()");
  }

  /**
   * Requires glMultiviewImage to be set. Unlike synthesizeViews, there is no null check here.
   */
  public void initPaint() {
    // This sets up a fixed two-position layout without using gain or viewpointOrigin.
    mSettings.inputViewCount = mSettings.glMultiviewImage.mViewCount;
    mSettings.inputViewpointX = new float[mSettings.inputViewCount];
    mSettings.inputViewpointY = new float[mSettings.inputViewCount];
    mSettings.outputViewpointX = new float[mSettings.outputViewCount];
    mSettings.outputViewpointY = new float[mSettings.outputViewCount];
    mSettings.primaryView = new int[mSettings.outputViewCount];
    mSettings.inputViewTextureHandle = mSettings.glMultiviewImage.mDofd;
    mSettings.viewWidth = mSettings.glMultiviewImage.mViewWidth;
    mSettings.viewHeight =  mSettings.glMultiviewImage.mViewHeight;
    mSettings.convergence = mSettings.glMultiviewImage.mConvergence;
    mSettings.disparitySource = mSettings.glMultiviewImage.mDisparitySource;

    // The right input sits at x 1. Output views from outputViewCount / 2 onward use it at x 1, and
    // earlier ones keep the left view at x 0. Example: 5 outputs, so views 2 to 4 are on the
    // right.
    if( mSettings.inputViewCount == 2){
      mSettings.inputViewpointX[1] = 1;
      for (int i = 0; i < mSettings.outputViewCount; i++) {
        if (i < mSettings.outputViewCount / 2) continue;
        mSettings.primaryView[i] = 1;
        mSettings.outputViewpointX[i] = 1.0f;

      }
    }
    render();
  }

  /**
   * Loads the vertex shader source and fills in its placeholders.
   *
   * @return the vertex shader source, or an empty string if the context is gone.
   */
  private String vertexShaderCode() {

    Context context = mContext.get();
    if (context == null) {
      // An empty source is passed on to buildShaderProgram when the context has been collected.
      return "";
    }
    String shader = FileUtil.readTextFileFromRawResource(context, R.raw.simplesynthesizer_vs);

    // Note: it's ok to replace multiple occurrences. replaceFirst is not needed.
    shader = shader.replaceAll("#HEADER", ShaderString.header());
    shader = shader.replaceAll("#GRAY_TO_DISPARITY_FUNC", ShaderString.grayToDisparity());
    shader = shader.replaceAll("#VEC4_TO_UINT_FUNC", ShaderString.vec4ToUint());

    return shader;
  }

  private String fragmentShaderCode() {
    Context context = mContext.get();
    if (context == null) {
      return "";
    }
    String shader = FileUtil.readTextFileFromRawResource(context, R.raw.simplesynthesizer_fs);
    shader = shader.replaceAll("#HEADER", ShaderString.header());

    shader = shader.replaceAll("#UINT_TO_VEC4_FUNC", ShaderString.uintToVec4());

    return shader;
  }
}
