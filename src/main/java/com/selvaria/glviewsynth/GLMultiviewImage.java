/*
 * Uploads a multiview image's views to OpenGL textures and keeps its gain, convergence and
 * depth-of-field values, which the setters can change later. For up to two views, initialize packs
 * each view's albedo and disparity into one RGBD texture in mRgbd, copies it into a mip-free
 * texture in mDofd, then builds mipmaps on the mRgbd texture. Calling initialize again first
 * deletes the previous textures, and destroy deletes both arrays. Both need a current GL context
 * on the calling thread.
 */
package com.selvaria.glviewsynth;

import android.graphics.PointF;
import android.opengl.GLES32;
import android.util.Size;

import com.selvaria.glviewsynth.utils.MultiviewImageUtil;
import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.util.List;
import java.util.Objects;

public class GLMultiviewImage
{
  public int mViewWidth;
  public int mViewHeight;
  public float mGain;
  public float mConvergence;
  public float mDepthOfFieldMultiplier;
  public DisparitySource mDisparitySource;
  public int mViewCount;
  public int[] mRgbd;

  /**
   * Level-0 copies of the mRgbd textures, made before their mipmaps exist; sized per view, but
   * only the first two entries are filled.
   */
  public int[] mDofd;
  /**
   * Stops destroy from deleting textures twice and lets initialize release the previous ones.
   */
  private boolean mIsInitialized = false;

  public void initialize(MultiviewImage multiviewImage)
  {
    if (mIsInitialized)
    {
      destroy();
    }

    GLHelper.checkGlError("begin GLMultiviewImage.initilize()");
    mGain = multiviewImage.getGain();
    mConvergence = multiviewImage.getConvergence();
    try { //catching if DoF missing from metadata
      mDepthOfFieldMultiplier = multiviewImage.getDepthOfFieldMultiplier();
    } catch (NullPointerException e) {
      mDepthOfFieldMultiplier = 0; //setting DoF to zero if its not present in image
    }
    mDisparitySource = Objects.requireNonNull(multiviewImage.getDisparitySource());

    mViewCount = multiviewImage.getViewPoints().size();
    mRgbd = new int[mViewCount];

    List<ViewPoint> vp = multiviewImage.getViewPoints();

    // The first view's albedo size is the output size; every disparity map, and each albedo when
    // there are two views, is resized to it.
    mViewWidth = vp.get(0).getAlbedo().getWidth();
    mViewHeight = vp.get(0).getAlbedo().getHeight();
    Size outputSize = new Size(mViewWidth, mViewHeight);
    if(vp.size() == 1)
      mRgbd[0] = GLHelper.createTextureRGBD(vp.get(0).getAlbedo(), MultiviewImageUtil.resize(outputSize, vp.get(0).getDisparity()));
    else {
      // With view 1 at (-1, 0), isReverse is true, so view 1 goes to slot 0 and view 0 to slot 1;
      // at (1, 0), the order stays as given.
      int rightViewIndex = isReverse(vp.get(1).getLocation()) ? 1 : 0;
      int leftViewIndex = 1 - rightViewIndex;
      mRgbd[0] = GLHelper.createTextureRGBD(MultiviewImageUtil.resize(outputSize, vp.get(rightViewIndex).getAlbedo()), MultiviewImageUtil.resize(outputSize, vp.get(rightViewIndex).getDisparity()));
      mRgbd[1] = GLHelper.createTextureRGBD(MultiviewImageUtil.resize(outputSize, vp.get(leftViewIndex).getAlbedo()), MultiviewImageUtil.resize(outputSize, vp.get(leftViewIndex).getDisparity()));
    }

    mDofd = new int[mViewCount];
    for (int i = 0; i < Math.min(mViewCount, 2); i++)
    {
      mDofd[i] = GLHelper.createTexture2D(mViewWidth, mViewHeight, GLES32.GL_RGBA8, GLES32.GL_LINEAR, GLES32.GL_LINEAR, GLES32.GL_MIRRORED_REPEAT, GLES32.GL_MIRRORED_REPEAT, false);
      GLHelper.copyTexture(mRgbd[i], mDofd[i], 0, 0, mViewWidth, mViewHeight, 0, 0, mViewWidth, mViewHeight, true);
      GLHelper.generateMipmap(mRgbd[i]);
    }

    mIsInitialized = true;
    GLHelper.checkGlError("end GLMultiviewImage.initilize()");
  }

  private boolean isHorizontal(PointF inputLocation) {
    // Tolerance instead of an exact zero test, so a tiny float y still counts as horizontal.
    return Math.abs(inputLocation.y) < 0.000001;
  }

  private boolean isReverse(PointF inputLocation) {
    return (isHorizontal(inputLocation) && inputLocation.x < 0) || inputLocation.y < 0;
  }

  public void destroy()
  {
    if (!mIsInitialized)
    {
      return;
    }

    GLHelper.checkGlError("begin GLMultiviewImage.destroy()");
    // Unfilled entries hold 0, which glDeleteTextures ignores.
    GLHelper.deleteTextures(mRgbd);
    GLHelper.deleteTextures(mDofd);

    mIsInitialized = false;
    GLHelper.checkGlError("end GLMultiviewImage.destroy()");
  }

  public void setGain(float gain) {
    mGain = gain;
  }
  public void setConvergence(float convergence) {
    mConvergence = convergence;
  }

  public void setDepthOfFieldMultiplier(float DoF) {
    mDepthOfFieldMultiplier = DoF; }

}
