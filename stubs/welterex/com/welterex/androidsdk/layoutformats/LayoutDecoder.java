/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): common
 * part of the decoders of plain pictures whose views are tiled in a grid. Such a picture is told
 * by its file name (e.g. IMG_..._2x1.jpg, out_2x2.jpg) or by the layout the caller gives.
 */
package com.welterex.androidsdk.layoutformats;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welterex.androidsdk.photoformat.IOUtils;
import com.welterex.androidsdk.photoformat.ImageLayoutType;
import com.welterex.androidsdk.photoformat.BitmapUtil;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;
import com.welterex.androidsdk.photoformat.utils.UriHelper;

import java.io.InputStream;
import java.util.Locale;

abstract class LayoutDecoder extends MultiviewImageDecoder {
    private final String mNameTag;
    private final MultiviewFileType mFileType;
    private final int mColumns;
    private final int mRows;

    LayoutDecoder(String nameTag, MultiviewFileType fileType, int columns, int rows) {
        mNameTag = nameTag;
        mFileType = fileType;
        mColumns = columns;
        mRows = rows;
    }

    @Nullable
    @Override
    public MultiviewFileType getFileType(@NonNull Context context, @NonNull Uri uri) {
        String fileName = UriHelper.getFileNameFromUri(context, uri);
        return fileName != null && fileName.toLowerCase(Locale.ROOT).contains(mNameTag) ? mFileType : null;
    }

    /** The layout can't be told from the bytes alone. */
    @Nullable
    @Override
    public MultiviewFileType getFileType(@NonNull byte[] raw) {
        return null;
    }

    @Nullable
    @Override
    public MultiviewImage unsafeDecode(@NonNull Context context, @NonNull Uri uri, int maxResolution,
                                       ImageLayoutType imageLayoutType) throws Exception {
        if (imageLayoutType == null && getFileType(context, uri) == null) {
            return null;
        }
        byte[] raw;
        try (InputStream is = context.getContentResolver().openInputStream(uri)) {
            raw = IOUtils.toByteArray(is);
        }
        return split(raw, maxResolution, imageLayoutType == ImageLayoutType.TWO_BY_ONE_CROSSED);
    }

    @Nullable
    @Override
    public MultiviewImage unsafeDecode(@NonNull byte[] raw, int maxRes) {
        return split(raw, maxRes, false);
    }

    /** Cuts the picture into its views, row by row, at x = 0 .. 1 from left to right. */
    private MultiviewImage split(byte[] raw, int maxRes, boolean reversed) {
        int count = mColumns * mRows;
        Bitmap whole = BitmapUtil.decodeForResolution(raw, 0, raw.length, maxRes <= 0 ? -1 : maxRes * count);
        int width = whole.getWidth() / mColumns;
        int height = whole.getHeight() / mRows;
        MultiviewImage image = new MultiviewImage();
        for (int i = 0; i < count; i++) {
            int index = reversed ? count - 1 - i : i;
            Bitmap view = Bitmap.createBitmap(whole, (index % mColumns) * width, (index / mColumns) * height, width, height);
            image.getViewPoints().add(new ViewPoint(view, null, i / (float) (count - 1), 0f));
        }
        return image;
    }
}
