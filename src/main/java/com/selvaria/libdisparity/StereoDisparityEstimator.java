/*
 * Turns a left and right image pair into a pair of disparity bitmaps using the cached networks
 * from DisparityModel. The constructor loads both layouts and allocates the tensors, float buffers
 * and scratch bitmaps once. estimateDisparity picks a layout from the left image's shape, scales
 * both images to the model input and writes them into that layout's tensors. It then runs the
 * network, converts each output at the model's output size, and returns copies so the scratch
 * state can be reused.
 */
package com.selvaria.libdisparity;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.ArrayMap;
import android.util.Log;
import android.util.Pair;

import com.qualcomm.qti.snpe.FloatTensor;
import com.qualcomm.qti.snpe.NeuralNetwork;

import java.util.Collections;
import java.util.Map;

public class StereoDisparityEstimator
{
   private static final String TAG = StereoDisparityEstimator.class.getSimpleName();

   private DisparityModel mLandscapeModelDef = DisparityModel.MODEL_DEFAULT_LANDSCAPE;
   private final DisparityModel mPortraitModelDef;
   private NeuralNetwork mLandscapeNetwork;
   private final NeuralNetwork mPortraitNetwork;

   /**
    * Sized from the landscape layout but used for both, since the padded areas are equal: 384*224
    * = 224*384 = 86016, times three for the input buffer.
    */
   private float[] mScratchBufferInput;
   private float[] mScratchBufferLeftOutput;
   private float[] mScratchBufferRightOutput;

   private Map<String, FloatTensor> mLandscapeNetworkInputs;
   private Map<String, FloatTensor> mPortraitNetworkInputs;

   private Bitmap mScratchBitmapLeft;
   private Bitmap mScratchBitmapRight;


   public StereoDisparityEstimator(Context context){
      mLandscapeNetwork = mLandscapeModelDef.loadNetwork(context);
      mPortraitModelDef = DisparityModel.MODEL_DEFAULT_PORTRAIT;
      mPortraitNetwork = mPortraitModelDef.loadNetwork(context);
      if(mLandscapeNetwork == null || mPortraitNetwork == null){
         throw new NullPointerException();
      }
      allocateBuffers();
   }

   public Pair<Bitmap, Bitmap> estimateDisparity(Bitmap left, Bitmap right){
      // A square image counts as landscape: 1080x1920 picks portrait and 640x640 picks landscape.
      // The right image's shape is not checked.
      boolean portrait = left.getWidth() < left.getHeight();
      DisparityModel mlModel = portrait ? mPortraitModelDef : mLandscapeModelDef;
      Map<String, FloatTensor> inputMap = portrait ? mPortraitNetworkInputs : mLandscapeNetworkInputs;
      NeuralNetwork net = portrait ? mPortraitNetwork : mLandscapeNetwork;
      Bitmap leftDest;
      Bitmap rightDest;

      // The destinations are mutable ARGB_8888 images at the output size (640x360 for landscape),
      // copied when already that size and otherwise scaled with filtering.
      if(left.getWidth() == mlModel.getOutputWidth() && left.getHeight() == mlModel.getOutputHeight()){
         //no need to scale
         leftDest = left.copy(Bitmap.Config.ARGB_8888, true);
         rightDest = right.copy(Bitmap.Config.ARGB_8888, true);
      }else {
         leftDest = Bitmap.createScaledBitmap(left, mlModel.getOutputWidth(), mlModel.getOutputHeight(), true);
         rightDest = Bitmap.createScaledBitmap(right, mlModel.getOutputWidth(), mlModel.getOutputHeight(), true);
      }

      checkScratchBitmaps(mlModel.getOutputWidth(), mlModel.getOutputHeight());

      // Scaling to the unpadded input size (e.g. 352x192) lets writeBitmapToTensor take its
      // no-rescale path.
      left = Bitmap.createScaledBitmap(left, mlModel.getWidth(), mlModel.getHeight(), true);
      right = Bitmap.createScaledBitmap(right, mlModel.getWidth(), mlModel.getHeight(), true);
      if(net == null) return null;

      writeBitmapToTensor(left, inputMap.get("0"), mlModel);
      writeBitmapToTensor(right, inputMap.get("1"), mlModel);

      Map<String, FloatTensor> outputMap;
      // The lock is the network itself, which DisparityModel shares with every estimator, so runs
      // on one network never overlap.
      synchronized (net){ outputMap = net.execute(inputMap); }
      if(outputMap.size() != 2){
         throw new RuntimeException();
      }

      // Each side gets its own buffer and scratch bitmap, so the right conversion does not
      // overwrite the left result.
      FloatTensor tempOut = outputMap.get(DisparityModel.LEFT_OUTPUT.second);
      writeTensorToBitmap(tempOut, leftDest, mScratchBitmapLeft, mScratchBufferLeftOutput, mlModel);
      tempOut = outputMap.get(DisparityModel.RIGHT_OUTPUT.second);
      writeTensorToBitmap(tempOut, rightDest, mScratchBitmapRight, mScratchBufferRightOutput, mlModel);
      //release output
      try{
         // Release happens only after both conversions have read the outputs; an
         // IllegalStateException is logged instead of failing the estimate.
         outputMap.get(DisparityModel.LEFT_OUTPUT.second).release();
         outputMap.get(DisparityModel.RIGHT_OUTPUT.second).release();
      }catch (IllegalStateException e){
         Log.w(TAG, e);
      }

      //noinspection SuspiciousNameCombination
      return new Pair<>(mScratchBitmapLeft.copy(Bitmap.Config.ARGB_8888, false),
              mScratchBitmapRight.copy(Bitmap.Config.ARGB_8888, false));
   }


   private void writeBitmapToTensor(Bitmap bitmap, FloatTensor tensor, DisparityModel def){
      // 384*224*3 = 258048 floats for either layout; the native call writes the padded image into
      // the shared buffer, and its first bufSize floats are copied into the tensor.
      int bufSize = def.getPaddedHeight() * def.getPaddedWidth() * 3;
      if(bitmap.getWidth() != def.getWidth() || bitmap.getHeight() != def.getHeight()) {
         // A bitmap not already at the input size is scaled without filtering, and the temporary
         // copy is recycled after conversion.
         Bitmap temp = Bitmap.createScaledBitmap(bitmap, def.getWidth(), def.getHeight(), false);
         NNDisparityEstimatorJni.convertBitmapToFloatArray(temp, mScratchBufferInput, def.getPad());
         temp.recycle();
      }else{
         NNDisparityEstimatorJni.convertBitmapToFloatArray(bitmap, mScratchBufferInput, def.getPad());
      }
      tensor.write(mScratchBufferInput,0, bufSize, new int[]{0});
   }

   private void writeTensorToBitmap(FloatTensor tensor, Bitmap dest, Bitmap scratch, float[] buf, DisparityModel def){
      // One float per padded pixel (86016 here). The native call receives the padded size, output
      // size and pad to fill dest and scratch.
      int bufSize = def.getPaddedHeight() * def.getPaddedWidth();
      tensor.read(buf, 0, bufSize, new int[]{0});
      NNDisparityEstimatorJni.convertDisparitytoBitmap(
              buf,
              def.getPaddedWidth(),
              def.getPaddedHeight(),
              def.getOutputWidth(),
              def.getOutputHeight(),
              def.getPad(),
              dest,
              scratch);
   }

   private void checkScratchBitmaps(int w, int h){
      // Only the left bitmap is checked because both are always replaced together, so switching
      // between 640x360 and 360x640 reallocates both.
      if(mScratchBitmapLeft.getWidth() != w || mScratchBitmapLeft.getHeight() != h){
         mScratchBitmapLeft = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
         mScratchBitmapRight = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
      }
   }

   private void allocateBuffers(){
      mScratchBufferInput = new float[mLandscapeModelDef.getPaddedWidth() * mLandscapeModelDef.getPaddedHeight() * 3];
      mScratchBufferLeftOutput = new float[mLandscapeModelDef.getPaddedWidth() * mLandscapeModelDef.getPaddedHeight()];
      mScratchBufferRightOutput = new float[mLandscapeModelDef.getPaddedWidth() * mLandscapeModelDef.getPaddedHeight()];

      Map<String, FloatTensor> inputs = new ArrayMap<>();
      inputs.put("0", mLandscapeNetwork.createFloatTensor(1, mLandscapeModelDef.getPaddedHeight(), mLandscapeModelDef.getPaddedWidth(), 3));
      inputs.put("1", mLandscapeNetwork.createFloatTensor(1,mLandscapeModelDef.getPaddedHeight(), mLandscapeModelDef.getPaddedWidth(), 3));
      mLandscapeNetworkInputs = Collections.unmodifiableMap(inputs);

      inputs = new ArrayMap<>();
      inputs.put("0", mPortraitNetwork.createFloatTensor(1, mPortraitModelDef.getPaddedHeight(), mPortraitModelDef.getPaddedWidth(), 3));
      inputs.put("1", mPortraitNetwork.createFloatTensor(1,mPortraitModelDef.getPaddedHeight(), mPortraitModelDef.getPaddedWidth(), 3));
      mPortraitNetworkInputs = Collections.unmodifiableMap(inputs);

      mScratchBitmapLeft = Bitmap.createBitmap(mLandscapeModelDef.getOutputWidth(), mLandscapeModelDef.getOutputHeight(), Bitmap.Config.ARGB_8888);
      mScratchBitmapRight = Bitmap.createBitmap(mLandscapeModelDef.getOutputWidth(), mLandscapeModelDef.getOutputHeight(), Bitmap.Config.ARGB_8888);

   }

}
