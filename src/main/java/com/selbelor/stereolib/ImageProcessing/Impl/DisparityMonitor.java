/*
 * Measures the vertical misalignment between the two views packed into one stereo frame and
 * publishes it as the VERTICAL_DISPARITY_OFFSET camera setting. The pixel-buffer callback admits
 * only every 6th or 18th frame and passes it to handleBuffer. handleBuffer looks up or creates a
 * BlockSet for the current camera, frame size and display orientation, lets it match a grid of
 * strips from one view against the other, then writes the smoothed offset back and notifies the
 * state callbacks. BlockSets are loaded as JSON from a file on external storage at construction,
 * rewritten every 30 frames, and wiped when the device serial or grid parameters no longer match.
 * attachStream must run before any frame is processed, because block lookup reads the sensor info
 * it stores.
 */
package com.selbelor.stereolib.ImageProcessing.Impl;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.selbelor.stereolib.CameraController.CameraControllerFactory;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSettings;
import com.selbelor.stereolib.ImageProcessing.IStreamSession;
import com.selbelor.stereolib.ImageProcessing.SensorInfo;
import com.selbelor.stereolib.Shared.ICameraSettings;
import com.selbelor.stereolib.Utils.ImageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.core.MatOfDouble;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

@SuppressLint("HardwareIds")
public class DisparityMonitor implements IDisparityMonitor {
  private static final String TAG = DisparityMonitor.class.getSimpleName();
  public static final boolean DEBUG = false;

  /**
   * Grid parameters indexed by camera kind: entry 0 for sensors without portrait coordinates,
   * entry 1 for portrait ones, so a landscape sensor gets 8 columns by 4 rows and a portrait one 4
   * by 8. A stored BlockSet for the current camera whose values differ from these triggers a full
   * reset in getBlockSet.
   */
  private static final int[] mHorizontalDownsample = new int[]{1, 1};
  private static final int[] mHorizontalBlocks = new int[]{8, 4};
  private static final int[] mVerticalBlocks = new int[]{4, 8};

  private SensorInfo mSensorInfo;
  /**
   * Each state callback is paired with the handler it is posted to; a null handler makes
   * invokeCallback run it synchronously.
   */
  private final List<Pair<StateCallback, Handler>> mStateCallbacks = new ArrayList<>();
  /**
   * Checked in getIsEnabled; setEnabled only pauses analysis and leaves the stored statistics
   * alone.
   */
  private AtomicBoolean mIsEnabled = new AtomicBoolean(true);

  // Persistent information
  private List<BlockSet> mBlockSets = new ArrayList<>();
  /**
   * Counts frames handed to handleBuffer, including those that end without a BlockSet; reset sets
   * it back to zero and saveBlockSetsToDisk uses it to space out writes.
   */
  private int mProcessedFrames = 0;

  // Frame processing
  private HandlerThread mDisparityThread;
  /**
   * Handler of DisparityThread, passed along with the pixel-buffer callback in attachStream.
   */
  private Handler mDisparityHandler;
  /**
   * Matched-block count of the BlockSet used for the latest frame; once it reaches 3000,
   * getIsEnabled samples every 18th frame instead of every 6th.
   */
  private int mFoundBlocks = 0;

  /**
   * getIsEnabled decides whether a frame is wanted, and onPixelBufferAvailable processes it
   * synchronously before forwarding the same buffer to the state callbacks.
   */
  private IStreamSession.PixelBufferCallback mPixelBufferCallback = new IStreamSession.PixelBufferCallback() {
    private ByteBuffer mBuffer = null;
    private boolean mIsProcessing = false;
    private int mFrameId = 0;
    @Override
    public boolean getIsEnabled() {
      // The counter advances on every query, accepted or not, so with an interval of 6 the queries
      // numbered 1, 7 and 13 pass and the others are refused.
      mFrameId += 1;
      // Refuses frames while an earlier buffer is still inside onPixelBufferAvailable.
      boolean alreadyProcessed = mIsProcessing;
      int frameInterval = mFoundBlocks < 3000 ? 6 : 18;
      return mIsEnabled.get()
              && !alreadyProcessed
              && (mFrameId-1) % frameInterval == 0
              && mCameraSettings.get(IImageProcessingSettings.ENABLE_VERTICAL_DISPARITY_CORRECTION);
    }
    @Override
    public ByteBuffer getPixelBuffer() {
      return mBuffer;
    }
    @Override
    public void onPixelBufferAvailable(ByteBuffer buffer, int bufferSize, int width, int height) {
      mBuffer = buffer;
      // Set for the whole of processing and cleared in finally, so a failing frame does not leave
      // the gate closed.
      mIsProcessing = true;
      try {
        handleBuffer(buffer, bufferSize, width, height);
        // Only reached when handleBuffer returns normally; an exception skips the forwarding and
        // is only logged.
        invokeCallback((callback)->{callback.onPixelBufferAvailable(buffer, bufferSize, width, height);});
      } catch (Exception ex) {
        Log.e(TAG, "Failed to process frame buffer", ex);
      } finally {
        mIsProcessing = false;
      }
    }
  };

  private boolean mLoggedError = false;

  /**
   * Shared settings store: the monitor reads the correction switch, display orientation and
   * horizontal offset from it and writes the vertical offset back.
   */
  private final ICameraSettings mCameraSettings = CameraControllerFactory.getCameraControllerService().getCameraSettings();

  @Override
  protected void finalize() throws Throwable {
    try {
      synchronized (this) {
        Log.d(TAG, "Finalizing disparity monitor");
        this.close();

        // Stop background thread
        mDisparityHandler = null;
        mDisparityThread.quitSafely();
        try {
          mDisparityThread.join();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        mDisparityThread = null;
      }
    } finally {
      super.finalize();
    }
  }

  public DisparityMonitor() {
    // Publishes a zero offset before any stored data is read, so no correction is in effect until
    // attachStream or the first processed frame writes one.
    mCameraSettings.set(IImageProcessingSettings.VERTICAL_DISPARITY_OFFSET, 0.0f, true);
    loadBlockSetsFromDisk();

    // Create handler thread for disparity monitoring
    mDisparityThread = new HandlerThread("DisparityThread");
    mDisparityThread.start();
    // The handler must exist before attachStream, which hands it over with the pixel-buffer
    // callback.
    mDisparityHandler = new android.os.Handler(mDisparityThread.getLooper());
  }

  @Override
  public synchronized void initialize() {
    Log.d(TAG, "Initializing disparity monitor");
    invokeCallback((callback)->{callback.onInitialized();});
  }

  @Override
  public void reset() {
    Log.d(TAG, "Resetting disparity monitor");
    mBlockSets = new ArrayList<>();
    mProcessedFrames = 0;

    deleteBlockSetsFile();
  }

  @Override
  public synchronized void close() {
    Log.d(TAG, "Closing disparity monitor");
    invokeCallback((callback)->{callback.onClosed();});
  }

  @Override
  public synchronized void attachStream(IStreamSession streamSession) {
    Log.d(TAG, "Attaching disparity monitor");
    if (streamSession == null) return;
    streamSession.registerPixelBufferListener(mPixelBufferCallback, mDisparityHandler);
    mSensorInfo = streamSession.getSensorInfo();

    try {
      // A width and height of -1 match a stored set for this camera and orientation at any frame
      // size and never create one; with no match the initial offset is 0. The offset is a fraction
      // of the block frame height, the same unit handleBuffer writes.
      BlockSet blockSet = getBlockSet(-1, -1);
      float offset = blockSet == null ? 0.0f : blockSet.getOffset();
      Log.d(TAG, "Setting disparity offset to: " + offset);
      Log.d(TAG, "Serial number: " + Build.SERIAL);

      // Set initial offset
      mCameraSettings.set(IImageProcessingSettings.VERTICAL_DISPARITY_OFFSET, offset, true);

    } catch (Exception ex) {
      Log.e(TAG, "Failed to get a blockset");
      ex.printStackTrace();
    }
  }

  @Override
  public synchronized void setEnabled(boolean isEnabled) {
    mIsEnabled.set(isEnabled);
  }

  /**
   * Scans the stored sets in order. The first set from another device serial, or for this camera
   * with different grid parameters, resets everything; the first set for this camera, frame size
   * and orientation with maxDisparity 10 is returned. Otherwise, with real frame sizes, a new set
   * is appended, seeded with the clamped offset of the last matching set that had over 3000
   * matched blocks. Every new set has maxDisparity 10, so that seeding can only come from loaded
   * sets with another maxDisparity.
   */
  private synchronized BlockSet getBlockSet(int frameWidth, int frameHeight) {
    // Selects entry 1 of the grid arrays for portrait sensors and entry 0 otherwise.
    int cameraIndex = mSensorInfo.isPortraitCoordinates ? 1 : 0;

    float offset = 0.0f;
    BlockSet blocks = null;

    // Fetch correct block
    for (int i = 0; i < mBlockSets.size(); i++) {
      blocks = mBlockSets.get(i);

      // A null or empty serial matches any device.
      if (blocks.serialNumber != null && blocks.serialNumber.length() > 0 &&
          !blocks.serialNumber.equals(Build.SERIAL)) {

        Log.d(TAG, "Serial number or parameter mismatch; resetting");
        Log.d(TAG, "Old serial: " + blocks.serialNumber + "; new serial: " + Build.SERIAL);
        reset();
        // Offsets gathered before a reset are discarded
        offset = 0.0f;
        break;
      }

      // See if the blocks must be reset
      if (blocks.cameraId.equals(mSensorInfo.cameraId) &&
          (blocks.horizontalDownsample != mHorizontalDownsample[cameraIndex] ||
              blocks.horizontalBlocks != mHorizontalBlocks[cameraIndex] ||
              blocks.verticalBlocks != mVerticalBlocks[cameraIndex])) {
        Log.d(TAG, "Parameter mistmatch; resetting");
        reset();
        // Offsets gathered before a reset are discarded
        offset = 0.0f;
        break;
      }

      // See if this blockset applies to the current frame size
      if (blocks.cameraId.equals(mSensorInfo.cameraId) &&
          (frameWidth < 0 || blocks.fullFrameWidth == frameWidth) &&
          (frameHeight < 0 || blocks.fullFrameHeight == frameHeight) &&
          mCameraSettings.get(IImageProcessingSettings.DISPLAY_ORIENTATION) == blocks.displayOrientation) {

        // Blocksets using the current maximum disparity are returned directly
        if (blocks.maxDisparity == 10) {
          // Stamps this device's serial onto the returned set, so the next save ties it to this
          // device.
          blocks.serialNumber = Build.SERIAL;
          return blocks;
        }

        // Remember the clamped offset of a well-matched blockset
        if (blocks.matchedBlocks > 3000) {
          // Takes the stored pixel offset and clamps it to ±10; a later qualifying set overwrites
          // an earlier one.
          offset = blocks.mOffset;
          if (offset > 10.0f) offset = 10.0f;
          else if (offset < -10.0f) offset = -10.0f;
        }
      }
    }

    // Only real frame dimensions may create a set; after a reset it is added to the fresh, empty
    // list.
    if (frameWidth >= 0 && frameHeight >= 0) {
      blocks = new BlockSet(
          mSensorInfo,
          mCameraSettings.get(IImageProcessingSettings.DISPLAY_ORIENTATION),
          frameWidth,
          frameHeight,
          mHorizontalBlocks[cameraIndex],
          mVerticalBlocks[cameraIndex],
          mHorizontalDownsample[cameraIndex]);

      blocks.mOffset = offset;

      blocks.serialNumber = Build.SERIAL;
      this.mBlockSets.add(blocks);
      return blocks;
    }

    return null;
  }

  private void handleBuffer(ByteBuffer buffer, int bufferSize, int width, int height) {
    DisparityData disparityData = new DisparityData();
    // The frame id is taken before the BlockSet lookup, so it advances even when no set is found.
    disparityData.frameId = mProcessedFrames++;
    disparityData.isPortrait = mSensorInfo.isPortraitCoordinates;
    disparityData.success = false;

    // Find offsets
    float leftVerticalOffsetFractional = mCameraSettings.get(IImageProcessingSettings.ENABLE_VERTICAL_DISPARITY_CORRECTION) ? mCameraSettings.get(IImageProcessingSettings.VERTICAL_DISPARITY_OFFSET) : 0.0f;
    // The current vertical correction is read back so processFrame can shift its search by it;
    // LEFT_ZDP_OFFSET is doubled into the horizontal offset, which processFrame only uses to
    // reject blocks.
    float leftHorizontalOffsetFractional = 2.0f * mCameraSettings.get(IImageProcessingSettings.LEFT_ZDP_OFFSET);

    // Fetch current block set
    BlockSet blocks = getBlockSet(width, height);
    // Returning here happens before the try, so neither the offset setting nor the callbacks are
    // touched.
    if (blocks == null) {
      return;
    }

    disparityData.frameWidth = blocks.width;
    disparityData.frameHeight = blocks.height;

    try {
      // buffer.array() needs a buffer backed by an accessible array; otherwise it throws, the
      // finally block below still runs, and the exception reaches onPixelBufferAvailable.
      Mat image = ImageUtils.byteBufferToMat(buffer.array(), bufferSize, width, height);
      if (image == null) {
        return;
      }

      blocks.processFrame(image, leftVerticalOffsetFractional, leftHorizontalOffsetFractional);
      // Feeds the frame-interval choice in getIsEnabled.
      mFoundBlocks = blocks.matchedBlocks;
      disparityData.offset = blocks.getOffsetPixels();
      disparityData.correlation = blocks.getCorrelation();
      disparityData.success = true;

      // Runs for every successful frame, but saveBlockSetsToDisk only writes on its 30-frame
      // cadence.
      saveBlockSetsToDisk();
    } finally {
      // Runs even when conversion returned null or processing threw, so listeners still get an
      // update with success false. The value is mOffset divided by the block frame height: 3 px at
      // height 1000 gives 0.003.
      mCameraSettings.set(IImageProcessingSettings.VERTICAL_DISPARITY_OFFSET, blocks.getOffset(), true);
      invokeCallback((callback)->{callback.onDisparityUpdated(disparityData);});
    }
  }

  /**
   * Returns the element at index size/2 of the sorted values, the upper middle for even sizes: for
   * 32 block counts that is the 17th smallest. Empty input gives 0.
   */
  private static float median(List<Float> values) {
    if (values.size() == 0) return 0.0f;
    return values.stream().sorted().skip(values.size()/2).findFirst().orElse(0.0f);
  }

  /**
   * Averages the middle half of the sorted values: for 32 entries it skips the lowest 8, takes the
   * next 16 and adds each divided by 16. The divisor is the integer size/2, so a single value
   * yields 0 and three values yield the smallest.
   */
  private static float trimmedMean(List<Float> values) {
    if (values.size() == 0) return 0.0f;
    return values.stream().sorted().skip(values.size()/4).limit(values.size()/2).reduce(0.0f, (a, b)->{return a + b/(values.size()/2);});
  }

  @Override
  public synchronized void registerStateCallback(StateCallback callback, Handler handler) {
    mStateCallbacks.add(new Pair<>(callback, handler));
  }

  /**
   * Runs under the monitor lock; callbacks with a handler are posted to run later on that
   * handler's thread, the others run here on the calling thread.
   */
  private synchronized void invokeCallback(Consumer<StateCallback> callbackConsumer) {
    for (Pair<StateCallback, Handler> threadCallback : mStateCallbacks) {
      Handler threadHandler = threadCallback.second;
      if (threadHandler == null) {
        callbackConsumer.accept(threadCallback.first);
      } else {
        threadHandler.post(()->callbackConsumer.accept(threadCallback.first));
      }
    }
  }

  /////////////////////////////////////////////////////////////////////////////////
  // Persistence helpers
  /////////////////////////////////////////////////////////////////////////////////
  private synchronized void loadBlockSetsFromDisk() {
    // Read blocks from disk
    File file = new File("/storage/emulated/0/.cal_monitor.bin");
    FileInputStream inputStream = null;

    try {
      if (!file.exists()) {
        Log.d(TAG, "No cached disparity data");
        return;
      }

      Log.d(TAG, "Attempting to read cached disparity data");
      // The whole file is read with one read call; if that returns fewer bytes, the list stays as
      // it was, which at construction is the empty default.
      int length = (int)file.length();
      byte[] bytes = new byte[length];
      inputStream = new FileInputStream(file);
      if (inputStream.read(bytes) != length) {
        Log.e(TAG, "Could not read entire file");
        return;
      }

      Type blockSetListType = new TypeToken<List<BlockSet>>(){}.getType();
      // The file holds the JSON array written by saveBlockSetsToDisk; empty text parses to null,
      // hence the fallback, and any parse error below also leaves an empty list.
      mBlockSets = new Gson().fromJson(new String(bytes), blockSetListType);
      if (mBlockSets == null) mBlockSets = new ArrayList<>();

    } catch (Exception ex) {
      Log.e(TAG, "Failed to read disparity data from disk");
      mBlockSets = new ArrayList<>();

    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Writes only when mProcessedFrames % 30 == 1; handleBuffer increments the counter first, so
   * that happens after frames 0, 30, 60 and so on. The whole list overwrites the file as
   * pretty-printed JSON, and only the first write failure is logged.
   */
  private void saveBlockSetsToDisk() {
    // Write blocks to disk
    if ((mProcessedFrames % 30) != 1) return;
    Gson gson = new GsonBuilder().setPrettyPrinting().create();

    String json = gson.toJson(mBlockSets.toArray());
    File file = new File("/storage/emulated/0/.cal_monitor.bin");

    try (FileOutputStream outputStream = new FileOutputStream(file)) {
      outputStream.write(json.getBytes());

    } catch (Exception ex) {
      if (!mLoggedError) {
        mLoggedError = true;
        Log.e(TAG, "Failed to write disparity data to disk");
      }
    }
  }

  /**
   * Failures are logged and otherwise ignored, so reset always ends with an empty in-memory list.
   */
  private void deleteBlockSetsFile() {
    Log.d(TAG, "Deleting blocksets file");

    try {
      File file = new File("/storage/emulated/0/.cal_monitor.bin");
      if (file.exists()) {
        boolean success = file.delete();
        if (!success) Log.d(TAG, "Could not delete file");
      }
    } catch (Exception ex) {
      Log.d(TAG, "Exception while deleting file: " + ex.getMessage());
    }
  }

  /////////////////////////////////////////////////////////////////////////////////
  // Disparity monitor backing classes
  /////////////////////////////////////////////////////////////////////////////////
  private static class Block {
    /**
     * One grid cell: the left rectangle is the search strip, and the right one, shorter by 2 ×
     * maxDisparity along the search axis, is the template slid across it.
     */
    public Rect leftRoi;
    public Rect rightRoi;
  }

  /**
   * Matching geometry and learned statistics for one camera, frame size and display orientation.
   * Gson writes the whole object, rectangles and correlation curves included, to the cache file.
   */
  private static class BlockSet {
    /**
     * Smoothed offset in block-frame pixels, kept within ±maxDisparity by updateOffset.
     */
    private float mOffset = 0.0f;
    public String serialNumber;

    public final String cameraId;
    public final boolean isPortrait;
    public final boolean isHorizontalLayout;
    public final int fullFrameWidth;
    public final int fullFrameHeight;
    public final int width;
    public final int height;
    public final int displayOrientation;
    public final int horizontalBlocks;
    public final int verticalBlocks;
    public final int horizontalDownsample;
    public final int blockWidth;
    public final int blockHeight;
    public final int maxDisparity;
    public final int numDisparities;

    /**
     * Total blocks that passed the quality checks; it must exceed 3000 before updateOffset moves
     * the offset.
     */
    public int matchedBlocks;
    public int processedFrames;
    public final Block[][] blocks;
    /**
     * Per-cell and overall score curves over the 21 disparities, each kept at unit length by
     * addDisparitySet; offsets and blockCounts hold each cell's current best disparity and how
     * often it contributed.
     */
    public final float[][][] correlations;
    public final float[] allCorrelations;
    public final float[][] offsets;
    public final int[][] blockCounts;

    public BlockSet(SensorInfo sensor, int displayOrientation, int frameWidth, int frameHeight, int horizontalBlocks, int verticalBlocks, int horizontalDownsample) {
      Log.d(DisparityMonitor.TAG, "Creating new BlockSet for camera=" + sensor.cameraId + ", portrait=" + sensor.isPortraitCoordinates + ", disp=" + displayOrientation + ", size=" + frameWidth + "x" + frameHeight);

      // Set serial number
      Log.d(DisparityMonitor.TAG, "Serial number: " + Build.SERIAL);
      this.serialNumber = Build.SERIAL;

      boolean isPortrait = sensor.isPortraitCoordinates;
      this.cameraId = sensor.cameraId;
      this.isPortrait = isPortrait;

      this.displayOrientation = displayOrientation;
      // Portrait sensors, and landscape sensors shown at 90 or 270 degrees, search along y; a
      // landscape sensor at 0 or 180 uses the transposed layout below and searches along x.
      this.isHorizontalLayout = (isPortrait || displayOrientation == 90 || displayOrientation == 270);

      this.maxDisparity = 10;
      // 21 candidate shifts from −10 to +10 pixels.
      this.numDisparities = 2 * this.maxDisparity + 1;

      // The block frame is one view: the left half for a portrait sensor (width/2 × height), the
      // top half for a rotated landscape sensor (width × height/2), otherwise the left half with
      // axes swapped (height × width/2). Example: a 2000 × 1000 portrait frame gives 1000 × 1000
      // and, on a 4 × 8 grid, blocks of 250 × 125.
      int blockFrameWidth = isHorizontalLayout ? isPortrait ? frameWidth / 2 : frameWidth : frameHeight;
      int blockFrameHeight = isHorizontalLayout ? isPortrait ? frameHeight : frameHeight / 2 : frameWidth / 2;
      blockFrameWidth = blockFrameWidth / horizontalDownsample;

      this.fullFrameWidth = frameWidth;
      this.fullFrameHeight = frameHeight;
      this.width = blockFrameWidth;
      this.height = blockFrameHeight;

      this.horizontalBlocks = horizontalBlocks;
      this.verticalBlocks = verticalBlocks;
      this.horizontalDownsample = horizontalDownsample;
      // Integer division; pixels past the last whole block are not covered.
      this.blockWidth = blockFrameWidth / horizontalBlocks;
      this.blockHeight = blockFrameHeight / verticalBlocks;

      this.blocks = new Block[verticalBlocks][horizontalBlocks];
      this.correlations = new float[verticalBlocks][horizontalBlocks][this.numDisparities];
      this.allCorrelations = new float[this.numDisparities];
      this.offsets = new float[verticalBlocks][horizontalBlocks];
      this.blockCounts = new int[verticalBlocks][horizontalBlocks];

      for (int y = 0; y < verticalBlocks; y++) {
        for (int x = 0; x < horizontalBlocks; x++) {
          Block block = new Block();
          // In both ROIs, the first row starts numDisparities (21) pixels further along and the
          // last row is 21 pixels shorter.
          int yPadStart = y == 0 ? numDisparities : 0;
          int yPadEnd = y == verticalBlocks - 1 ? numDisparities : 0;

          if (isPortrait) {
            block.leftRoi = new Rect(blockWidth * x, blockHeight * y + yPadStart, blockWidth, blockHeight - yPadEnd);
            // The right ROI starts maxDisparity further along and is 2 × maxDisparity shorter, so
            // matchTemplate yields exactly 21 scores and index 10 means no shift. Example: a
            // 125-pixel block gives a 125-pixel strip and a 105-pixel template.
            block.rightRoi = new Rect(width + blockWidth * x, blockHeight * y + maxDisparity + yPadStart, blockWidth, blockHeight - maxDisparity * 2 - yPadEnd);

          } else if (!isHorizontalLayout) {
            // Rows run in reverse along x here, so grid row 0 lies at the far edge of the view,
            // and the padding roles are mirrored.
            block.leftRoi = new Rect(blockHeight * (verticalBlocks - y - 1) + yPadEnd, blockWidth * x, blockHeight - yPadStart, blockWidth);
            block.rightRoi = new Rect(height + blockHeight * (verticalBlocks - y - 1) + maxDisparity + yPadEnd, blockWidth * x, blockHeight - maxDisparity * 2 - yPadStart, blockWidth);

          } else {
            block.leftRoi = new Rect(blockWidth * x, blockHeight * y + yPadStart, blockWidth, blockHeight - yPadEnd);
            block.rightRoi = new Rect(blockWidth * x, height + blockHeight * y + maxDisparity + yPadStart, blockWidth, blockHeight - maxDisparity * 2 - yPadEnd);
          }

          blocks[y][x] = block;
        }
      }

      for (int d = 0; d < numDisparities; d++) {
        for (int y = 0; y < verticalBlocks; y++) {
          for (int x = 0; x < horizontalBlocks; x++) {
            correlations[y][x][d] = 0.0f * (maxDisparity - Math.abs(d - maxDisparity));
          }
        }
        allCorrelations[d] = 0.0f * (maxDisparity - Math.abs(d - maxDisparity));
      }
    }

    /**
     * Skips frames whose display orientation does not fit the layout, matches every cell, folds
     * the accepted scores into the statistics, then updates the offset.
     */
    public void processFrame(Mat image, float verticalIn, float horizontalIn) {
      this.processedFrames++;
      // Wraps back to 0 instead of going negative after overflow.
      if (this.processedFrames < 0) this.processedFrames = 0;

      // Portrait cameras are only processed with upright frames
      if (isPortrait && displayOrientation != 0) {
        return;
      }

      // Horizontal cameras need rotated frames for a horizontal layout, upright frames otherwise
      if (!isPortrait && isHorizontalLayout && displayOrientation != 90) {
        return;
      }
      if (!isPortrait && !isHorizontalLayout && displayOrientation != 0) {
        return;
      }

      // Move image to grayscale
      Mat gray = new Mat();
      // COLOR_RGBA2GRAY expects a four-channel image.
      Imgproc.cvtColor(image, gray, Imgproc.COLOR_RGBA2GRAY);

      // Resize
      if (this.horizontalDownsample > 1) {
        Mat resized = new Mat();
        // With a factor above 1, portrait frames shrink along x and all others along y, using
        // nearest-neighbour sampling.
        Imgproc.resize(gray, resized, new Size(), this.isPortrait ? 1.0 / this.horizontalDownsample : 1.0, this.isPortrait ? 1.0 : 1.0 / this.horizontalDownsample, Imgproc.INTER_NEAREST);
        gray = resized;
      }

      // Offsets arrive as fractions of the block frame and become pixels: 0.003 × height 1000
      // rounds to 3. The vertical one is clamped to ±maxDisparity and shifts every right ROI, so
      // scores are measured relative to the correction already applied.
      int xOff = Math.round(horizontalIn * width);
      int yOff = Math.round(verticalIn * height);
      if (yOff > maxDisparity) yOff = maxDisparity;
      else if (yOff < -maxDisparity) yOff = -maxDisparity;

      List<Float> offsetList = new ArrayList<>();
      for (int y = 0; y < this.verticalBlocks; y++) {
        for (int x = 0; x < this.horizontalBlocks; x++) {
          Block block = blocks[y][x];
          Mat leftImg = new Mat(gray, block.leftRoi);
          Mat rightImg =
              this.isHorizontalLayout ? new Mat(gray, new Rect(block.rightRoi.x, block.rightRoi.y + yOff, block.rightRoi.width, block.rightRoi.height))
              : new Mat(gray, new Rect(block.rightRoi.x + yOff, block.rightRoi.y, block.rightRoi.width, block.rightRoi.height));

          Mat leftResized = new Mat();
          Mat rightResized = new Mat();

          // Collapses each ROI into a single averaged profile: one column in the y-searching
          // layouts, one row in the transposed one.
          Core.reduce(leftImg, leftResized, (this.isHorizontalLayout ? 1 : 0), Core.REDUCE_AVG);
          Core.reduce(rightImg, rightResized, (this.isHorizontalLayout ? 1 : 0), Core.REDUCE_AVG);

          Mat result = new Mat();
          // Normalized correlation coefficient over all candidate disparities
          Imgproc.matchTemplate(leftResized, rightResized, result, Imgproc.TM_CCOEFF_NORMED);

          // Use standard deviation as a proxy for contrast
          MatOfDouble mean = new MatOfDouble();
          MatOfDouble stdDev = new MatOfDouble();
          Core.meanStdDev(leftImg, mean, stdDev);
          // Contrast comes from the unreduced left ROI.
          float stdDevValue = (float) stdDev.get(0, 0)[0];

          float[] data = new float[this.numDisparities];
          // The 20-pixel length difference built into the ROIs makes this exactly numDisparities
          // scores.
          result.get(0, 0, data);
          float threshold = -1.0f;
          float offset = 0.0f;

          // Picks the highest score; the strict comparison keeps the lowest index on ties, and
          // index d maps to an offset of d − 10.
          for (int d = 0; d < numDisparities; d++) {
            if (data[d] > threshold) {
              threshold = data[d];
              offset = (float) d - this.maxDisparity;
            }
          }

          // Every cell's raw best offset is collected, whether or not it passes the checks below.
          offsetList.add(offset);

          // Only use blocks with enough contrast and a strong match while the horizontal offset is small
          if (stdDevValue < 20.f || threshold < 0.95f || (this.cameraId.equals("0") && Math.abs(xOff) > 15) || Math.abs(xOff) > 30) {
            continue;
          }

          // addDisparitySet normalizes the scores array in place.
          addDisparitySet(y, x, data);
        }
      }
      // Called once per frame even when no cell was accepted, so the offset keeps moving whenever
      // the stored statistics meet the thresholds.
      updateOffset();
      trimmedMean(offsetList);
    }

    /**
     * Scales the new curve to unit length, blends it into the cell's curve with weight 0.002 and
     * into the overall curve with 0.002 divided by the cell count (0.0000625 for 32 cells),
     * renormalizes both, and sets the cell's offset to the peak of its smoothed curve.
     */
    private void addDisparitySet(int y, int x, float[] set) {
      float alpha = 0.002f / this.horizontalBlocks / this.verticalBlocks;
      matchedBlocks += 1;
      normalize(set);

      for (int disparity = 0; disparity < numDisparities; disparity++) {
        correlations[y][x][disparity] = 0.998f * correlations[y][x][disparity] + 0.002f * set[disparity];
        allCorrelations[disparity] = (1 - alpha) * allCorrelations[disparity] + alpha * set[disparity];
      }

      normalize(correlations[y][x]);
      normalize(allCorrelations);

      offsets[y][x] = getClosestOffset(y, x);
      blockCounts[y][x] += 1;
    }

    /**
     * Acts only when more than 3000 blocks were accepted and the median cell contributed over 60
     * times. The rounded trimmed mean of the cell offsets moves mOffset by 1% per call: from 0
     * with a correction of 3 it becomes 0.03, then 0.0597.
     */
    private float updateOffset() {
      float correction = 0.0f;

      List<Float> offsets = new ArrayList<>();
      List<Float> blockCounts = new ArrayList<>();

      for (int y = 0; y < this.verticalBlocks; y++) {
        for (int x = 0; x < this.horizontalBlocks; x++) {
          offsets.add(this.offsets[y][x]);
          blockCounts.add((float) this.blockCounts[y][x]);
        }
      }

      if (matchedBlocks > 3000 && median(blockCounts) > 60.0f) {
        correction = Math.round(trimmedMean(offsets));
        mOffset = 0.99f * mOffset + 0.01f * correction;
        if (mOffset > this.maxDisparity) mOffset = this.maxDisparity;
        else if (mOffset < -this.maxDisparity) mOffset = -this.maxDisparity;
      }

      return correction;
    }

    /**
     * Scales to unit Euclidean length in place; an all-zero array is left unchanged.
     */
    private void normalize(float[] set) {
      float len = 0.0f;
      for (float val : set) len += val * val;
      len = (float) Math.sqrt(len);

      if (len > 0.0f) {
        for (int i = 0; i < set.length; i++)
          set[i] /= len;
      }
    }

    /**
     * Returns the disparity with the largest positive score minus maxDisparity; if no score is
     * above zero, the result is −maxDisparity.
     */
    private float getClosestOffset(int y, int x) {
      float offset = 0.0f;

      float correlation = 0.0f;
      for (int disparity = 0; disparity < numDisparities; disparity++) {
        if (correlations[y][x][disparity] > correlation) {
          offset = disparity;
          correlation = correlations[y][x][disparity];
        }
      }

      return offset - maxDisparity;
    }

    /**
     * A fraction of the block frame height, the unit stored in VERTICAL_DISPARITY_OFFSET and read
     * back by handleBuffer.
     */
    public float getOffset() {
      return mOffset / this.height;
    }

    public float getOffsetPixels() {
      return mOffset;
    }

    /**
     * Peak of the overall curve; since the curve has unit length this is at most 1, and it is 0
     * when no score is positive.
     */
    public float getCorrelation() {
      float max = 0.0f;
      for (int d = 0; d < this.numDisparities; d++) {
        if (this.allCorrelations[d] > max) max = this.allCorrelations[d];
      }
      return max;
    }
  }
}
