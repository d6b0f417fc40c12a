/*
 * Stand-in for the image cropper library's CropImageView, which is not served here. It shows the
 * image of a Uri, keeps a crop window (the whole image at first, then the rectangle that a drag
 * across the view spans) and crops the image to it. Only what the app calls is here.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.InputStream;

public class CropImageView extends ImageView {
    private final Paint windowPaint = new Paint();
    private Bitmap bitmap;
    private final Rect cropWindow = new Rect();
    private float downX;
    private float downY;
    private OnCropImageCompleteListener listener;

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public static class CropResult {
        private final Bitmap bitmap;

        CropResult(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(4f);
        windowPaint.setColor(Color.WHITE);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.listener = listener;
    }

    public void setImageUriAsync(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            bitmap = null;
        }
        if (bitmap != null) {
            cropWindow.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        setImageBitmap(bitmap);
    }

    /** Crops to the window and hands the result to the listener from the main loop. */
    public void getCroppedImageAsync() {
        final Bitmap cropped = bitmap == null || cropWindow.isEmpty() ? null : Bitmap.createBitmap(
                bitmap, cropWindow.left, cropWindow.top, cropWindow.width(), cropWindow.height());
        post(() -> {
            if (listener != null) {
                listener.onCropImageComplete(this, new CropResult(cropped));
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE || event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The drag is mapped from view to image coordinates and kept inside the image.
            Matrix toImage = new Matrix();
            getImageMatrix().invert(toImage);
            RectF window = new RectF(Math.min(downX, event.getX()), Math.min(downY, event.getY()),
                    Math.max(downX, event.getX()), Math.max(downY, event.getY()));
            toImage.mapRect(window);
            Rect dragged = new Rect();
            window.round(dragged);
            if (dragged.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight()) && !dragged.isEmpty()) {
                cropWindow.set(dragged);
                invalidate();
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF window = new RectF(cropWindow);
            getImageMatrix().mapRect(window);
            canvas.drawRect(window, windowPaint);
        }
    }
}
