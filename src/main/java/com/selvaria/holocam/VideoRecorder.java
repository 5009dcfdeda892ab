/*
 * Records an MP4 with H.264 video and AAC stereo audio, where the video frames are drawn with
 * OpenGL into the MediaRecorder's input surface. The constructor checks free storage, configures
 * and prepares the MediaRecorder, and hands its surface to a VideoRecordingRenderer. start
 * launches a dedicated thread that sets up GL and then waits on mRenderRequestedObject, and each
 * renderFrame call wakes it to draw one frame. stop clears isRecording and wakes the thread so it
 * leaves its loop. It then finalizes the file and reports it, or null on failure, through
 * VideoCapturedCallback.
 */
package com.selvaria.holocam;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;

import java.io.File;
import java.io.IOException;

/**
 * Class to handle video recordings of the OpenGL Surface.
 */
class VideoRecorder implements MediaRecorder.OnErrorListener, MediaRecorder.OnInfoListener {

    private static final String TAG = VideoRecorder.class.getSimpleName();
    /**
     * Set true only after MediaRecorder.start succeeds; the render thread reads it to choose
     * between drawing a frame and exiting, and pause, resume and stop use it as a guard.
     */
    private boolean isRecording = false;
    private boolean isPaused = false;
    private final MediaRecorder mMediaRecorder;
    private VideoRecordingRenderer mVideoRecordingRenderer;
    /**
     * Full path of the output file, set by generateVideoFilename during construction; release
     * clears it, and so does cleanupEmptyFile when it deletes an empty file.
     */
    private String mVideoFilename;
    private final VideoCapturedCallback mVideoCapturedCallback;
    private final Context mContext;
    /**
     * Monitor shared by renderFrame and the render thread. The thread holds it except while
     * waiting, so a caller of renderFrame blocks until the thread is idle, and its notifyAll then
     * wakes the thread for one frame.
     */
    private final Object mRenderRequestedObject = new Object();
    private static final String DCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
    private static final String DIRECTORY = DCIM + "/Camera";
    /**
     * Upper bound in bytes passed to setMaxFileSize, about 4.1 GB.
     */
    private static final long MAX_FILE_LENGTH = 4096000000L;
    private static final int FRAMERATE = 30;
    private static final int AUDIO_SAMPLERATE = 48000;
    private static final int AUDIO_CHANNEL = 2;
    /**
     * 78,000 bits per second per channel, so 156,000 for stereo.
     */
    private static final int AUDIO_BITRATE = 78000 * AUDIO_CHANNEL;

    VideoRecorder(Context context, int width, int height, int videoBitRate, boolean verticalSplit, SurfaceTexture cameraTexture, VideoCapturedCallback videoCapturedCallback) throws OutOfDiskSpaceException {
        final float safetyBuffer = StorageSpaceUtil.BYTES_TO_LEAVE_FREE;    //save a little overhead on the free disk space in case the device needs it for housekeeping.  fyi, this is 50 MB
        mContext = context;
        final File folder = new File(DIRECTORY);
        if (!folder.exists()) {
            if(!folder.mkdirs())
                throw new RuntimeException("Failed to create directory " + DIRECTORY);
        }
        //find free disk space, not including the safety buffer.
        long freeSpace = StorageSpaceUtil.getSpaceOnDisk() - (long) safetyBuffer;
        long videoFileLength;
		// Needs room for ten seconds of video beyond the buffer; at 20,000,000 bits per second
		// that is 25,000,000 bytes. It throws before any MediaRecorder exists, so nothing needs
		// releasing.
		if(freeSpace < 10L*videoBitRate/8)
			throw new OutOfDiskSpaceException();
		
        // Caps the size limit: with 10,000,000,000 bytes free after the buffer the limit is
        // 4,096,000,000, and with 300,000,000 free it stays 300,000,000. When the limit is
        // reached, onInfo calls stop.
        videoFileLength = freeSpace > MAX_FILE_LENGTH ? MAX_FILE_LENGTH : freeSpace;

        // The setters follow the order MediaRecorder's state machine requires: sources, then
        // output format, then output file and encoder settings, then prepare.
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setOnInfoListener(this);
        mMediaRecorder.setOnErrorListener(this);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // generateVideoFilename also stores the path in mVideoFilename, which stop, release and
        // the callback use later.
        mMediaRecorder.setOutputFile(generateVideoFilename());
        mMediaRecorder.setVideoEncodingBitRate(videoBitRate);
        mMediaRecorder.setVideoFrameRate(FRAMERATE);
        mMediaRecorder.setMaxFileSize(videoFileLength);  // In bytes
        mMediaRecorder.setVideoSize(width, height);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setAudioChannels(AUDIO_CHANNEL);
        mMediaRecorder.setAudioEncodingBitRate(AUDIO_BITRATE);
        mMediaRecorder.setAudioSamplingRate(AUDIO_SAMPLERATE);
        try {
            // getSurface is only valid after prepare succeeds; on failure, release deletes an
            // empty output file and frees the recorder before the error is rethrown.
            mMediaRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "MediaRecorder prepare failed!!!");
            release();
            throw new RuntimeException(e);
        }
        // Frames the renderer draws into this surface become the encoded video.
        Surface encoderSurface = mMediaRecorder.getSurface();
        mVideoRecordingRenderer = new VideoRecordingRenderer(context, verticalSplit, encoderSurface, cameraTexture);
        mVideoCapturedCallback = videoCapturedCallback;
    }

    void start() {
        try {
            // If start throws, the recorder is released and the error rethrown; isRecording stays
            // false and the render thread is never created.
            mMediaRecorder.start();
        }catch (IllegalStateException e) {
            Log.e(TAG, "start recording failed!");
            release();
            throw new RuntimeException(e);
        }
        isRecording = true;
        isPaused = false;
        // The thread takes the monitor before setupRender, so the GL context becomes current on
        // this thread, which then performs every renderFrame draw. wait releases the monitor until
        // renderFrame or stop notifies.
        Thread videoRecordingThread = new Thread(() -> {
            synchronized (mRenderRequestedObject) {
                mVideoRecordingRenderer.setupRender();
                while (true) {
                    try {
                        mRenderRequestedObject.wait();
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    // After stop clears isRecording and notifies, the loop breaks instead of
                    // drawing, which ends the thread; an interrupt while waiting throws and also
                    // ends it.
                    if (isRecording)
                        mVideoRecordingRenderer.renderFrame();
                    else
                        break;
                }
            }
        });
        videoRecordingThread.setName("Video record thread");
        videoRecordingThread.start();
    }

    void pause() {
        if (isRecording) {
            if (!isPaused) {
                mMediaRecorder.pause();
                // Only reached when isPaused was false, so this sets it to true.
                isPaused = !isPaused;
            } else {
                Log.w(TAG, "MediaRecorder was already paused!");
            }
        } else
            Log.e(TAG, "MediaRecorder hasn't been started yet!");

    }

    void resume() {
        if (isRecording) {
            if (isPaused) {
                mMediaRecorder.resume();
                // Only reached when isPaused was true, so this sets it to false.
                isPaused = !isPaused;
            } else
                Log.w(TAG, "MediaRecorder is recording now, no need to resume it!");
        } else
            Log.e(TAG, "MediaRecorder hasn't been started yet!");
    }

    /**
     * Forwarded to the renderer, which reads the value on each frame it draws.
     */
    void setZoom(float currentDepthZoom) {
        mVideoRecordingRenderer.setZoom(currentDepthZoom);
    }

    /**
     * Asks the render thread for one frame; before start has created the thread, nothing is
     * waiting and the notification has no effect.
     */
    void renderFrame() {
        synchronized (mRenderRequestedObject) {
            mRenderRequestedObject.notifyAll();
        }
    }

    void stop() {
        if (!isRecording)
            return;
        try {
            // Listeners are detached first, so an info or error event during stop cannot call stop
            // again.
            mMediaRecorder.setOnErrorListener(null);
            mMediaRecorder.setOnInfoListener(null);
            isRecording = false;
            isPaused = false;
            // Wakes the render thread after isRecording is false, so it exits instead of drawing
            // into a recorder that is about to stop.
            renderFrame();
            mMediaRecorder.stop();
            mMediaRecorder.release();
        } catch (RuntimeException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            if (mVideoFilename != null)
                deleteVideoFile(mVideoFilename);
            if (mVideoCapturedCallback != null)
                mVideoCapturedCallback.onVideoCaptured(null);
            return;
        }
        if (mVideoCapturedCallback != null)
            mVideoCapturedCallback.onVideoCaptured(new File(mVideoFilename));
    }

    /**
     * Used when prepare or start fails: deletes the output if it is still empty, then resets and
     * frees the recorder, leaving this object unusable.
     */
    private void release() {
        isRecording = false;
        isPaused = false;
        cleanupEmptyFile();
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
        }
        mVideoFilename = null;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        Log.e(TAG, "MediaRecorder error. what=" + what + ". extra=" + extra);
        // Only MEDIA_RECORDER_ERROR_UNKNOWN ends the recording; other codes are only logged.
        if (what == MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN) {
            stop();
        }
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        Log.i(TAG, "MediaRecorder info. what=" + what + ". extra=" + extra);
        // Reaching either limit ends the recording normally through stop, so the file is kept and
        // passed to the callback.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_FILESIZE_REACHED || what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
            stop();
    }

    /**
     * Deletes the video file with the given filename
     */
    private void deleteVideoFile(String filename) {
        Log.d(TAG, "Deleting video " + filename);
        if (!new File(filename).delete())
            Log.e(TAG, "Could not delete " + filename);
    }

    /**
     * Deletes the video file that was saved if it is zero-length
     */
    private void cleanupEmptyFile() {
        if (mVideoFilename != null) {
            File file = new File(mVideoFilename);
            // The name is cleared only when the file was empty and its deletion succeeded; a
            // non-empty file keeps its name.
            if (file.length() == 0 && file.delete()) {
                Log.v(TAG, "Empty video file deleted: " + mVideoFilename);
                mVideoFilename = null;
            }
        }
    }

    private String generateVideoFilename() {
        // The name pattern comes from the string resource video_filename_format, and the file is
        // placed in DCIM/Camera.
        String filename = FilenameUtil.createFilename(mContext, R.string.video_filename_format);
        mVideoFilename = DIRECTORY + "/" + filename;
        Log.d(TAG, "New video filename: " + mVideoFilename);
        return mVideoFilename;
    }
}
