package com.selvaria.holocam;

import androidx.annotation.Nullable;

import java.io.File;

/**
 * This will get called when we're done recording.
 */
public interface VideoCapturedCallback {
    /**
     * @param video the recorded video, may be null
     */
    void onVideoCaptured(@Nullable File video);
}
