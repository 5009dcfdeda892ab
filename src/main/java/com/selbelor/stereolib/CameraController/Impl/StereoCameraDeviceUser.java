/*
 * Adapts a stereo camera pair to the ICameraDeviceUser interface by mapping camera2-style
 * configure and submit calls onto image-processing stream sessions and a CaptureSessionPair. A
 * configuration round runs beginConfigure, then createStream once per output surface, then
 * endConfigure, which builds a capture session pair from the stream sessions collected so far.
 * submitRequestList then wraps each request batch in a RequestSession bound to the current pair.
 * The stream and request maps, the current pair and the id counters are guarded by mLockObject.
 * Request callbacks run on a private HandlerThread, and stream and pair callbacks run on the
 * handler passed to the constructor. Capture starts, results and device errors are forwarded to
 * the ICameraDeviceCallbacks given at construction.
 */
package com.selbelor.stereolib.CameraController.Impl;

import android.hardware.camera2.params.OutputConfiguration;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.view.Surface;

import com.selbelor.stereocam.StereoParameters;
import com.selbelor.stereocam.camera2.CaptureRequest;
import com.selbelor.stereocam.camera2.CaptureResult;
import com.selbelor.stereocam.camera2.ICameraDeviceUser;
import com.selbelor.stereocam.camera2.impl.CameraMetadataNative;
import com.selbelor.stereocam.camera2.impl.CaptureResultExtras;
import com.selbelor.stereocam.camera2.impl.ICameraDeviceCallbacks;
import com.selbelor.stereocam.camera2.utils.SubmitInfo;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingService;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSession;
import com.selbelor.stereolib.ImageProcessing.IImageProcessingSettings;
import com.selbelor.stereolib.ImageProcessing.IStreamSession;
import com.selbelor.stereolib.ImageProcessing.SensorInfo;
import com.selbelor.stereolib.Shared.ICameraSettings;

public class StereoCameraDeviceUser implements ICameraDeviceUser {

    private static final String TAG = StereoCameraDeviceUser.class.getSimpleName();

    private final SensorInfo mSensorInfo;
    private final CameraSyncController mCameraSyncController;
    private final ICameraSettings mMasterSettings;
    private final ICameraDeviceCallbacks mCallbacks;
    private final Handler mStateCallbackHandler;
    private final IImageProcessingSettings mImageProcessingSettings;
    private final IImageProcessingSession mImageProcessingSession;

    /**
     * Monitor guarding the session maps, mCaptureSessionPair and the id counters; the session
     * callbacks below also take it before touching shared state.
     */
    private final Object mLockObject = new Object();
    /**
     * Created in the constructor and stopped in disconnect; its handler is handed to every
     * RequestSession.
     */
    private HandlerThread mCameraCallbackThread;
    private Handler mCameraCallbackHandler;

    /**
     * Next request id, post-incremented per submission, so the first submission gets 0; it is both
     * the SubmitInfo id and the mCurrentRequests key.
     */
    private int mCurrentRequestId = 0;
    /**
     * Next stream id handed to createStreamSession, starting at 0.
     */
    private int mCurrentStreamId = 0;
    private CaptureSessionPair mCaptureSessionPair;
    /**
     * Frame counter advanced only through the request callback's incrementFrameNumber; submit,
     * cancel and the callback read it directly.
     */
    private long mCurrentFrame = 0;

    /**
     * Live stream sessions keyed by stream id; this same map object is passed to
     * CaptureSessionPair in endConfigure.
     */
    private final SparseArray<IStreamSession> mStreamSessions = new SparseArray<>();
    /**
     * Open request sessions keyed by request id; cleared by beginConfigure, flush and disconnect.
     */
    private final SparseArray<RequestSession> mCurrentRequests = new SparseArray<>();

    public StereoCameraDeviceUser(
            final SensorInfo sensorInfo,
            final CameraSyncController cameraSyncController,
            final ICameraSettings masterSettings,
            final IImageProcessingService imageProcessingService,
            final IImageProcessingSession imageProcessingSession,
            final ICameraDeviceCallbacks callbacks,
            final Handler stateCallbackHandler)
    {
        Log.d(TAG, "Constructing StereoCameraDeviceUser");

        // sensorInfo and masterSettings are not checked, but imageProcessingService is
        // dereferenced on the next lines, so passing null for it also fails, with a
        // NullPointerException.
        if (cameraSyncController == null ||
            imageProcessingSession == null ||
            stateCallbackHandler == null) {
            throw new IllegalArgumentException("Null argument to camera device");
        }

        if (callbacks == null) {
            throw new IllegalArgumentException("Callbacks cannot be null");
        }

        mSensorInfo = sensorInfo;
        mCameraSyncController = cameraSyncController;
        mMasterSettings = masterSettings;
        mImageProcessingSettings = imageProcessingService.createSettings(masterSettings);
        mImageProcessingSession = imageProcessingSession;
        mCallbacks = callbacks;
        mStateCallbackHandler = stateCallbackHandler;

        mImageProcessingSettings.set(
                IImageProcessingSettings.FLIP_INPUT,
                false,
                true);

        // Must run before any submission, because RequestSession receives mCameraCallbackHandler,
        // which is null until this thread exists.
        startCameraThread();
    }

    @Override
    public void disconnect() {

        Log.d(TAG, "Disconnect");

        // Teardown order is requests first, then the pair the requests were built on, then the
        // streams the pair was built from, and finally the cameras.
        synchronized (mLockObject) {
            // Clean up all request sessions
            for (int i = 0; i < mCurrentRequests.size(); ++i) {
                final RequestSession session = mCurrentRequests.valueAt(i);
                session.close();
            }
            mCurrentRequests.clear();

            // Clean up the capture session
            if (mCaptureSessionPair != null) {
                mCaptureSessionPair.close();
                mCaptureSessionPair = null;
            }

            // Clean up any stream sessions
            for (int i = 0; i < mStreamSessions.size(); ++i) {
                final IStreamSession session = mStreamSessions.valueAt(i);
                session.close();
            }
            mStreamSessions.clear();

            // Shut down our camera controller
            if (mCameraSyncController != null) {
                mCameraSyncController.closeCamera();
            }
        }

        // Runs after the lock is released, so joining the callback thread does not happen while
        // mLockObject is held.
        stopCameraThread();
    }

    @Override
    public StereoParameters getStereoParameters() {

        Log.d(TAG, "getStereoParameters");

        // A new StereoParameters is built from the master settings on each call; createStream
        // reads its render flag through this method.
        return new StereoParameters(mMasterSettings);
    }

    @Override
    public void setStereoParameters(StereoParameters parameters) {

        Log.d(TAG, "setStereoParameters");

        // Writes every parameter pair back into the shared master settings object.
        mMasterSettings.setPairs(parameters.getAllParameters());
    }

    @Override
    public SubmitInfo submitRequest(CaptureRequest request, boolean streaming) {

        Log.d(TAG, "Submitting request, streaming=" + streaming);

        // A single request becomes a one-element list, so it takes one id and one RequestSession
        // exactly like a batch.
        return submitRequestList(new CaptureRequest[] { request }, streaming);
    }

    @Override
    public SubmitInfo submitRequestList(CaptureRequest[] requests, boolean streaming) {

        // A new callback is built per submission; it only logs session lifecycle events and
        // forwards device, capture and result events to mCallbacks.
        final RequestSession.StateCallback requestStateCallback = new RequestSession.StateCallback() {
            @Override
            public void onConfigured(RequestSession session) {
                Log.d(TAG, "RequestSession configured, requestId=" + session.requestId);
            }

            @Override
            public void onClosed(RequestSession session) {
                Log.d(TAG, "RequestSession closed, requestId=" + session.requestId);
            }

            @Override
            public void onError(RequestSession session) {
                Log.e(TAG, "RequestSession error, requestId=" + session.requestId);
            }

            @Override
            public void onDeviceError(int error, CaptureResultExtras resultExtras) {
                Log.e(TAG, "RequestSession device error, errorCode=" + error);
                mCallbacks.onDeviceError(error, resultExtras);
            }

            @Override
            public void onCaptureStarted(CaptureResultExtras resultExtras, long timestamp) {
                mCallbacks.onCaptureStarted(resultExtras, timestamp);
            }

            @Override
            public void onResultReceived(CaptureResult result, CaptureResultExtras resultExtras) {
                mCallbacks.onResultReceived(result, resultExtras);
            }

            @Override
            public void onRepeatingRequestError(long lastFrameNumber, int repeatingRequestId) {
                Log.e(TAG, "RequestSession repeating request error");
                mCallbacks.onRepeatingRequestError(lastFrameNumber, repeatingRequestId);
            }

            @Override
            public long incrementFrameNumber() {
                // Post-increment hands out the current number and then advances it; for example, a
                // counter at 5 returns 5 and then holds 6.
                return mCurrentFrame++;
            }

            @Override
            public long getCurrentFrameNumber() {
                return mCurrentFrame;
            }
        };

        synchronized (mLockObject) {
            final int id = mCurrentRequestId++;

            Log.d(TAG, "Submitting request list, id=" + id + "; streaming=" + streaming);

            // Captures whatever pair is current; this is null if endConfigure has not run or the
            // pair has since closed or failed.
            final RequestSession requestSession = new RequestSession(
                    id,
                    requests,
                    streaming,
                    mCaptureSessionPair,
                    requestStateCallback,
                    mCameraCallbackHandler);

            mCurrentRequests.put(id, requestSession);

            // The frame number reported is mCurrentFrame as read at this moment, inside the lock.
            return new SubmitInfo(id, mCurrentFrame);
        }
    }

    @Override
    public long cancelRequest(int requestId) {

        synchronized (mLockObject) {

            Log.d(TAG, "CancelRequest, requestId=" + requestId);

            // Clean up the request session
            final RequestSession requestSession = mCurrentRequests.get(requestId);
            // An unknown or already-removed id skips this cleanup and still reaches the
            // repeating-request abort below.
            if (requestSession != null) {
                requestSession.close();
                mCurrentRequests.remove(requestId);
            }

            // Abort any repeating requests
            if (mCaptureSessionPair != null) {
                // Stops repeating capture on the whole pair, whichever request id was passed.
                mCaptureSessionPair.stopRepeating();
            }
        }

        // Read after the lock is released, so it reflects any frames counted since the
        // cancellation.
        return mCurrentFrame;
    }

    @Override
    public void beginConfigure() {

        synchronized (mLockObject) {
            Log.d(TAG, "BeginConfigure");

            // Clean up any current request sessions
            for (int i = 0; i < mCurrentRequests.size(); ++i) {
                final RequestSession session = mCurrentRequests.valueAt(i);
                session.close();
            }
            mCurrentRequests.clear();

            // Clean up the capture session
            if (mCaptureSessionPair != null) {
                mCaptureSessionPair.close();
                mCaptureSessionPair = null;
            }

        }
    }

    @Override
    public void deleteStream(int streamId) {

        synchronized (mLockObject) {
            Log.d(TAG, "DeleteStream, streamId=" + streamId);

            final int streamIndex = mStreamSessions.indexOfKey(streamId);
            // A missing id is a no-op; close can also fire the stream's onClosed callback, which
            // tolerates an entry that is already gone because it checks the index first.
            if (streamIndex >= 0) {
                mStreamSessions.get(streamId).close();
                mStreamSessions.remove(streamId);
            }
        }
    }

    @Override
    public int createStream(OutputConfiguration outputConfiguration) {

        synchronized (mLockObject) {

            Log.d(TAG, "CreateStream");

            // onClosed removes the session by value, so a stream that closes on its own leaves the
            // map without a deleteStream call.
            final IStreamSession.StateCallback streamCallback = new IStreamSession.StateCallback() {
                @Override
                public void onConfigured(IStreamSession streamSession) {
                    Log.d(TAG, "StreamSession::OnConfigured, streamId=" + streamSession.getStreamId());
                }

                @Override
                public void onClosed(IStreamSession streamSession) {
                    synchronized (mLockObject) {
                        Log.d(TAG, "StreamSession::OnClosed, streamId=" + streamSession.getStreamId());

                        final int streamIndex = mStreamSessions.indexOfValue(streamSession);
                        if (streamIndex >= 0) {
                            mStreamSessions.removeAt(streamIndex);
                        }
                    }
                }

                @Override
                public void onError(IStreamSession streamSession) {
                    Log.e(TAG, "StreamSession::OnError, streamId=" + streamSession.getStreamId());
                }

                @Override
                public void onRenderError(IStreamSession streamSession) {
                    Log.e(TAG, "OnRenderError, streamId=" + streamSession.getStreamId());
                }
            };

            // Output resolution is fixed at 1920x1080
            final IStreamSession streamSession = mImageProcessingSession.createStreamSession(
                    mCurrentStreamId++,
                    mSensorInfo,
                    getStereoParameters().getRender3dPicturesSeparately(),
                    IStreamSession.RenderMode.Stereo,
                    new Size(1920,1080),
                    outputConfiguration.getSurface(),
                    mImageProcessingSettings,
                    streamCallback,
                    mStateCallbackHandler);

            // Blocks while holding mLockObject, so callbacks on other threads that need the lock
            // wait until the stream is ready.
            streamSession.waitUntilReady();

            // Keyed by the id the session reports, which is also the id returned to the caller and
            // the one deleteStream expects.
            mStreamSessions.put(streamSession.getStreamId(), streamSession);

            Log.d(TAG, "CreateStream complete, streamId=" + streamSession.getStreamId());

            return streamSession.getStreamId();
        }
    }

    @Override
    public void endConfigure(int operatingMode)
    {
        synchronized (mLockObject) {
            Log.d(TAG, "EndConfigure");

            // onClosed and onError clear mCaptureSessionPair only if it is still the current pair,
            // so a late callback from a pair replaced in a newer round cannot null out its
            // successor.
            final CaptureSessionPair.StateCallback sessionCallback = new CaptureSessionPair.StateCallback() {
                @Override
                public void onConfigured(CaptureSessionPair pair) {
                    synchronized (mLockObject) {
                        Log.d(TAG, "CaptureSessionPair::onInitialized");
                    }
                }

                @Override
                public void onClosed(CaptureSessionPair pair) {
                    synchronized (mLockObject) {
                        Log.d(TAG, "CaptureSessionPair::onClosed");
                        if (pair == mCaptureSessionPair) {
                            mCaptureSessionPair = null;
                        }
                    }
                }

                @Override
                public void onError(CaptureSessionPair pair, int errorCode) {
                    synchronized (mLockObject) {
                        Log.e(TAG, "CaptureSessionPair::onError");
                        if (pair == mCaptureSessionPair) {
                            mCaptureSessionPair = null;
                        }
                    }
                }
            };

            // The pair is built from every stream session currently in the map, including those
            // kept over from earlier rounds.
            mCaptureSessionPair = new CaptureSessionPair(mCameraSyncController, mStreamSessions, sessionCallback, mStateCallbackHandler);
        }
    }

    @Override
    public int createInputStream(int width, int height, int format) {

        Log.d(TAG, "CreateInputStream, width=" + width + "; height=" + height + "; format=" + format);

        return 0;
    }

    @Override
    public Surface getInputSurface() {

        Log.d(TAG, "GetInputSurface");

        return null;
    }

    @Override
    public CaptureRequest.Builder createDefaultRequest(int templateId) throws Exception {

        synchronized (mLockObject) {

            Log.d(TAG, "CreateDefaultRequest, templateId=" + templateId);

            // The template comes from the left camera only; each of its keys is copied by name
            // into the stereo metadata, which then applies to both sides.
            final android.hardware.camera2.CaptureRequest baseRequest =
                    mCameraSyncController.getLeftCamera().createCaptureRequest(templateId).build();
            final CameraMetadataNative metaData = new CameraMetadataNative();
            for (android.hardware.camera2.CaptureRequest.Key key : baseRequest.getKeys()) {
                metaData.set(key.getName(), baseRequest.get(key));
            }

            return new CaptureRequest.Builder(
                    templateId,
                    metaData,
                    false,
                    0);
        }
    }

    @Override
    public void waitUntilIdle() {
        Log.d(TAG, "WaitUntilIdle");

        // Idle is reported immediately on the calling thread, without checking for outstanding
        // requests.
        mCallbacks.onDeviceIdle();
    }

    @Override
    public long flush() throws Exception {
        Log.d(TAG, "Flush");

        synchronized (mLockObject) {
            // Clean up any current request sessions
            for (int i = 0; i < mCurrentRequests.size(); ++i) {
                final RequestSession session = mCurrentRequests.valueAt(i);
                session.close();
            }
            if (mCaptureSessionPair != null) {
                mCaptureSessionPair.getLeftCaptureSession().abortCaptures();
                mCaptureSessionPair.getRightCaptureSession().abortCaptures();
            }
            mCurrentRequests.clear();
        }

        return 0;
    }

    @Override
    public void prepare(int streamId) {
        Log.d(TAG, "Prepare, streamId=" + streamId);

        // Preparation is reported as finished at once, on the calling thread.
        mCallbacks.onPrepared(streamId);
    }

    @Override
    public void tearDown(int streamId) {
        Log.d(TAG, "TearDown, streamId=" + streamId);
    }

    @Override
    public void prepare2(int maxCount, int streamId) {

        Log.d(TAG, "Prepare2, streamId=" + streamId);

        // Behaves like prepare; maxCount is not consulted.
        mCallbacks.onPrepared(streamId);
    }

    @Override
    public void finalizeOutputConfigurations(int streamId, OutputConfiguration outputConfiguration) {
        Log.d(TAG, "FinalizeOutputs, streamId=" + streamId);
    }

    private void startCameraThread() {

        Log.d(TAG, "Starting camera thread");

        // The looper must exist before the Handler is built, which is why start comes before
        // getLooper.
        mCameraCallbackThread = new HandlerThread("MonoCameraCallbacks");
        mCameraCallbackThread.start();
        mCameraCallbackHandler = new Handler(mCameraCallbackThread.getLooper());
    }

    private void stopCameraThread() {

        Log.d(TAG, "Stopping camera thread");

        // quitSafely lets messages already due run before the loop ends, and join waits for that;
        // the fields are cleared even if the join is interrupted.
        mCameraCallbackThread.quitSafely();
        try {
            mCameraCallbackThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mCameraCallbackThread = null;
        mCameraCallbackHandler = null;
    }
}
