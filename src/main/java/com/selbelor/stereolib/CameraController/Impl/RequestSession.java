/*
 * Turns one list of stereocam CaptureRequests into two lists of platform requests, one per camera
 * of a CaptureSessionPair, and submits them to the left and right capture sessions, either as
 * repeating bursts when streaming or as one-shot bursts. All of this runs inside the constructor
 * (initialize, then setup), and the outcome reaches the StateCallback later as onConfigured, or as
 * onError followed by onClosed, all posted on the service handler. For one-shot bursts a
 * SyncedCaptureCallback pairs each left event with a right event of the same kind and reports to
 * the StateCallback only once both cameras have delivered. Frame numbers come from the
 * StateCallback and wait in a FIFO queue, so each paired completion or failure is matched with the
 * oldest paired start.
 */
package com.selbelor.stereolib.CameraController.Impl;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.selbelor.stereocam.camera2.CaptureRequest;
import com.selbelor.stereocam.camera2.impl.CameraMetadataNative;
import com.selbelor.stereocam.camera2.impl.CaptureResultExtras;
import com.selbelor.stereolib.ImageProcessing.IStreamSession;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class RequestSession {
    private static String TAG = RequestSession.class.getSimpleName();
    /**
     * The camera2 device callbacks' error code for a single request that failed, the others going
     * on.
     */
    private static final int ERROR_CAMERA_REQUEST = 3;

    /**
     * Copied into every CaptureResultExtras this session builds and into the capture callback's
     * log tag.
     */
    public final int requestId;
    /**
     * Number of the latest paired completion that matched a tracked start. A completion with no
     * tracked start leaves it unchanged.
     */
    private long mLastFrameNumber;
    private final CaptureSessionPair mCaptureSessionPair;
    private final CaptureRequest[] mRequestList;
    /**
     * Stream sessions of the pair; setup scans all of them to find which ones a request targets by
     * output surface.
     */
    private final SparseArray<IStreamSession> mStreamSessions;
    private final boolean mStreaming;
    /**
     * Parallel to mRightRequests: entry i of each list was built from mRequestList[i]. setup fills
     * both, and close clears both.
     */
    private final List<android.hardware.camera2.CaptureRequest> mLeftRequests;
    private final List<android.hardware.camera2.CaptureRequest> mRightRequests;
    /**
     * Used both to post StateCallback notifications and as the handler for the capture sessions'
     * callbacks.
     */
    private final Handler mServiceHandler;
    private final StateCallback mStateCallback;
    /**
     * Guards mState. initialize, close and invokeError all synchronize on it; invokeError and
     * close are also called while it is already held, which Java's reentrant monitors allow.
     */
    private final Object mLockObject = new Object();

    private State mState;

    /**
     * Moves only forward. INITIALIZING at construction, INITIALIZED after a successful setup,
     * CLOSED after close, which invokeError also reaches.
     */
    private enum State {
        INITIALIZING,
        INITIALIZED,
        CLOSED
    }

    /**
     * The owner of this session. It hands out frame numbers through incrementFrameNumber and
     * getCurrentFrameNumber and receives lifecycle, result and error events.
     */
    public interface StateCallback {
        long getCurrentFrameNumber();

        long incrementFrameNumber();

        void onClosed(RequestSession requestSession);

        void onConfigured(RequestSession requestSession);

        void onError(RequestSession requestSession);

        void onResultReceived(com.selbelor.stereocam.camera2.CaptureResult result, CaptureResultExtras resultExtras);

        void onCaptureStarted(CaptureResultExtras resultExtras, long timestamp);

        void onDeviceError(int errorCode, CaptureResultExtras resultExtras);

        void onRepeatingRequestError(long lastFrameNumber, int repeatingRequestId);
    }

    /**
     * requestList must be non-null because its length sizes the request lists. The requests are
     * submitted before this constructor returns, while the configured or error notification only
     * arrives later through the handler.
     */
    public RequestSession(int requestId, CaptureRequest[] requestList, boolean isStreaming, CaptureSessionPair captureSessionPair, StateCallback stateCallback, Handler serviceHandler) {
        Log.d(TAG, "Constructing RequestSession, requestId=" + requestId);
        this.requestId = requestId;
        mRequestList = requestList;
        mCaptureSessionPair = captureSessionPair;
        mStreamSessions = captureSessionPair.getStreamSessions();
        mStreaming = isStreaming;
        mStateCallback = stateCallback;
        mServiceHandler = serviceHandler;
        int numRequests = requestList.length;
        mLeftRequests = new ArrayList<>(numRequests);
        mRightRequests = new ArrayList<>(numRequests);
        mState = State.INITIALIZING;
        // Called last, so every field that setup reads is already assigned.
        initialize();
    }

    /**
     * Closes on garbage collection. Because close returns early once CLOSED, a session that was
     * already closed posts nothing more here.
     */
    @Override
    protected void finalize() {
        close();
    }

    private void initialize() {
        Log.d(TAG, "Initializing RequestSession, requestId=" + requestId);
        synchronized (mLockObject) {
            // Only an INITIALIZING session may set up. Any other state reports an error, although
            // invokeError does nothing if the state is CLOSED.
            if (mState != State.INITIALIZING) {
                Log.e(TAG, "Cannot initialize RequestSession again");
                invokeError();
                return;
            }

            // Any exception from setup, including the argument and state checks it throws, ends in
            // onError and then close, so a failed session is left CLOSED with no onConfigured.
            try {
                setup();
            } catch (Exception ex) {
                Log.e(TAG, "Exception in setup, requestId=" + requestId);
                ex.printStackTrace();
                invokeError();
                return;
            }

            mState = State.INITIALIZED;
            // Posted rather than called directly, so onConfigured runs on the handler's thread and
            // never from inside the constructor.
            mServiceHandler.post(() -> {
                Log.d(TAG, "RequestSession::onConfigured");
                mStateCallback.onConfigured(RequestSession.this);
            });
        }
    }

    /**
     * Idempotent: the first call clears the built requests, sets CLOSED and posts onClosed once,
     * and any later call only logs.
     */
    public void close() {
        synchronized (mLockObject) {
            Log.d(TAG, "Closing RequestSession, requestId=" + requestId);
            if (mState == State.CLOSED) {
                return; // already closed
            }

            // TODO: May want to move this somewhere else (i.e. when deleting capturerequests)
            mLeftRequests.clear();
            mRightRequests.clear();

            mState = State.CLOSED;
            mServiceHandler.post(() -> {
                Log.d(TAG, "RequestSession::onClosed");
                mStateCallback.onClosed(RequestSession.this);
            });
        }
    }

    /**
     * For each request, finds the stream sessions it targets, builds a matching left and right
     * request, and then submits all left requests and all right requests as two bursts. If an
     * exception is thrown inside the loop, nothing has been submitted yet, because submission
     * comes after it.
     */
    private void setup() throws CameraAccessException {
        if (mCaptureSessionPair == null) {
            Log.e(TAG, "CaptureSessionPair is null");
            throw new IllegalArgumentException("CaptureSessionpair is null");
        }
        Log.d(TAG, "Setting up RequestSession, requestId=" + requestId);
        // build out left and right requests
        for (CaptureRequest captureRequest : mRequestList) {
            // Example: stream sessions A (output surface sA) and B (sB) with a request targeting
            // only sB gives targetSessions = [B]. The left request then targets B's left input
            // surface and the right request targets B's right input surface.
            List<IStreamSession> targetSessions = new ArrayList<>();
            for (int i = 0; i < mStreamSessions.size(); i++) {
                IStreamSession currentSession = mStreamSessions.valueAt(i);
                if (captureRequest.containsTarget(currentSession.getOutputSurface())) {
                    targetSessions.add(currentSession);
                }
            }

            // A request must reach at least one stream session; otherwise neither camera would
            // have an output for it.
            if (targetSessions.size() == 0) {
                throw new IllegalArgumentException("No target sessions for this request");
            }

            if (captureRequest.isReprocess()) {
                throw new IllegalArgumentException("Reprocess requests are not supported");
            }

            // build out left and right capture requests.
            android.hardware.camera2.CaptureRequest.Builder leftBuilder = mCaptureSessionPair.getLeftCamera().createCaptureRequest(captureRequest.getTemplateId());
            // Both cameras build from the request's own template, so their defaults match before
            // any keys are copied.
            android.hardware.camera2.CaptureRequest.Builder rightBuilder = mCaptureSessionPair.getRightCamera().createCaptureRequest(captureRequest.getTemplateId());
            // Every key is written to both builders, so the two cameras get the same settings. A
            // key name that KeyConverter cannot find converts to null.
            for (CaptureRequest.Key<?> key : captureRequest.getKeys()) {
                // Widening to Key<Object> lets get and setKey type-check when the key's real value
                // type is not known here.
                CaptureRequest.Key<Object> valueKey = (CaptureRequest.Key<Object>) key;
                KeyConverter.setKey(valueKey, captureRequest.get(valueKey), leftBuilder);
                KeyConverter.setKey(valueKey, captureRequest.get(valueKey), rightBuilder);
            }

            // Each matched stream session receives the left camera's frames on its left input
            // surface and the right camera's on its right input surface.
            for (IStreamSession targetSession : targetSessions) {
                leftBuilder.addTarget(targetSession.getLeftInputSurface());
                rightBuilder.addTarget(targetSession.getRightInputSurface());
            }

            android.hardware.camera2.CaptureRequest leftCaptureRequest = leftBuilder.build();
            android.hardware.camera2.CaptureRequest rightCaptureRequest = rightBuilder.build();

            // Adding at the same step keeps the two lists index-aligned with mRequestList.
            mLeftRequests.add(leftCaptureRequest);
            mRightRequests.add(rightCaptureRequest);
        }

        CameraCaptureSession leftCaptureSession = mCaptureSessionPair.getLeftCaptureSession();
        CameraCaptureSession rightCaptureSession = mCaptureSessionPair.getRightCaptureSession();

        // Checked after all requests are built, so a null session is detected only after the
        // requests were built and before anything is submitted.
        if (leftCaptureSession == null || rightCaptureSession == null) {
            Log.e(TAG, "Internal CameraCaptureSession is null");
            throw new IllegalStateException("CameraCaptureSession is null");
        }

        // Only the one-shot branch registers this callback; repeating bursts pass null, so
        // streaming sessions get no capture events through this class. The same instance serves
        // both sessions so that SyncedPayload sees both sides.
        SyncedCaptureCallback captureCallback = new SyncedCaptureCallback();
        if (mStreaming) {
            // The left camera is submitted first. If the right submission fails, the left
            // repeating burst is stopped so one camera does not run alone, and the exception is
            // rethrown to initialize.
            leftCaptureSession.setRepeatingBurst(mLeftRequests, null, mServiceHandler);
            try {
                rightCaptureSession.setRepeatingBurst(mRightRequests, null, mServiceHandler);
            } catch (CameraAccessException ex) {
                leftCaptureSession.stopRepeating();
                throw ex;
            }
        } else {
            // Same ordering as the streaming case; a failed right submission aborts the left
            // captures before rethrowing.
            leftCaptureSession.captureBurst(mLeftRequests, captureCallback, mServiceHandler);
            try {
                rightCaptureSession.captureBurst(mRightRequests, captureCallback, mServiceHandler);
            } catch (CameraAccessException ex) {
                leftCaptureSession.abortCaptures();
                throw ex;
            }
        }
    }

    /**
     * Compares by identity with the pair's left session. Any other session, including the right
     * one, is handled as right in SyncedPayload.set.
     */
    private boolean isLeft(CameraCaptureSession leftOrRightSession) {
        return (leftOrRightSession != null) && (leftOrRightSession == mCaptureSessionPair.getLeftCaptureSession());
    }

    /**
     * Posts onError and then calls close, which posts onClosed, so the handler delivers onError
     * before onClosed. Does nothing when the session is already closed.
     */
    private void invokeError() {
        synchronized (mLockObject) {
            if (mState == State.CLOSED) {
                return;
            }
            Log.e(TAG, "Error thrown");
            mServiceHandler.post(() -> {
                mStateCallback.onError(RequestSession.this);
            });
            close();
        }
    }

    /**
     * One side's data for one event. timestamp is set only for capture start and
     * totalCaptureResult only for completion; the payloads for every other event are empty.
     */
    private static class RequestPayload {
        public long timestamp;
        public TotalCaptureResult totalCaptureResult;
    }

    /**
     * Default handlers that do nothing. onSingle runs on every side's arrival and onDouble once
     * both sides are present; the subclasses here override only onDouble.
     */
    public static class SyncedCallback {
        void onSingle(boolean isLeft, RequestPayload requestPayload) {
        }

        void onDouble(RequestPayload leftRequestPayload, RequestPayload rightRequestPayload) {
        }
    }

    /**
     * Two-slot meeting point for one event kind. Example: arrivals left, left, right: the second
     * left replaces the first (logged as overwriting), then the right one pairs with that second
     * left and both slots reset. Pairing goes by arrival order, not by request or frame number.
     */
    private class SyncedPayload {
        private RequestPayload mLeftRequestPayload;
        private RequestPayload mRightRequestPayload;
        private final SyncedCallback mSyncedCallback;

        public SyncedPayload(SyncedCallback callback) {
            mLeftRequestPayload = null;
            mRightRequestPayload = null;
            mSyncedCallback = callback;
        }

        public synchronized boolean get() {
            return (mLeftRequestPayload != null) && (mRightRequestPayload != null);
        }

        /**
         * Synchronized, so a left and a right arrival on different threads cannot both miss the
         * pair; both handlers run while this object's monitor is held.
         */
        public synchronized void set(CameraCaptureSession cameraCaptureSession, RequestPayload requestPayload) {
            // update state
            if (isLeft(cameraCaptureSession)) {
                if (mLeftRequestPayload != null) {
                    Log.e(TAG, "OVERWRITING LEFT");
                }
                mLeftRequestPayload = requestPayload;
                mSyncedCallback.onSingle(true, requestPayload);
            } else {
                if (mRightRequestPayload != null) {
                    Log.e(TAG, "OVERWRITING RIGHT");
                }
                mRightRequestPayload = requestPayload;
                mSyncedCallback.onSingle(false, requestPayload);
            }

            // see if we can invoke callback
            if (get()) {
                // The slots are cleared only after onDouble has run, so the next left and right
                // arrivals start a new pair.
                mSyncedCallback.onDouble(mLeftRequestPayload, mRightRequestPayload);
                mLeftRequestPayload = null;
                mRightRequestPayload = null;
            }
        }
    }

    /**
     * Holds one SyncedPayload per platform callback, each with its own onDouble handler. The
     * frame-tracking fields are shared by the start, completion and failure handlers under
     * mSyncLock.
     */
    private class SyncedCaptureCallback extends CameraCaptureSession.CaptureCallback {
        private final SyncedPayload mCaptureStarted;
        private final SyncedPayload mCaptureProgressed;
        private final SyncedPayload mCaptureCompleted;
        private final SyncedPayload mCaptureFailed;
        private final SyncedPayload mCaptureSequenceCompleted;
        private final SyncedPayload mCaptureSequenceAborted;
        private final SyncedPayload mCaptureBufferLost;
        /**
         * Oldest started frame waiting for completion, or -1 when none is. Later started frames
         * wait in mPendingFrames.
         */
        private long mCurrentFrame;
        /**
         * Started frames behind mCurrentFrame, oldest first.
         */
        private final ArrayDeque<Long> mPendingFrames = new ArrayDeque<>();
        /**
         * Serializes frame bookkeeping across the separate SyncedPayload monitors of the start,
         * completion and failure handlers.
         */
        private final Object mSyncLock = new Object();
        /**
         * Shadows the outer TAG so this callback's logs carry the requestId.
         */
        private final String TAG;

        public SyncedCaptureCallback() {
            TAG = "SyncedCaptureCallback; requestId=" + requestId;
            mCaptureStarted = new SyncedPayload(new CaptureStarted());
            mCaptureProgressed = new SyncedPayload(new CaptureProgressed());
            mCaptureCompleted = new SyncedPayload(new CaptureCompleted());
            mCaptureFailed = new SyncedPayload(new CaptureFailed());
            mCaptureSequenceCompleted = new SyncedPayload(new CaptureSequenceCompleted());
            mCaptureSequenceAborted = new SyncedPayload(new CaptureSequenceAborted());
            mCaptureBufferLost = new SyncedPayload(new CaptureBufferLost());
            mCurrentFrame = -1;
        }

        /**
         * Moves the oldest pending frame into mCurrentFrame, or sets -1 when none is pending.
         * Example: starts 5, 6 and 7 leave current 5 with [6, 7] pending; one completion leaves
         * current 6 with [7] pending.
         */
        private void consumeStartedFrame() {
            Long nextFrame = mPendingFrames.poll();
            mCurrentFrame = (nextFrame != null) ? nextFrame : -1;
        }

        @Override
        public void onCaptureStarted(@NonNull CameraCaptureSession session, @NonNull android.hardware.camera2.CaptureRequest request, long timestamp, long frameNumber) {
            // The platform frameNumber is ignored because numbering comes from the StateCallback.
            // The nanosecond timestamp is logged divided by 1,000,000, which gives milliseconds.
            Log.i(TAG, "CaptureStarted: " + ((isLeft(session)) ? "LEFT" : "RIGHT") + "; " + timestamp / 1000000);
            RequestPayload requestPayload = new RequestPayload();
            requestPayload.timestamp = timestamp;
            mCaptureStarted.set(session, requestPayload);
        }

        /**
         * Only the pairing happens for progress events; the partial result is not kept.
         */
        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session, @NonNull android.hardware.camera2.CaptureRequest request, @NonNull android.hardware.camera2.CaptureResult partialResult) {
            RequestPayload requestPayload = new RequestPayload();
            mCaptureProgressed.set(session, requestPayload);
        }

        /**
         * Keeps the full result, because the paired handler copies metadata from it.
         */
        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session, @NonNull android.hardware.camera2.CaptureRequest request, @NonNull TotalCaptureResult result) {
            RequestPayload requestPayload = new RequestPayload();
            requestPayload.totalCaptureResult = result;
            mCaptureCompleted.set(session, requestPayload);
        }

        // TODO: Handle failures here rather than passing it up.
        @Override
        public void onCaptureFailed(@NonNull CameraCaptureSession session, @NonNull android.hardware.camera2.CaptureRequest request, @NonNull CaptureFailure failure) {
            // The failure details are not kept; only the pairing matters to the paired handler.
            RequestPayload requestPayload = new RequestPayload();
            mCaptureFailed.set(session, requestPayload);
        }

        /**
         * Sequence ids and frame numbers are not kept, so only the arrival order pairs the two
         * sides.
         */
        @Override
        public void onCaptureSequenceCompleted(@NonNull CameraCaptureSession session, int sequenceId, long frameNumber) {
            RequestPayload requestPayload = new RequestPayload();
            mCaptureSequenceCompleted.set(session, requestPayload);
        }

        /**
         * Paired by arrival only; the sequence id is not kept.
         */
        @Override
        public void onCaptureSequenceAborted(@NonNull CameraCaptureSession session, int sequenceId) {
            RequestPayload requestPayload = new RequestPayload();
            mCaptureSequenceAborted.set(session, requestPayload);
        }

        // TODO: Handle any lost buffers here and notify IStreamSession?
        @Override
        public void onCaptureBufferLost(@NonNull CameraCaptureSession session, @NonNull android.hardware.camera2.CaptureRequest request, @NonNull Surface target, long frameNumber) {
            // The lost surface and frame number are not kept.
            RequestPayload requestPayload = new RequestPayload();
            mCaptureBufferLost.set(session, requestPayload);
        }

        /**
         * Runs once both cameras have reported a start. It reserves a frame number and queues it
         * for the matching completion or failure.
         */
        private class CaptureStarted extends SyncedCallback {
            // TODO: maybe keep track of who capture was received from???
            @Override
            void onDouble(RequestPayload leftRequestPayload, RequestPayload rightRequestPayload) {
                synchronized (mSyncLock) {
                    // This pair's frame number comes from the StateCallback's counter, which is
                    // shared beyond this session.
                    long frameNumber = mStateCallback.incrementFrameNumber();
                    Log.d(TAG, "CaptureStarted::onDouble, frameNumber=" + frameNumber + "; timestamp=" + leftRequestPayload.timestamp);
                    // The extras carry whatever getCurrentFrameNumber reports after the increment.
                    CaptureResultExtras captureResultExtras = new CaptureResultExtras(requestId, 0, 0, 0, mStateCallback.getCurrentFrameNumber(), 1, 0);
                    // With no frame waiting, this one becomes current; otherwise it queues behind
                    // the frames already waiting.
                    if (mCurrentFrame == -1) {
                        mCurrentFrame = frameNumber;
                    } else {
                        mPendingFrames.add(frameNumber);
                    }
                    // The left camera's timestamp stands for the pair.
                    mStateCallback.onCaptureStarted(captureResultExtras, leftRequestPayload.timestamp);
                }
            }
        }

        private class CaptureProgressed extends SyncedCallback {
            @Override
            void onDouble(RequestPayload leftRequestPayload, RequestPayload rightRequestPayload) {
                synchronized (mSyncLock) {
                    Log.d(TAG, "CaptureProgressed::onDouble");
                    // TODO: maybe send up results???
                }
            }
        }

        private class CaptureCompleted extends SyncedCallback {
            @Override
            void onDouble(RequestPayload leftRequestPayload, RequestPayload rightRequestPayload) {
                synchronized (mSyncLock) {
                    Log.d(TAG, "CaptureCompleted::onDouble");
                    // Read from the left result; used only for logging here.
                    long currentTimeStamp = leftRequestPayload.totalCaptureResult.get(CaptureResult.SENSOR_TIMESTAMP);
                    long frameNumber = mCurrentFrame;
                    // A completion with no tracked start is reported as frame 0 and leaves the
                    // queue and mLastFrameNumber untouched.
                    if (frameNumber == -1) {
                        Log.e(TAG, "Invalid frame number, timestamp=" + currentTimeStamp);
                        frameNumber = 0; // TODO: Decide on a better solution later.
                    } else {
                        // Moves to the next started frame before reporting, so the following
                        // completion matches the next start.
                        consumeStartedFrame();
                        mLastFrameNumber = frameNumber;
                        Log.d(TAG, "Completed frameNumber=" + frameNumber);
                    }
                    // Copies each key of the left result into new metadata by name; the right
                    // payload is not read.
                    CameraMetadataNative cameraMetadataNative = new CameraMetadataNative();
                    // TODO: Implement right CaptureResult
                    for(CaptureResult.Key key : leftRequestPayload.totalCaptureResult.getKeys()) {
                        cameraMetadataNative.set(key.getName(), leftRequestPayload.totalCaptureResult.get(key));
                    }
                    com.selbelor.stereocam.camera2.CaptureResult result = new com.selbelor.stereocam.camera2.CaptureResult(cameraMetadataNative, 0);
                    // Carries the frame number that was matched above, or 0 when no start was
                    // tracked.
                    CaptureResultExtras captureResultExtras = new CaptureResultExtras(requestId, 0, 0, 0, frameNumber, 1, 0);
                    mStateCallback.onResultReceived(result, captureResultExtras);
                }
            }
        }

        private class CaptureFailed extends SyncedCallback {
            @Override
            void onDouble(RequestPayload leftRequestPayload, RequestPayload rightRequestPayload) {
                Log.e(TAG, "CaptureFailed::onDouble");
                synchronized (mSyncLock) {
                    // A failed capture gets no completion, so its started frame is dropped here
                    // and the client is told that this frame's request failed.
                    long frameNumber = mCurrentFrame;
                    // With no tracked start, the failure is reported with frame number -1 and the
                    // queue is left as it is.
                    if (mCurrentFrame != -1) {
                        consumeStartedFrame();
                    }
                    CaptureResultExtras captureResultExtras = new CaptureResultExtras(requestId, 0, 0, 0, frameNumber, 1, 0);
                    // Reported as a request-level error using the constant defined above.
                    mStateCallback.onDeviceError(ERROR_CAMERA_REQUEST, captureResultExtras);
                }
            }
        }

        /**
         * Pairs the two sides' sequence completions and only logs them.
         */
        private class CaptureSequenceCompleted extends SyncedCallback {
            @Override
            void onDouble(RequestPayload leftRequestPayload, RequestPayload rightRequestPayload) {
                Log.d(TAG, "CaptureSequenceCompleted::onDouble");
                // TODO: maybe send up capture sequence completions???
            }
        }

        /**
         * Pairs the two sides' sequence aborts and only logs them.
         */
        private class CaptureSequenceAborted extends SyncedCallback {
            @Override
            void onDouble(RequestPayload leftRequestPayload, RequestPayload rightRequestPayload) {
                Log.d(TAG, "CaptureSequenceAborted::onDouble");
            }
        }

        /**
         * Pairs the two sides' lost-buffer events and only logs them.
         */
        private class CaptureBufferLost extends SyncedCallback {
            @Override
            void onDouble(RequestPayload leftRequestPayload, RequestPayload rightRequestPayload) {
                Log.d(TAG, "CaptureBufferLost::onDouble");
                // TODO: notify IStreamSession about this???
            }
        }
    }
}
