package com.selvaria.holopix;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's MP4 muxer as the host plays it (registered in {@code robolectric.properties}):
 * JCodec's MP4 muxer writes the file (ftyp, mdat, moov), each H.264 track an avc1 track whose SPS
 * and PPS it takes from the samples, each sample lasting one frame of the track's frame rate.
 */
@Implements(MediaMuxer.class)
public class DeviceMediaMuxer {
    private SeekableByteChannel out;
    private MP4Muxer muxer;
    private final List<MuxerTrack> tracks = new ArrayList<>();
    private final List<Integer> frameRates = new ArrayList<>();
    private int frames;

    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        out = NIOUtils.writableChannel(new File(path));
        muxer = MP4Muxer.createMP4MuxerToChannel(out);
    }

    @Implementation
    protected int addTrack(MediaFormat format) {
        tracks.add(muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(
                new Size(format.getInteger(MediaFormat.KEY_WIDTH), format.getInteger(MediaFormat.KEY_HEIGHT)), ColorSpace.YUV420J)));
        frameRates.add(format.getInteger(MediaFormat.KEY_FRAME_RATE, 30));
        return tracks.size() - 1;
    }

    @Implementation
    protected void start() {
    }

    @Implementation
    protected void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) throws IOException {
        ByteBuffer sample = ByteBuffer.allocate(info.size).put(data);
        sample.flip();
        tracks.get(track).addFrame(Packet.createPacket(sample, info.presentationTimeUs, 1000000,
                1000000 / frameRates.get(track), frames++, Packet.FrameType.UNKNOWN, null));
    }

    @Implementation
    protected void stop() throws IOException {
        muxer.finish();
        out.close();
    }
}
