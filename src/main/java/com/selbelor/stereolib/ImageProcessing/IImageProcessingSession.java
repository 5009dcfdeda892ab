/*
 * Declares a rendering session that draws stereo frames with named shaders, keeping separate
 * shader registries for external OES and 2D textures. It creates per-camera stream sessions bound
 * to an input size and output surface. It also exposes a disparity monitor and has start, stop and
 * readiness calls.
 */
package com.selbelor.stereolib.ImageProcessing;

import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import com.selbelor.stereolib.ImageProcessing.Impl.IDisparityMonitor;

public interface IImageProcessingSession {

    /**
     * With isOes true the shaders for external OES textures are listed, otherwise those for 2D
     * textures.
     */
    String[] getRegisteredShaderNames(boolean isOes);

    void stereoRender(IShaderProgram.FrameData frameData, int viewportWidth, int viewportHeight, IShaderProgram.FrameType sourceFrames);

    void registerShader(String shaderName, IShaderProgram shader, boolean useOES);

    IStreamSession createStreamSession(int id, SensorInfo sensorInfo, boolean trackPrimaryCameraReference, IStreamSession.RenderMode renderMode, Size inputSize, Surface outputSurface, IImageProcessingSettings settings, IStreamSession.StateCallback stateCallback, Handler cameraHandler);

    IDisparityMonitor getDisparityMonitor();

    void start();
    void stop();
    boolean isRunning();

    void waitUntilReady();
}
