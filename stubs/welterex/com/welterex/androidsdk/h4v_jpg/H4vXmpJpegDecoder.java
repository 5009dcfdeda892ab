/*
 * Stand-in for the vendor SDK (com.welterex.androidsdk, not served by the registries here): reads
 * JPEGs that carry their second view and depth map in XMP metadata, as the depth-photo cameras
 * write them (GImage:Data = the other view, GDepth:Data = the depth map, both base64, possibly
 * continued in extended-XMP segments). A JPEG with neither is an H4V picture of one view with a flat
 * disparity map (a plain 2D picture: every pixel at the zero-parallax plane).
 */
package com.welterex.androidsdk.h4v_jpg;

import android.graphics.Bitmap;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welterex.androidsdk.photoformat.BitmapUtil;
import com.welterex.androidsdk.photoformat.MultiviewFileType;
import com.welterex.androidsdk.photoformat.MultiviewImage;
import com.welterex.androidsdk.photoformat.MultiviewImageDecoder;
import com.welterex.androidsdk.photoformat.ViewPoint;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Any data opening with the JPEG start-of-image marker is accepted. readXmp walks the marker
 * segments up to start-of-scan, joining the standard XMP text with extended-XMP chunks copied to
 * their stated offsets; unsafeDecode then pulls the base64 GImage and GDepth values from that text
 * in attribute or element form. The JPEG itself becomes the view at (0, 0), its depth map scaled
 * to its size, and a second image, when present, the view at (1, 0) without disparity.
 */
public class H4vXmpJpegDecoder extends MultiviewImageDecoder {
    private static final String XMP = "http://ns.adobe.com/xap/1.0/\0";
    private static final String EXTENDED_XMP = "http://ns.adobe.com/xmp/extension/\0";

    @Nullable
    @Override
    public MultiviewFileType getFileType(@NonNull byte[] raw) {
        return isJpeg(raw) ? MultiviewFileType.H4V_XMP : null;
    }

    @Nullable
    @Override
    public MultiviewImage unsafeDecode(@NonNull byte[] raw, int maxRes) {
        if (!isJpeg(raw)) {
            return null;
        }
        String xmp = readXmp(raw);
        byte[] image = xmp == null ? null : field(xmp, "GImage:Data");
        byte[] depth = xmp == null ? null : field(xmp, "GDepth:Data");
        Bitmap albedo = BitmapUtil.decodeForResolution(raw, 0, raw.length, maxRes);
        Bitmap disparity = depth == null ? null : Bitmap.createScaledBitmap(
                BitmapUtil.decodeForResolution(depth, 0, depth.length, -1),
                albedo.getWidth(), albedo.getHeight(), true);
        if (image == null && depth == null) {
            disparity = Bitmap.createBitmap(albedo.getWidth(), albedo.getHeight(), Bitmap.Config.ARGB_8888);
            disparity.eraseColor(android.graphics.Color.rgb(128, 128, 128));
        }
        MultiviewImage multiviewImage = new MultiviewImage();
        multiviewImage.getViewPoints().add(new ViewPoint(albedo, disparity, 0f, 0f));
        if (image != null) {
            multiviewImage.getViewPoints().add(new ViewPoint(
                    BitmapUtil.decodeForResolution(image, 0, image.length, maxRes), null, 1f, 0f));
        }
        return multiviewImage;
    }

    @Nullable
    private static byte[] field(String xmp, String name) {
        Matcher matcher = Pattern.compile(name + "=\"([^\"]*)\"|<" + name + ">([^<]*)<").matcher(xmp);
        if (!matcher.find()) {
            return null;
        }
        String value = matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
        return Base64.decode(value, Base64.DEFAULT);
    }

    private static boolean isJpeg(byte[] raw) {
        return raw.length >= 4 && (raw[0] & 0xff) == 0xff && (raw[1] & 0xff) == 0xd8;
    }

    /** Standard XMP followed by the extended-XMP chunks in offset order; null without XMP. */
    @Nullable
    private static String readXmp(byte[] raw) {
        if (!isJpeg(raw)) {
            return null;
        }
        StringBuilder standard = new StringBuilder();
        byte[] extended = null;
        int pos = 2;
        while (pos + 4 <= raw.length && (raw[pos] & 0xff) == 0xff) {
            int marker = raw[pos + 1] & 0xff;
            if (marker == 0xda || marker == 0xd9) {
                break;
            }
            int length = ((raw[pos + 2] & 0xff) << 8) | (raw[pos + 3] & 0xff);
            int start = pos + 4;
            int end = Math.min(raw.length, pos + 2 + length);
            if (marker == 0xe1) {
                if (startsWith(raw, start, XMP)) {
                    int from = start + XMP.length();
                    standard.append(new String(raw, from, end - from, StandardCharsets.UTF_8));
                } else if (startsWith(raw, start, EXTENDED_XMP)) {
                    int header = start + EXTENDED_XMP.length() + 32;
                    int total = readInt(raw, header);
                    int offset = readInt(raw, header + 4);
                    if (extended == null) {
                        extended = new byte[total];
                    }
                    System.arraycopy(raw, header + 8, extended, offset, end - header - 8);
                }
            }
            pos += 2 + length;
        }
        if (standard.length() == 0 && extended == null) {
            return null;
        }
        return extended == null ? standard.toString()
                : standard + new String(extended, StandardCharsets.UTF_8);
    }

    private static boolean startsWith(byte[] raw, int pos, String prefix) {
        byte[] bytes = prefix.getBytes(StandardCharsets.ISO_8859_1);
        if (pos + bytes.length > raw.length) {
            return false;
        }
        for (int i = 0; i < bytes.length; i++) {
            if (raw[pos + i] != bytes[i]) {
                return false;
            }
        }
        return true;
    }

    private static int readInt(byte[] raw, int pos) {
        return ((raw[pos] & 0xff) << 24) | ((raw[pos + 1] & 0xff) << 16) | ((raw[pos + 2] & 0xff) << 8) | (raw[pos + 3] & 0xff);
    }
}
