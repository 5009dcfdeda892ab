/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): reads
 * the H4V binary JPEGs that H4vBinaryJpegEncoder writes (layout described there).
 */
package com.welterex.androidsdk.h4v_jpg;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welterex.androidsdk.photoformat.BitmapUtil;
import com.welterex.androidsdk.photoformat.DisparitySource;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewMode;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * blockOffset checks the leading JPEG start marker and the trailing magic, then steps back by the
 * footer's length to the block's own magic; unsafeDecode reads the fields in the encoder's order
 * from just after it, mapping NaN floats to null. A view whose albedo length is 0 is decoded from
 * the leading JPEG (bytes 0 up to the block offset), and a disparity map wider than its albedo is
 * scaled down to it.
 */
public class H4vBinaryJpegDecoder extends MultiviewImageDecoder {
    static final byte[] MAGIC = {'H', '4', 'V', 'B'};
    static final int VERSION = 1;

    @Nullable
    @Override
    public MultiviewFileType getFileType(@NonNull byte[] raw) {
        return blockOffset(raw) < 0 ? null : MultiviewFileType.H4V_BINARY;
    }

    @Nullable
    @Override
    public MultiviewImage unsafeDecode(@NonNull byte[] raw, int maxRes) {
        int offset = blockOffset(raw);
        if (offset < 0) {
            return null;
        }
        ByteBuffer in = ByteBuffer.wrap(raw, offset + MAGIC.length, raw.length - offset - MAGIC.length);
        if (in.getInt() != VERSION) {
            throw new IllegalArgumentException("Unsupported H4V version");
        }
        MultiviewImage image = new MultiviewImage();
        image.setGain(readFloat(in));
        image.setConvergence(readFloat(in));
        image.setPreConvergence(readFloat(in));
        image.setDepthOfFieldMultiplier(readFloat(in));
        image.setDisparitySource(DisparitySource.values()[in.getInt()]);
        image.setIsCAI(in.getInt() != 0);
        image.setDefaultViewMode(ViewMode.values()[in.getInt()]);
        int viewCount = in.getInt();
        for (int i = 0; i < viewCount; i++) {
            float x = in.getFloat();
            float y = in.getFloat();
            int albedoLength = in.getInt();
            Bitmap albedo = albedoLength == 0
                    ? BitmapUtil.decodeForResolution(raw, 0, offset, maxRes)
                    : BitmapUtil.decodeForResolution(raw, in.position(), albedoLength, maxRes);
            in.position(in.position() + albedoLength);
            int disparityLength = in.getInt();
            Bitmap disparity = null;
            if (disparityLength > 0) {
                disparity = BitmapUtil.decodeForResolution(raw, in.position(), disparityLength, -1);
                if (disparity.getWidth() > albedo.getWidth()) {
                    disparity = Bitmap.createScaledBitmap(disparity, albedo.getWidth(), albedo.getHeight(), true);
                }
                in.position(in.position() + disparityLength);
            }
            image.getViewPoints().add(new ViewPoint(albedo, disparity, x, y));
        }
        return image;
    }

    /** Where the H4V block starts, or -1 when the data is no H4V binary JPEG. */
    private static int blockOffset(byte[] raw) {
        int footer = raw.length - 4 - MAGIC.length;
        if (footer < 2 || (raw[0] & 0xff) != 0xff || (raw[1] & 0xff) != 0xd8
                || !Arrays.equals(Arrays.copyOfRange(raw, raw.length - MAGIC.length, raw.length), MAGIC)) {
            return -1;
        }
        int offset = footer - ByteBuffer.wrap(raw, footer, 4).getInt();
        if (offset < 2 || offset > footer - MAGIC.length
                || !Arrays.equals(Arrays.copyOfRange(raw, offset, offset + MAGIC.length), MAGIC)) {
            return -1;
        }
        return offset;
    }

    @Nullable
    private static Float readFloat(ByteBuffer in) {
        float value = in.getFloat();
        return Float.isNaN(value) ? null : value;
    }
}
