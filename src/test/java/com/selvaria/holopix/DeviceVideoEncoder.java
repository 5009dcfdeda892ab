package com.selvaria.holopix;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;
import java.nio.ByteBuffer;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * The device's H.264 video encoder as the host plays it (registered with Robolectric's codec list
 * by the launcher): each YUV420 semi-planar input frame (a plane of Y, then U and V interleaved) of
 * the configured size becomes one H.264 access unit (Annex B; a key frame, with its SPS and PPS,
 * every I-frame interval), encoded by JCodec; an empty input (the end-of-stream buffer) gives none.
 */
public class DeviceVideoEncoder implements ShadowMediaCodec.CodecConfig.Codec {
    private H264Encoder encoder;
    private Picture picture;
    private ByteBuffer encoded;

    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        if ((flags & MediaCodec.CONFIGURE_FLAG_ENCODE) == 0) return;
        int width = format.getInteger(MediaFormat.KEY_WIDTH), height = format.getInteger(MediaFormat.KEY_HEIGHT);
        encoder = H264Encoder.createH264Encoder();
        encoder.setKeyInterval(format.getInteger(MediaFormat.KEY_FRAME_RATE, 30) * format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1));
        picture = Picture.create(width, height, ColorSpace.YUV420J);
        encoded = ByteBuffer.allocate(encoder.estimateBufferSize(picture));
    }

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        // The end-of-stream buffer carries no frame, and gives no access unit.
        if (!in.hasRemaining()) return;
        // JCodec keeps samples less 128, as signed bytes.
        byte[] y = picture.getPlaneData(0), u = picture.getPlaneData(1), v = picture.getPlaneData(2);
        for (int i = 0; i < y.length; i++) y[i] = (byte) (in.get() - 128);
        for (int i = 0; i < u.length; i++) {
            u[i] = (byte) (in.get() - 128);
            v[i] = (byte) (in.get() - 128);
        }
        encoded.clear();
        out.put(encoder.encodeFrame(picture, encoded).getData());
    }
}
