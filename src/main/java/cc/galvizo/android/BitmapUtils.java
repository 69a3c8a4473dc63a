/*
 * Loads a drawable resource as a bitmap at least as large as a requested size, in three stages. A
 * bounds-only decode reads the original dimensions, and calculateInSampleSize picks a power-of-two
 * subsample so the full decode stays small. The decoded bitmap is then either returned as is or
 * resized: through createHighQualityScaledBitmap when it came out smaller than the target on
 * either side, through Bitmap.createScaledBitmap otherwise. Invalid input and any caught failure
 * are logged through LogHelper and give a null result, and each stage's timing is logged too.
 */
package cc.galvizo.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Holds only static methods; being abstract it cannot be instantiated directly.
 */
public abstract class BitmapUtils {

    /**
     * Returns a bitmap covering requestedWidth x requestedHeight, or null on bad arguments, a
     * failed decode, an OutOfMemoryError or any caught exception. With keepAspectRatio off the
     * target is exactly the request, stretched; with it on, one side matches the request and the
     * other is larger. The result may exceed the target by up to 1.5x when the decode already came
     * close.
     */
    public static Bitmap loadBitmapWithMinSize(Context context, int resId, int requestedWidth, int requestedHeight, boolean keepAspectRatio) {
        long startTime = System.currentTimeMillis();
        
        if (context == null || resId == 0 || requestedWidth <= 0 || requestedHeight <= 0) {
            LogHelper.warn("BitmapUtils", "loadBitmapFromDrawableWithMinSize: invalid parameters");
            return null;
        }

        try {
            Resources res = context.getResources();
            
            final BitmapFactory.Options options = new BitmapFactory.Options();
            
            // Get original dimensions
            long boundsStartTime = System.currentTimeMillis();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels; the
            // same options object is reused for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, resId, options);
            long boundsDecodeTime = System.currentTimeMillis() - boundsStartTime;
            
            final int originalWidth = options.outWidth;
            final int originalHeight = options.outHeight;
            
            LogHelper.debug("BitmapUtils", "loadBitmapFromDrawableWithMinSize original size: " + 
                    originalWidth + "x" + originalHeight + ", minSize: " + requestedWidth + "x" + requestedHeight);
            
            // Calculate target size
            long calcStartTime = System.currentTimeMillis();
            
            int finalWidth = requestedWidth;
            int finalHeight = requestedHeight;
            
            // Scales the original aspect ratio until it covers the request. For a 2000x1000
            // original and a 400x300 request, the aspect is 2.0 and heightByWidth is 200, under
            // 300, so the height branch gives 600x300 and both sides meet the minimum.
            if (keepAspectRatio) {
                float aspectRatio = (float) originalWidth / originalHeight;
                
                // Calculate dimensions to ensure minimum size is met
                int heightByWidth = (int) (requestedWidth / aspectRatio);
                int widthByHeight = (int) (requestedHeight * aspectRatio);
                
                if (heightByWidth >= requestedHeight) {
                    // Fit by width
                    finalWidth = requestedWidth;
                    finalHeight = heightByWidth;
                } else {
                    // Fit by height
                    finalWidth = widthByHeight;
                    finalHeight = requestedHeight;
                }
            }
            
            long calcTime = System.currentTimeMillis() - calcStartTime;
            
            // Calculate inSampleSize and use it to reduce memory usage before actual decoding
            
            // Use a larger threshold to determine if we should reduce memory usage
            int sampleSizeThreshold = Math.max(finalWidth, originalWidth / 4);
            // The threshold is the target or a quarter of the original, whichever is larger, which
            // keeps subsampling mild for ordinary sizes. For 2000x1000 and 600x300 it stays
            // 600x300, calculateInSampleSize returns 2, and the decode comes out near 1000x500.
            int sampleSizeThresholdHeight = Math.max(finalHeight, originalHeight / 4);
            
            options.inSampleSize = calculateInSampleSize(options, sampleSizeThreshold, sampleSizeThresholdHeight);
            // Must be reset, or the second decode would again return only bounds.
            options.inJustDecodeBounds = false;

            // Set decoding options for better quality
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = true;
            // With inScaled, decodeResource may apply density scaling, so the loaded size is read
            // back from the bitmap below rather than computed from inSampleSize.
            options.inScaled = true;
            
            // First load the image (with inSampleSize)
            long decodeStartTime = System.currentTimeMillis();
            Bitmap originalBitmap = BitmapFactory.decodeResource(res, resId, options);
            long decodeTime = System.currentTimeMillis() - decodeStartTime;
            
            if (originalBitmap == null) {
                LogHelper.error("BitmapUtils", "loadBitmapFromDrawableWithMinSize: failed to decode resource, time=" + (System.currentTimeMillis() - startTime) + "ms");
                return null;
            }

            // These measured sizes, not the bounds, drive every choice below.
            int loadedWidth = originalBitmap.getWidth();
            int loadedHeight = originalBitmap.getHeight();
            
            LogHelper.debug("BitmapUtils", "loadBitmapFromDrawableWithMinSize loaded size: " + 
                    loadedWidth + "x" + loadedHeight + ", target size: " + finalWidth + "x" + finalHeight);
            
            // If final size is close to loaded size, return directly (avoid unnecessary scaling)
            // Allow 1.5x difference tolerance
            if (loadedWidth < finalWidth || loadedHeight < finalHeight) {
                // Continue processing
            } else {
                // Reached only when the decode is at least the target on both sides; the larger
                // overshoot decides. An 800x400 decode for 600x300 gives 1.33 and is returned
                // unscaled, while 1000x500 gives 1.67 and is downscaled.
                float widthRatio = (float) loadedWidth / finalWidth;
                float heightRatio = (float) loadedHeight / finalHeight;
                if (Math.max(widthRatio, heightRatio) <= 1.5f) {
                    LogHelper.debug("BitmapUtils", "loadBitmapFromDrawableWithMinSize direct return, time=" + (System.currentTimeMillis() - startTime) + "ms (bounds=" + boundsDecodeTime + "ms, load=" + decodeTime + "ms, calc=" + calcTime + "ms)");
                    return originalBitmap;
                }
            }

            // Scale only when necessary
            long scaleStartTime = System.currentTimeMillis();
            Bitmap finalBitmap;
            // Upscaling is chosen if either side is short, so a decode short on one axis and long
            // on the other also goes through the Canvas path.
            if (finalWidth > loadedWidth || finalHeight > loadedHeight) {
                // Need to upscale, use high quality algorithm
                finalBitmap = createHighQualityScaledBitmap(originalBitmap, finalWidth, finalHeight);
            } else {
                // Only downscale, use bilinear interpolation
                finalBitmap = Bitmap.createScaledBitmap(originalBitmap, finalWidth, finalHeight, true);
            }
            long scaleTime = System.currentTimeMillis() - scaleStartTime;
            
            // Clear original Bitmap only when scaled Bitmap is different
            if (finalBitmap != originalBitmap && !originalBitmap.isRecycled()) {
                // createScaledBitmap can hand back the source itself when the size already
                // matches, so the identity check keeps the returned bitmap from being recycled;
                // otherwise the intermediate is freed at once.
                originalBitmap.recycle();
            }

            long totalTime = System.currentTimeMillis() - startTime;
            LogHelper.debug("BitmapUtils", "loadBitmapFromDrawableWithMinSize success: " + finalWidth + "x" + finalHeight + ", keepAspectRatio=" + keepAspectRatio + ", time=" + totalTime + "ms (bounds=" + boundsDecodeTime + "ms, load=" + decodeTime + "ms, calc=" + calcTime + "ms, scale=" + scaleTime + "ms)");
            
            return finalBitmap;

        } catch (OutOfMemoryError e) {
            // An allocation failure in either decode or in scaling ends here as a null result.
            long totalTime = System.currentTimeMillis() - startTime;
            LogHelper.error("BitmapUtils", "loadBitmapFromDrawableWithMinSize OutOfMemoryError: " + e.getMessage() + ", time=" + totalTime + "ms");
            return null;
        } catch (Exception e) {
            long totalTime = System.currentTimeMillis() - startTime;
            LogHelper.error("BitmapUtils", "loadBitmapFromDrawableWithMinSize error: " + e.getMessage() + ", time=" + totalTime + "ms");
            return null;
        }
    }

    /**
     * High-quality scaling: draws the source onto a new ARGB_8888 bitmap
     * using a filtering, dithering Paint
     */
    public static Bitmap createHighQualityScaledBitmap(Bitmap source, int targetWidth, int targetHeight) {
        long startTime = System.currentTimeMillis();
        
        // A missing or recycled source gives null; source stays owned by the caller and is never
        // recycled here.
        if (source == null || source.isRecycled()) {
            return null;
        }

        try {
            // Create high-quality scaling Bitmap
            long createBitmapStartTime = System.currentTimeMillis();
            Bitmap targetBitmap = Bitmap.createBitmap(
                targetWidth, 
                targetHeight, 
                Bitmap.Config.ARGB_8888
            );
            long createBitmapTime = System.currentTimeMillis() - createBitmapStartTime;

            Canvas canvas = new Canvas(targetBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            
            // Enable high-quality rendering
            paint.setFilterBitmap(true);
            paint.setDither(true);
            
            // Draw scaled Bitmap directly, Paint already handles quality
            Rect srcRect = new Rect(0, 0, source.getWidth(), source.getHeight());
            // Mapping the whole source onto the whole target stretches each axis on its own, so
            // aspect ratio survives only if the caller's sizes already keep it.
            Rect dstRect = new Rect(0, 0, targetWidth, targetHeight);
            
            long drawStartTime = System.currentTimeMillis();
            canvas.drawBitmap(source, srcRect, dstRect, paint);
            long drawTime = System.currentTimeMillis() - drawStartTime;
            
            long totalTime = System.currentTimeMillis() - startTime;
            LogHelper.debug("BitmapUtils", "createHighQualityScaledBitmap: " + source.getWidth() + "x" + source.getHeight() + 
                       " -> " + targetWidth + "x" + targetHeight + ", time=" + totalTime + "ms (create=" + createBitmapTime + "ms, draw=" + drawTime + "ms)");
            
            return targetBitmap;
            
        } catch (Exception e) {
            long totalTime = System.currentTimeMillis() - startTime;
            // Only Exceptions fall back to the plain scaler; an OutOfMemoryError is not caught
            // here and passes to the caller.
            LogHelper.error("BitmapUtils", "createHighQualityScaledBitmap error: " + e.getMessage() + ", time=" + totalTime + "ms");
            // If high-quality method fails, use standard method as fallback
            return Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true);
        }
    }

    /**
     * Calculate inSampleSize to ensure minimum size requirement
     * This method is used to reduce memory usage before actual decoding, not as final scaling
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minWidth, int minHeight) {
        // Works from the outWidth and outHeight left by a bounds-only decode; if those are zero
        // the loop never runs and 1 is returned.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Calculate target sampleSize, ensuring at least minimum size after scaling
        // Use larger threshold to reduce intermediate image size
        int targetWidth = (int) (minWidth * 1.2f); 
        int targetHeight = (int) (minHeight * 1.2f);
        
        // Doubles only while the next halving still leaves both sides at least 1.2x the minimum,
        // keeping a 20% margin. A source already under that margin gets 1. For 2000x1000 with
        // minimum 600x300 the targets are 720x360, and the loop stops at 2 because 2000/4 is 500.
        while (width / (inSampleSize * 2) >= targetWidth && 
               height / (inSampleSize * 2) >= targetHeight) {
            inSampleSize *= 2;
        }
        
        LogHelper.debug("BitmapUtils", "calculateInSampleSizeForMinSize: original=" + width + "x" + height + 
                   ", target=" + targetWidth + "x" + targetHeight + ", sampleSize=" + inSampleSize);
        
        return inSampleSize;
    }
}
