/*
 * Wraps one Drawable as a cacheable resource that reports its class and byte size, hands out
 * drawable copies, readies bitmaps for drawing and frees GIF memory on recycle. The variant field
 * picks the branch in most methods: 0 means a plain drawable, other values mean a GifDrawable
 * whose GifState holds the decoder, the frame buffers and the pools. recycle returns that state's
 * bitmaps and decoder arrays to their pools and clears the references it held.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import util.Preconditions;

import com.bumptech.glide.RequestManager;

import gifdecoder.GifFrameDecoder;

import resource.Initializable;
import resource.Resource;

import pool.BitmapPool;
import pool.ByteArrayPool;

import gif.FrameBuffer;
import gif.GifDrawable;
import gif.GifState;

public final class DrawableResource implements Resource, Initializable {
    // 0 for a plain drawable, any other value for a GIF drawable
    public final int variant;
    /**
     * Never null, because the constructor checks it; for a non-zero variant it must be a
     * GifDrawable, or the casts in getSize, prepare and recycle throw ClassCastException.
     */
    public final Drawable drawable;

    public DrawableResource(Drawable drawable, int i) {
        this.variant = i;
        // variant is stored before this check, but a null drawable throws here, so no instance is
        // produced.
        Preconditions.checkNotNull(drawable, "Argument must not be null");
        this.drawable = drawable;
    }

    private final void noOp() {}

    @Override
    public final Class getResourceClass() {
        // Variant 0 reports the runtime class, for example BitmapDrawable for a bitmap; every
        // other variant reports GifDrawable whatever the object is.
        switch (this.variant) {
            case 0:
                return this.drawable.getClass();
            default:
                return GifDrawable.class;
        }
    }

    @Override
    public final Object getDrawable() {
        Drawable drawable = this.drawable;
        // A drawable with a ConstantState yields a fresh instance on each call, so callers can
        // change bounds or alpha without affecting each other; without one, every caller shares
        // the wrapped drawable itself.
        Drawable.ConstantState constantState = drawable.getConstantState();
        return constantState != null ? constantState.newDrawable() : drawable;
    }

    @Override
    public final int getSize() {
        switch (this.variant) {
            case 0:
                Drawable drawable = this.drawable;
                // Counts four bytes per pixel from the intrinsic size, so 100x50 gives 20000; a -1
                // in one dimension makes the product negative, and Math.max lifts it to 1, so the
                // size is never below 1.
                return Math.max(1, drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth() * 4);
            default:
                GifState gifState = (GifState) ((GifDrawable) this.drawable).state.gifState;
                GifFrameDecoder gifFrameDecoder = gifState.decoder;
                // The GIF size adds the decoded pixel ints at four bytes each, the encoded data up
                // to its limit, the frame byte buffer and the first frame's size.
                int limit = gifFrameDecoder.data.limit() + gifFrameDecoder.frameBytes.length;
                return gifFrameDecoder.pixels.length * 4 + limit + gifState.firstFrameSize;
        }
    }

    @Override
    public void prepare() {
        switch (this.variant) {
            // Variant 1 readies the GIF's first frame directly; every other value, including 0,
            // goes through prepareBitmap, which checks the drawable's type itself.
            case 1:
                ((GifState) ((GifDrawable) this.drawable).state.gifState).firstFrame.prepareToDraw();
                return;
            default:
                prepareBitmap();
                return;
        }
    }

    @Override
    public final void recycle() {
        switch (this.variant) {
            case 0:
                // A plain drawable holds nothing to release.
                break;
            default:
                GifDrawable gifDrawable = (GifDrawable) this.drawable;
                gifDrawable.stop();
                gifDrawable.recycled = true;
                GifState gifState = (GifState) gifDrawable.state.gifState;
                gifState.callbacks.clear();
                Bitmap bitmap = gifState.firstFrame;
                if (bitmap != null) {
                    gifState.bitmapPool.put(bitmap);
                    // The reference is cleared once the bitmap is in the pool, so this state no
                    // longer points at a bitmap the pool may hand out again.
                    gifState.firstFrame = null;
                }
                gifState.running = false;
                FrameBuffer currentFrame = gifState.currentFrame;
                RequestManager requestManager = gifState.requestManager;
                // The current, next and pending frame buffers are each passed to the request
                // manager's m and then nulled; any that is already null is skipped.
                if (currentFrame != null) {
                    requestManager.m(currentFrame);
                    gifState.currentFrame = null;
                }
                FrameBuffer nextFrame = gifState.nextFrame;
                if (nextFrame != null) {
                    requestManager.m(nextFrame);
                    gifState.nextFrame = null;
                }
                FrameBuffer pendingFrame = gifState.pendingFrame;
                if (pendingFrame != null) {
                    requestManager.m(pendingFrame);
                    gifState.pendingFrame = null;
                }
                GifFrameDecoder gifFrameDecoder = gifState.decoder;
                gifFrameDecoder.header = null;
                byte[] frameBytes = gifFrameDecoder.frameBytes;
                androidx.appcompat.app.n_2 bitmapProvider = gifFrameDecoder.bitmapProvider;
                // Each decoder array goes into the provider's d only when that field is non-null;
                // otherwise the array is not put anywhere.
                if (frameBytes != null) {
                    ByteArrayPool arrayPool = (ByteArrayPool) bitmapProvider.d;
                    if (arrayPool != null) {
                        arrayPool.put(frameBytes);
                    }
                }
                int[] pixels = gifFrameDecoder.pixels;
                if (pixels != null) {
                    ByteArrayPool arrayPool = (ByteArrayPool) bitmapProvider.d;
                    if (arrayPool != null) {
                        arrayPool.put(pixels);
                    }
                }
                Bitmap previousImage = gifFrameDecoder.previousImage;
                // previousImage is put into the provider's c, cast to BitmapPool.
                if (previousImage != null) {
                    ((BitmapPool) bitmapProvider.c).put(previousImage);
                }
                // Dropping previousImage, data and parser, along with header above, leaves the
                // decoder holding no input or image.
                gifFrameDecoder.previousImage = null;
                gifFrameDecoder.data = null;
                gifFrameDecoder.parser = null;
                byte[] workBuffer = gifFrameDecoder.workBuffer;
                if (workBuffer != null) {
                    ByteArrayPool arrayPool = (ByteArrayPool) bitmapProvider.d;
                    if (arrayPool != null) {
                        arrayPool.put(workBuffer);
                    }
                }
                // cleared is set last, after every bitmap, buffer and array has been handed back.
                gifState.cleared = true;
                break;
        }
    }

    /**
     * Works from the drawable's actual type, not from variant: a BitmapDrawable readies its
     * bitmap, a GifDrawable its first frame, and any other drawable is left untouched.
     */
    public final void prepareBitmap() {
        Drawable drawable = this.drawable;
        if (drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
        } else if (drawable instanceof GifDrawable) {
            ((GifState) ((GifDrawable) drawable).state.gifState).firstFrame.prepareToDraw();
        }
    }
}
