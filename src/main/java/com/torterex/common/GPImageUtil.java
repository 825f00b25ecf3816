/*
 * Static helpers for Android apps that report memory and storage figures, convert between dp and
 * pixels, decode images scaled down to a requested size, tile bitmap backgrounds, and turn
 * drawables and bitmaps into new ARGB_8888 bitmaps. The two decode paths share
 * calculateInSampleSize: the descriptor path reads bounds and pixels from the same descriptor,
 * while the stream path takes the original size from the caller, for example from
 * getImageSizeFromStream. All methods are stateless, so they can be called in any order.
 */
package com.torterex.common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;

import java.io.FileDescriptor;
import java.io.InputStream;

public class GPImageUtil {

    /**
     * Returns app's current memory limit in MBs.
     */
    public static int getMemoryClass(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The value is whole megabytes, a per-app heap budget for this device; it is not the heap
        // currently in use.
        return am.getMemoryClass();
    }

    /**
     * Returns currently allocated java heap memory.
     */
    public static long getAllocatedMemoryKbs() {
        // Used Java heap is what the VM has reserved minus what is still free inside that
        // reservation, converted from bytes to kilobytes by integer division.
        return (Runtime.getRuntime().totalMemory() -
                Runtime.getRuntime().freeMemory()) / 1024;
    }

    /**
     * Returns currently allocated native heap memory.
     */
    public static long getNativeAllocatedKbs() {
        return Debug.getNativeHeapAllocatedSize() / 1024;
    }

    /**
     * Returns currently allocated native heap memory size.
     */
    public static long getNativeSizeKbs() {
        return Debug.getNativeHeapSize() / 1024;
    }

    /**
     * Returns approximate available/free memory.
     */
    public static long getFreeMemoryKbs() {
        // use memory size for maximum VM limit
        long memSize = getVMHeapSizeLimitKbs();
        // Java and native allocations are added, then subtracted from the VM's maximum heap, so
        // the result is only an estimate and can fall below zero.
        long memUsed = getAllocatedMemoryKbs() +
                getNativeAllocatedKbs();

        return memSize - memUsed;
    }

    /**
     * Returns currently allocated VM heap memory in KBs.
     */
    public static long getVMHeapSizeKbs() {
        return Runtime.getRuntime().totalMemory() / 1024;
    }

    /**
     * Returns VM heap memory limit in KBs.
     */
    public static long getVMHeapSizeLimitKbs() {
        return Runtime.getRuntime().maxMemory() / 1024;
    }


    /**
     * Returns approximate available memory for creating Bitmaps in bytes.
     */
    public static long getFreeMemoryForBitmaps() {
        long size;

        // freeMemory counts only the free part of the heap already reserved, in bytes, and not the
        // room left before reaching maxMemory.
        size = Runtime.getRuntime().freeMemory();

        return size;
    }

    /**
     * Returns free space in bytes on external storage.
     */
    public static long getAvailableSpaceOnExternalStorage() {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

        long size;
        if (VersionUtil.hasJellyBeanMR2()) {
            // On these versions the byte count is read directly.
            size = stat.getAvailableBytes();
        } else {
            // The block count is cast to long before multiplying so a large volume cannot overflow
            // int, for example 2,000,000 blocks of 4096 bytes.
            size = (long) stat.getAvailableBlocks() * stat.getBlockSize();
        }

        return size;
    }

    public static float dpFromPx(Context context, int px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: at density 2.0, 100 px gives 50 dp.
        return px / metrics.density;
    }

    public static float pxFromDp(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * metrics.density;
    }

    /**
     * The requested size is given height first, in the same order calculateInSampleSize expects
     * for its third and fourth arguments.
     */
    public static Bitmap decodeSampledBitmapFromDescriptor(FileDescriptor fd, int reqHeight,
                                                           int reqWidth) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is returned; only outWidth and outHeight are
        // filled in for the sample-size calculation.
        BitmapFactory.decodeFileDescriptor(fd, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options.outHeight, options.outWidth,
                reqHeight, reqWidth);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second decode reads the same descriptor, now with the sample size applied.
        Bitmap bmp = BitmapFactory.decodeFileDescriptor(fd, null, options);

        return bmp;
    }

    public static Bitmap decodeSampleBitmapFromStream(InputStream stream,
                                                      int orgWidth, int orgHeight,
                                                      int reqWidth, int reqHeight) {

        // Only one decode pass is made here, because the caller supplies the original width and
        // height instead of reading the bounds first.
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // Decode bitmap with inSampleSize set
        options.inSampleSize = calculateInSampleSize(orgHeight, orgWidth,
                reqHeight, reqWidth);
        Log.d("ScreenNailFragment", "in sample size: " + options.inSampleSize);
        options.inJustDecodeBounds = false;
        Bitmap bmp = BitmapFactory.decodeStream(stream, null, options);

        return bmp;
    }

    public static Pair<Integer, Integer> getImageSizeFromStream(InputStream stream) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        // This is a bounds-only decode, so it reads the header and allocates no pixels.
        BitmapFactory.decodeStream(stream, null, options);

        // The pair holds width first, then height.
        return new Pair<Integer, Integer>(options.outWidth, options.outHeight);
    }

    /**
     * A result of 1 leaves the image at full size. Otherwise the code picks one ratio: when the
     * image is wider than tall it uses height divided by the third argument, and when it is not it
     * uses width divided by the fourth. Example: height 3000, width 4000, third 750, fourth 1000
     * gives round(3000/750) = 4. A ratio under 0.5 rounds to 0.
     */
    public static int calculateInSampleSize(int height, int width, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        float hRatio = (float) height / reqWidth;
        float wRatio = (float) width / reqHeight;

        if (height > reqWidth || width > reqHeight) {
            // Calculate ratios and set inSampleSize to the nearest ratio value
            if (width > height) {
                inSampleSize = Math.round(hRatio);
            } else {
                inSampleSize = Math.round(wRatio);
            }
        }

        return inSampleSize;
    }

    public static void tileBackgroundX(View v) {
        if (v == null) {
            return;
        }

        Drawable bd = v.getBackground();
        // Only bitmap backgrounds can tile; a null or other drawable is left as it is.
        if (bd instanceof BitmapDrawable) {
            ((BitmapDrawable) bd).setTileModeX(Shader.TileMode.REPEAT);
        }
    }

    public static void tileBgPatch(Drawable bgDrawable, int titlePatchIndex) {
        // check if this is a layer list drawable (expected)
        if (!(bgDrawable instanceof LayerDrawable)) {
            return;
        }

        LayerDrawable ld = (LayerDrawable) bgDrawable;
        // An index past the last layer returns without any change.
        if ((ld.getNumberOfLayers() - 1) < titlePatchIndex) {
            return;
        }

        // set the bitmap patch to tile mode repeat
        Drawable draw = ld.getDrawable(titlePatchIndex);
        if (draw instanceof BitmapDrawable) {
            BitmapDrawable patch = (BitmapDrawable) ld.getDrawable(titlePatchIndex);
            patch.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        final int W = drawable.getIntrinsicWidth();
        final int H = drawable.getIntrinsicHeight();

        // Drawables with no intrinsic size, such as colour fills, report -1. Clamping to 1 keeps
        // createBitmap from being called with a zero or negative size.
        int w = (W > 0) ? W : 1;
        int h = (H > 0) ? H : 1;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the full canvas so the drawable is stretched to fill the bitmap.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    public static Bitmap createRoundedCornerBitmap(Context ctx, Bitmap bitmap, float pixels) {
        // With every square-corner flag false, all four corners come out rounded.
        Bitmap output = createRoundedCornerBitmap(ctx, bitmap, pixels,
                false, false, false, false);
        return output;
    }

    /**
     * Each corner flag set to true keeps that corner square instead of rounded. The output has the
     * same size as the source, and a null source returns null.
     */
    public static Bitmap createRoundedCornerBitmap(Context ctx, Bitmap bitmap, float pixels,
                                                   boolean cornerTL, boolean cornerTR,
                                                   boolean cornerBR, boolean cornerBL) {
        if (bitmap == null)
            return null;

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        // create the output bitmap
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, w, h);
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);

        // mark transparent
        canvas.drawARGB(0, 0, 0, 0);

        // draw a colored rounded rect on the destination
        paint.setColor(0xff424242);
        // The rounded rectangle acts as an opaque mask. Its grey colour does not show in the
        // result; only its alpha matters for SRC_IN.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        if (cornerTL) {
            // Filling a quadrant of the mask covers the rounded cut at that corner, so the corner
            // ends up square.
            canvas.drawRect(0, 0, w / 2, h / 2, paint);
        }

        if (cornerTR) {
            canvas.drawRect(w / 2, 0, w, h / 2, paint);
        }

        if (cornerBL) {
            canvas.drawRect(0, h / 2, w / 2, h, paint);
        }

        if (cornerBR) {
            canvas.drawRect(w / 2, h / 2, w, h, paint);
        }

        // With SRC_IN, source pixels are drawn only where the mask is opaque, so the source image
        // takes on the mask's corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

}
