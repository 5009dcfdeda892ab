package com.selvaria.holopix;

import android.graphics.Bitmap;
import android.renderscript.RenderScript;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowRenderScript;

/**
 * The device's RenderScript runtime as the host plays it: Robolectric's, which hands out ids and
 * does no work, plus the work the app asks of it (a bitmap's allocation, copying back to a bitmap,
 * the blur and resize intrinsics), on ARGB pixels kept here per allocation, each object with an id
 * of its own.
 */
@Implements(value = RenderScript.class, minSdk = 30)
public class DeviceRenderScript extends ShadowRenderScript {
    private static final int BLUR = 5;
    private static final int RESIZE = 12;

    /** Each object's id, one of its own (Robolectric's are all 1). */
    private static final java.util.concurrent.atomic.AtomicLong ids = new java.util.concurrent.atomic.AtomicLong();
    /** Width and height of each type. */
    private static final Map<Long, int[]> types = new ConcurrentHashMap<>();
    /** Each allocation: its type id, then its pixels. */
    private static final Map<Long, Object[]> allocations = new ConcurrentHashMap<>();
    /** Each intrinsic: its kind, its input allocation and its radius (blur). */
    private static final Map<Long, Object[]> scripts = new ConcurrentHashMap<>();

    @Implementation
    @Override
    protected long rsnTypeCreate(long con, long eid, int x, int y, int z, boolean mips, boolean faces, int yuv) {
        long id = ids.incrementAndGet();
        types.put(id, new int[] {x, Math.max(1, y)});
        return id;
    }

    @Implementation
    @Override
    protected long rsnAllocationCreateTyped(long con, long type, int mip, int usage, long pointer) {
        long id = ids.incrementAndGet();
        int[] size = types.get(type);
        allocations.put(id, new Object[] {type, new int[size[0] * size[1]]});
        return id;
    }

    @Implementation
    @Override
    protected long rsnAllocationCreateFromBitmap(long con, long type, int mip, Bitmap bitmap, int usage) {
        long id = ids.incrementAndGet();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        allocations.put(id, new Object[] {type, pixels});
        return id;
    }

    /** A bitmap-backed allocation: the bitmap's pixels as they are now. */
    @Implementation
    @Override
    protected long rsnAllocationCreateBitmapBackedAllocation(long con, long type, int mip, Bitmap bitmap, int usage) {
        return rsnAllocationCreateFromBitmap(con, type, mip, bitmap, usage);
    }

    @Implementation
    protected void rsnAllocationCopyToBitmap(long con, long alloc, Bitmap bitmap) {
        bitmap.setPixels((int[]) allocations.get(alloc)[1], 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Implementation
    @Override
    protected long rsnScriptIntrinsicCreate(long con, int kind, long eid) {
        long id = ids.incrementAndGet();
        scripts.put(id, new Object[] {kind, null, 0f});
        return id;
    }

    @Implementation
    protected void rsnScriptSetVarF(long con, long script, int slot, float value) {
        scripts.get(script)[2] = value;
    }

    @Implementation
    protected void rsnScriptSetVarObj(long con, long script, int slot, long value) {
        scripts.get(script)[1] = value;
    }

    /** Runs the intrinsic over its input into the output allocation. */
    @Implementation
    protected void rsnScriptForEach(long con, long script, int slot, long[] ains, long aout, byte[] params, int[] limits) {
        Object[] intrinsic = scripts.get(script);
        Object[] in = allocations.get(intrinsic[1]);
        Object[] out = allocations.get(aout);
        int[] inSize = types.get(in[0]);
        int[] outSize = types.get(out[0]);
        int[] source = (int[]) in[1];
        if ((Integer) intrinsic[0] == BLUR) {
            int[] across = blur(source, inSize[0], inSize[1], (Float) intrinsic[2], 1, inSize[0]);
            System.arraycopy(blur(across, inSize[1], inSize[0], (Float) intrinsic[2], inSize[0], 1), 0, out[1], 0, source.length);
        } else if ((Integer) intrinsic[0] == RESIZE) {
            Bitmap bitmap = Bitmap.createBitmap(source, inSize[0], inSize[1], Bitmap.Config.ARGB_8888);
            Bitmap.createScaledBitmap(bitmap, outSize[0], outSize[1], true)
                    .getPixels((int[]) out[1], 0, outSize[0], 0, 0, outSize[0], outSize[1]);
        }
    }

    /**
     * A Gaussian blur along one axis ({@code step} apart within a line, lines {@code stride} apart),
     * sigma from the radius as the intrinsic takes it; edges repeat.
     */
    private static int[] blur(int[] pixels, int length, int lines, float radius, int step, int stride) {
        float sigma = 0.4f * radius + 0.6f;
        int reach = (int) Math.ceil(radius);
        float[] weights = new float[reach + 1];
        float total = 0;
        for (int i = 0; i <= reach; i++) {
            weights[i] = (float) Math.exp(-i * i / (2 * sigma * sigma));
            total += i == 0 ? weights[i] : 2 * weights[i];
        }
        int[] result = new int[pixels.length];
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                float[] sum = new float[4];
                for (int k = -reach; k <= reach; k++) {
                    int pixel = pixels[line * stride + Math.max(0, Math.min(length - 1, i + k)) * step];
                    for (int c = 0; c < 4; c++) sum[c] += weights[Math.abs(k)] * ((pixel >>> (24 - 8 * c)) & 0xff);
                }
                int value = 0;
                for (int c = 0; c < 4; c++) value = (value << 8) | Math.min(255, Math.round(sum[c] / total));
                result[line * stride + i * step] = value;
            }
        }
        return result;
    }
}
