package com.selvaria.holopix.post.export

import android.graphics.Bitmap
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import android.media.MediaMuxer
import com.selvaria.mviconversionlib.ExceptionRaiser
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.util.Queue
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CountDownLatch

// Encodes a sequence of bitmaps into an MP4 video.
class MP4Encoder(
    private val mCallback: IBitmapToVideoEncoderCallback
) {
    private var mEncodeQueue: Queue<Bitmap?> = ConcurrentLinkedQueue()
    private val mFrameSync: Any = Any()
    private var mNewFrameLatch: CountDownLatch? = null
    @Volatile private var mNoMoreFrames = false
    @Volatile private var mAbort = false
    private var mMuxerStarted = false

    private var mGenerateIndex = 0
    private var mTrackIndex = 0
    private var mediaCodec: MediaCodec? = null

    private var mediaMuxer: MediaMuxer? = null
    private var mOutputFile: File? = null

    // Callback available to notify when encoding is complete.
    interface IBitmapToVideoEncoderCallback {
        // Called when encoding is complete.
        fun onEncodingComplete(outputFile: File?)
    }


    /** Prepare the MediaCodec and MediaMuxer for encoding.  */
    fun startEncoding(width: Int, height: Int, outputFile: File) {
        mOutputFile = outputFile

        val outputPath: String = try {
            outputFile.canonicalPath
        } catch (e: IOException) {
            throw IllegalStateException(e)
        }

        // The first encoder listing video/avc is used. With none, encoding cannot start.
        val codecInfo: MediaCodecInfo = selectCodec(MIME_TYPE)
            ?: throw IllegalStateException("MediaCodecInfo was null!")

        // 21 equals COLOR_FormatYUV420SemiPlanar, the layout encodeYUV420SP writes. A codec with
        // no recognized format yields 0 here instead of throwing.
        val colorFormat: Int = try {
            selectColorFormat(codecInfo, MIME_TYPE)
        } catch (e: Exception) {
            //Fall back to colorFormat 21
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
        }
        mediaCodec = try {
            MediaCodec.createByCodecName(codecInfo.name)
        } catch (e: IOException) {
            throw IllegalStateException(e)
        }

        val mediaFormat: MediaFormat = MediaFormat.createVideoFormat(MIME_TYPE, width, height)
        mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE)
        mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE)
        mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, colorFormat)
        mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL)

        mediaCodec?.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)
        mediaCodec?.start()

        // The muxer is not started here. It starts once the codec reports its output format,
        // because addTrack needs that format.
        mediaMuxer = try {
            MediaMuxer(
                outputPath,
                MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4
            )
        } catch (e: IOException) {
            release()
            throw IllegalStateException(e)
        }

        // Launch the background encoding thread.
        CompletableFuture.runAsync {
            try {
                encode()
            } catch (e: Exception) {
                release()
                throw e
            }
        }.exceptionally(ExceptionRaiser())
    }

    /**
     * Returns false when startEncoding has not set up the codec and muxer. The flag is set before
     * the encoder is woken, so its loop sees it and ends.
     */
    fun stopEncoding(): Boolean {
        if (mediaCodec == null || mediaMuxer == null) {
            return false
        }
        mNoMoreFrames = true
        synchronized(mFrameSync) {
            if (mNewFrameLatch != null && mNewFrameLatch!!.count > 0) {
                mNewFrameLatch!!.countDown()
            }
            return true
        }
    }

    /**
     * Returns the first codec capable of encoding the specified MIME type, or null if no match was
     * found.
     */
    private fun selectCodec(mimeType: String): MediaCodecInfo? {
        val numCodecs: Int = MediaCodecList.getCodecCount()
        for (i in 0 until numCodecs) {
            val codecInfo: MediaCodecInfo = MediaCodecList.getCodecInfoAt(i)

            if (!codecInfo.isEncoder) {
                continue
            }

            val types: Array<String> = codecInfo.supportedTypes
            for (j in types.indices) {
                if (types[j].equals(mimeType, ignoreCase = true)) {
                    return codecInfo
                }
            }
        }
        return null
    }

    /**
     * Returns COLOR_FormatYUV420SemiPlanar if the codec supports it, otherwise the first color
     * format supported by the codec that is recognized here, or 0 if none is.
     */
    private fun selectColorFormat(codecInfo: MediaCodecInfo, mimeType: String): Int {
        val capabilities = codecInfo.getCapabilitiesForType(mimeType)
        if (capabilities.colorFormats.contains(MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar)) {
            return MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
        }
        for (i in capabilities.colorFormats.indices) {
            val colorFormat: Int = capabilities.colorFormats[i]
            if (isRecognizedFormat(colorFormat)) {
                return colorFormat
            }
        }
        return 0
    }

    /** Returns true if this is a YUV 4:2:0 color format that this encoder accepts.  */
    private fun isRecognizedFormat(colorFormat: Int): Boolean {
        return when (colorFormat) {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar, MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar -> true
            else -> false
        }
    }

    /** Adds a new frame to the list. The [Bitmap] must be the same size passed into [startEncoding].  */
    fun queueFrame(bitmap: Bitmap?): Boolean{

        if (mediaCodec == null || mediaMuxer == null) {
            return false
        }

        mEncodeQueue.add(bitmap)

        synchronized(mFrameSync) {
            if (mNewFrameLatch != null && mNewFrameLatch!!.count > 0) {
                mNewFrameLatch!!.countDown()
            }
        }

        return true
    }

    private fun encode() {
        while (true) {
            // Get a frame if available
            if (mNoMoreFrames && mEncodeQueue.size == 0) {
                break
            }
            var bitmapToEncode: Bitmap? = mEncodeQueue.poll()
            if (bitmapToEncode == null) {
                // No frame queued yet
                // Set our latch so we get notified when a frame is available
                synchronized(mFrameSync) {
                    mNewFrameLatch = CountDownLatch(1)
                    // A frame or stop that arrived before the latch existed releases it at once.
                    if (mNoMoreFrames || mEncodeQueue.isNotEmpty()) mNewFrameLatch!!.countDown()
                }
                // Wait for a frame to be available before looping
                try {
                    mNewFrameLatch!!.await()
                } catch (ex: InterruptedException) { }
                // This can still be null after stopEncoding wakes the thread; the loop then
                // rechecks the exit condition.
                bitmapToEncode = mEncodeQueue.poll()
            }

            if (bitmapToEncode != null) {
                val input: ByteArray = getNV21(
                    bitmapToEncode.width,
                    bitmapToEncode.height,
                    bitmapToEncode
                )

                // Waits up to 0.5 s for an input buffer. If none is free, the frame is dropped and
                // mGenerateIndex does not advance, so timestamps stay contiguous.
                val inputBufferIndex: Int = mediaCodec!!.dequeueInputBuffer(500000L)
                // Frame 45 gets 1000000 * 45 / 30 = 1500000 µs, i.e. 1.5 s.
                val ptsUsec: Long = computePresentationTime(mGenerateIndex.toLong(), FRAME_RATE)
                if (inputBufferIndex >= 0) {
                    val inputBuffer = mediaCodec!!.getInputBuffer(inputBufferIndex)
                    inputBuffer!!.clear()
                    inputBuffer.put(input)
                    mediaCodec!!.queueInputBuffer(
                        inputBufferIndex, 0,
                        input.size, ptsUsec, 0
                    )
                    mGenerateIndex++
                }

                // After each input frame every output the codec has ready is taken: the first
                // dequeue waits up to 0.5 s, the next ones take only what is ready, until none is.
                // Output the codec holds back longer is written by the drain loop once the queue
                // is empty.
                var outputTimeoutUs = 500000L
                do {
                    val bufferInfo = MediaCodec.BufferInfo()

                    val encoderStatus: Int =
                        mediaCodec!!.dequeueOutputBuffer(bufferInfo, outputTimeoutUs)
                    outputTimeoutUs = 0L
                    when (encoderStatus) {
                        MediaCodec.INFO_TRY_AGAIN_LATER -> {
                            // No output available yet
                        }
                        MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                            val newFormat = mediaCodec!!.outputFormat
                            // addTrack must come before start, and writeSampleData is only valid on a
                            // started muxer.
                            mTrackIndex = mediaMuxer!!.addTrack(newFormat)
                            mediaMuxer!!.start()
                            mMuxerStarted = true
                        }
                        else -> {
                            if (encoderStatus < 0) {
                                throw IllegalStateException("Unexpected result from en coder.dequeueOutputBuffer: $encoderStatus")
                            }
                        }
                    }
                    // A fresh BufferInfo keeps size 0 for the INFO_ status codes, so a nonzero size
                    // means encoderStatus is a real output buffer index.
                    if (bufferInfo.size != 0) {
                        val encodedData: ByteBuffer = mediaCodec!!.getOutputBuffer(encoderStatus)
                            ?: throw IllegalStateException("encoderOutputBuffer $encoderStatus was null.")
                        // Adjust the ByteBuffer values to match BufferInfo
                        encodedData.position(bufferInfo.offset)
                        encodedData.limit(bufferInfo.offset + bufferInfo.size)

                        //save the encoded frame to an mp4
                        mediaMuxer!!.writeSampleData(
                            mTrackIndex,
                            encodedData,
                            bufferInfo
                        )
                        mediaCodec!!.releaseOutputBuffer(encoderStatus, false)
                    }
                } while (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER)
            }
        }

        // No more frames. Drain the remaining encoded output.
        var eosQueued = false
        while (true) {
            if (!eosQueued) {
                val eosInputIndex: Int = mediaCodec!!.dequeueInputBuffer(0L)
                if (eosInputIndex >= 0) {
                    mediaCodec!!.queueInputBuffer(
                        eosInputIndex, 0, 0,
                        computePresentationTime(mGenerateIndex.toLong(), FRAME_RATE),
                        MediaCodec.BUFFER_FLAG_END_OF_STREAM
                    )
                    eosQueued = true
                }
            }
            val bufferInfo = MediaCodec.BufferInfo()

            val encoderStatus: Int = mediaCodec!!.dequeueOutputBuffer(bufferInfo, 500000L)
            // End of stream is signalled to the codec. Draining continues until the codec returns
            // the end-of-stream buffer.
            if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mTrackIndex = mediaMuxer!!.addTrack(mediaCodec!!.outputFormat)
                mediaMuxer!!.start()
                mMuxerStarted = true
                continue
            }
            if (encoderStatus < 0) continue
            if (bufferInfo.size == 0) {
                mediaCodec!!.releaseOutputBuffer(encoderStatus, false)
                if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break
                continue
            }

            val encodedData: ByteBuffer = mediaCodec!!.getOutputBuffer(encoderStatus)?: throw IllegalStateException("encoderOutputBuffer $encoderStatus was null.")
            // Adjust the ByteBuffer values to match BufferInfo
            encodedData.position(bufferInfo.offset)
            encodedData.limit(bufferInfo.offset + bufferInfo.size)

            mediaMuxer!!.writeSampleData(mTrackIndex, encodedData, bufferInfo)
            mediaCodec!!.releaseOutputBuffer(encoderStatus, false)
            if ((bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) break
        }

        // Stopping the muxer finalizes the MP4, so the callback below fires only after the file is
        // complete.
        release()

        if (mAbort) {
            mOutputFile!!.delete()
        } else {
            // Called on the encoder thread, not the caller's.
            mCallback.onEncodingComplete(mOutputFile)
        }
    }

    /** Releases encoder resources. May be called after partial / failed initialization.  */
    private fun release() {
        if (mediaCodec != null) {
            mediaCodec?.stop()
            mediaCodec?.release()
            mediaCodec = null
        }
        if (mediaMuxer != null) {
            if (mMuxerStarted) mediaMuxer?.stop()
            mMuxerStarted = false
            mediaMuxer?.release()
            mediaMuxer = null
        }
    }

    /** Generates the presentation time for frame N, in microseconds.  */
    private fun computePresentationTime(frameIndex: Long, framerate: Int): Long {
        // frameIndex is a Long, so the product is computed in Long and does not overflow Int.
        return 1000000 * frameIndex / framerate
    }

    private fun getNV21(
        inputWidth: Int,
        inputHeight: Int,
        scaled: Bitmap
    ): ByteArray {
        val argb: IntArray = IntArray(inputWidth * inputHeight)
        scaled.getPixels(
            argb, 0, inputWidth, 0, 0, inputWidth,
            inputHeight
        )
        // 4:2:0 takes 1.5 bytes per pixel: 1080x1920 gives 2073600 Y bytes plus 1036800 chroma
        // bytes.
        val yuv = ByteArray(inputWidth * inputHeight * 3 / 2)
        encodeYUV420SP(yuv, argb, inputWidth, inputHeight)
        // The bitmap is recycled here, so a given Bitmap instance can be queued only once.
        scaled.recycle()
        return yuv
    }

    private fun encodeYUV420SP(yuv420sp: ByteArray, argb: IntArray, width: Int, height: Int) {
        val frameSize: Int = width * height
        var yIndex: Int = 0
        var uvIndex: Int = frameSize
        var R: Int
        var G: Int
        var B: Int
        var Y: Int
        var U: Int
        var V: Int
        var index: Int = 0
        for (j in 0 until height) {
            for (i in 0 until width) {
                // Alpha is discarded.
                R = (argb[index] and 0xff0000) shr 16
                G = (argb[index] and 0xff00) shr 8
                B = (argb[index] and 0xff) shr 0

                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128) shr 8) + 16
                // White (255,255,255) gives Y 235 above and U and V of 128 here. Clamping keeps
                // each value within 0..255.
                U = ((-38 * R - 74 * G + 112 * B + 128) shr 8) + 128
                V = ((112 * R - 94 * G - 18 * B + 128) shr 8) + 128

                // A full plane of Y followed by interleaved U and V values, each sampled
                //    every other pixel AND every other scanline.
                yuv420sp[yIndex++] = ((if (Y < 0) 0 else (if (Y > 255) 255 else Y)).toByte())
                // Because width is even, index parity equals column parity, so chroma is taken on
                // even rows and even columns. A 4x4 frame gives 16 Y bytes, then 4 U/V pairs.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420sp[uvIndex++] = ((if (U < 0) 0 else (if (U > 255) 255 else U)).toByte())
                    yuv420sp[uvIndex++] = ((if (V < 0) 0 else (if (V > 255) 255 else V)).toByte())
                }
                index++
            }
        }
    }

    companion object {
        private const val MIME_TYPE: String = "video/avc" // H.264 Advanced Video Coding
        private const val FRAME_RATE: Int = 30 // 30fps
        /**
         * At 30 fps this gives a key frame every 30 frames.
         */
        private const val I_FRAME_INTERVAL: Int = 1 // seconds between I-frames
        private const val BIT_RATE: Int = 16000000 //16mbps
    }
}
