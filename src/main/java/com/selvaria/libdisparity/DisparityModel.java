/*
 * Describes the two fixed input layouts of a stereo disparity network and builds the SNPE network
 * for each on first use. The static block creates one landscape and one portrait instance over the
 * same DLC resource, with width and height swapped for portrait. Each instance keeps its own
 * network, which loadNetwork builds under a lock and then reuses. The padded getters give the
 * tensor sizes that callers must fill.
 */
package com.selvaria.libdisparity;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.qualcomm.qti.snpe.NeuralNetwork;
import com.qualcomm.qti.snpe.SNPE;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class DisparityModel
{
   private static final String TAG = DisparityModel.class.getSimpleName();

   @RawRes
   public static final int NETWORK_DLC = R.raw.disp_model_dfffaf8_352_192;

   public static final DisparityModel MODEL_DEFAULT_LANDSCAPE;
   public static final DisparityModel MODEL_DEFAULT_PORTRAIT;

   private final int mInputWidth;
   private final int mInputHeight;
   private final int mOutputWidth;
   private final int mOutputHeight;
   private final int mPad;
   private final int mModelRes;

   private static final int DEFAULT_WIDTH = 352;
   private static final int DEFAULT_HEIGHT = 192;
   private static final int DEFAULT_OUTPUT_WIDTH = 640;
   private static final int DEFAULT_OUTPUT_HEIGHT = 360;
   /**
    * Pixels added on each side of the input; the landscape tensors are therefore 352+2*16 = 384
    * wide and 192+2*16 = 224 high.
    */
   private static final int DEFAULT_PAD = 16;

   // Layer keys of the network's inputs and outputs
   private static final Pair<String, String> INPUT_LAYERS =
           new Pair<>("0", "1");
   /**
    * The first name is the layer requested when the network is built; the second is the key the
    * estimator uses to look up the tensor in the execute results.
    */
   public static final Pair<String, String> LEFT_OUTPUT =
           new Pair<>("neuron_48", "505");
   public static final Pair<String, String> RIGHT_OUTPUT =
           new Pair<>("neuron_49", "506");

   /**
    * Null until loadNetwork first succeeds; it is only read or written while holding mModelLock.
    */
   private NeuralNetwork mModel;
   private final Object mModelLock = new Object();


   static {
      MODEL_DEFAULT_LANDSCAPE = new DisparityModel(
              DEFAULT_WIDTH,
              DEFAULT_HEIGHT,
              DEFAULT_OUTPUT_WIDTH,
              DEFAULT_OUTPUT_HEIGHT,
              DEFAULT_PAD,
              NETWORK_DLC
      );

      MODEL_DEFAULT_PORTRAIT = new DisparityModel(
              DEFAULT_HEIGHT,
              DEFAULT_WIDTH,
              DEFAULT_OUTPUT_HEIGHT,
              DEFAULT_OUTPUT_WIDTH,
              DEFAULT_PAD,
              NETWORK_DLC
      );

   }

   private DisparityModel(int w, int h, int outW, int outH, int pad, @RawRes int resource){
      mInputWidth = w;
      mInputHeight = h;
      mOutputWidth = outW;
      mOutputHeight = outH;
      mPad = pad;
      mModelRes = resource;
   }

   @NonNull
   NeuralNetwork loadNetwork(Context context){
      // The lock makes concurrent first calls build the network only once; later calls return the
      // cached one.
      synchronized (mModelLock){
         if(mModel != null){
            return mModel;
         }
         NeuralNetwork newModel;
         try(InputStream dlcInputStream = context.getResources().openRawResource(mModelRes)){
            Log.i("SNPE_NET_BUILDER", "Input dimension mismatch, resizing input layers");
            Map<String, int[]> inputDims = new HashMap<>();
            // Both inputs take an NHWC shape of one padded three-channel image, e.g. {1, 224, 384,
            // 3} for landscape.
            inputDims.put(INPUT_LAYERS.first, new int[]{1, mInputHeight + 2 * mPad, mInputWidth + 2 * mPad, 3});
            inputDims.put(INPUT_LAYERS.second, new int[]{1, mInputHeight + 2 * mPad, mInputWidth + 2 * mPad, 3});
            // The builder takes an Application, so the application context is cast, and the
            // stream's available() count is passed as the model size.
            newModel = new SNPE.NeuralNetworkBuilder((Application) context.getApplicationContext())
                    .setDebugEnabled(false)
                    .setOutputLayers(new String[]{LEFT_OUTPUT.first, RIGHT_OUTPUT.first})
                    .setRuntimeOrder(NeuralNetwork.Runtime.GPU)
                    .setInputDimensions(inputDims)
                    .setModel(dlcInputStream, dlcInputStream.available())
                    .build();
         }catch (IOException e){
            // A read failure surfaces unchecked and leaves mModel null, so a later call tries
            // again.
            throw new RuntimeException(e);
         }
         mModel = newModel;
         return newModel;
      }
   }

   public void preloadNetwork(Context context){
      loadNetwork(context);
   }

   public int getWidth() {
      return mInputWidth;
   }

   public int getHeight() {
      return mInputHeight;
   }

   public int getPaddedWidth(){
      return mInputWidth + 2 * mPad;
   }

   public int getPaddedHeight(){
      return mInputHeight + 2 * mPad;
   }

   public int getOutputWidth(){
      return mOutputWidth;
   }

   public int getOutputHeight(){
      return mOutputHeight;
   }

   public int getPad(){
      return mPad;
   }
}
