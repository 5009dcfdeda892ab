/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): writes
 * a multiview image as an H4V binary JPEG. The file opens as a plain JPEG of the primary view in
 * any viewer; the other views, the disparity maps and the image's values follow its end-of-image
 * marker in a block that H4vBinaryJpegDecoder reads back:
 *
 *   "H4VB" version gain convergence preConvergence depthOfFieldMultiplier (float, NaN = unset)
 *   disparitySource isCAI defaultViewMode viewCount (int)
 *   per view: x y (float) albedoLength albedoJpeg disparityLength disparityPng
 *             (the primary view's albedo length is 0: it is the leading JPEG)
 *   footer: blockLength (int, from the block's start to the footer) "H4VB"
 *
 * The block is found from the end of the file, so metadata rewritten ahead of it (the EXIF that
 * the app copies into the encoded file) leaves the image readable.
 *
 * All numbers are big-endian.
 */
package com.welterex.androidsdk.h4v_jpg;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageEncoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

public class H4vBinaryJpegEncoder extends MultiviewImageEncoder {
    @NonNull
    @Override
    public byte[] encode(@NonNull MultiviewImage input, int quality) {
        input.validateFields();
        List<ViewPoint> views = input.getViewPoints();
        int primary = 0;
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i).isPrimaryView()) {
                primary = i;
                break;
            }
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            views.get(primary).getAlbedo().compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            int blockOffset = bytes.size();
            DataOutputStream out = new DataOutputStream(bytes);
            out.write(H4vBinaryJpegDecoder.MAGIC);
            out.writeInt(H4vBinaryJpegDecoder.VERSION);
            writeFloat(out, input.getGain());
            writeFloat(out, input.getConvergence());
            writeFloat(out, input.getPreConvergence());
            writeFloat(out, input.getDepthOfFieldMultiplier());
            out.writeInt(input.getDisparitySource().ordinal());
            out.writeInt(input.getIsCAI() ? 1 : 0);
            out.writeInt(input.getDefaultViewMode().ordinal());
            out.writeInt(views.size());
            for (int i = 0; i < views.size(); i++) {
                ViewPoint view = views.get(i);
                out.writeFloat(view.getLocation().x);
                out.writeFloat(view.getLocation().y);
                writeBitmap(out, i == primary ? null : view.getAlbedo(), Bitmap.CompressFormat.JPEG, quality);
                writeBitmap(out, view.getDisparity(), Bitmap.CompressFormat.PNG, 100);
            }
            out.writeInt(bytes.size() - blockOffset);
            out.write(H4vBinaryJpegDecoder.MAGIC);
            out.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeFloat(DataOutputStream out, @Nullable Float value) throws IOException {
        out.writeFloat(value == null ? Float.NaN : value);
    }

    private static void writeBitmap(DataOutputStream out, @Nullable Bitmap bitmap,
                                    Bitmap.CompressFormat format, int quality) throws IOException {
        if (bitmap == null) {
            out.writeInt(0);
            return;
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        bitmap.compress(format, quality, compressed);
        out.writeInt(compressed.size());
        compressed.writeTo(out);
    }
}
