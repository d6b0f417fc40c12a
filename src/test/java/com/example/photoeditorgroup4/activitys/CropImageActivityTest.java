/*
 * Checks the crop screen end to end. A 400x300 PNG is written to the cache directory and its path
 * handed over in the "extraString" extra. A drag is made across the crop view, and finishing must
 * leave the cropped bitmap in DataHolder.BCimage and start MainActivity. The drag points are given
 * in image pixels and mapped through the view's image matrix, so the check does not depend on the
 * view's size.
 */
package com.example.photoeditorgroup4.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.MotionEvent;

import com.example.photoeditorgroup4.R;
import com.example.photoeditorgroup4.helpers.DataHolder;
import com.theartofdev.edmodo.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {
    @Test
    public void finish_after_a_drag_puts_the_dragged_part_in_the_editor() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent().putExtra("extraString", file.getPath())).setup().get();
        CropImageView view = crop.findViewById(R.id.cropImageView);
        // Image points (50, 40) and (250, 190), where the view shows them.
        float[] points = {50, 40, 250, 190};
        Matrix toView = new Matrix(view.getImageMatrix());
        toView.mapPoints(points);
        // One down, one move and one up drag between the two mapped points, from image (50, 40) to
        // (250, 190).
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, points[2], points[3], 0));
        crop.findViewById(R.id.btnFinishCrop).performClick();
        // Idle so work posted by the finish button runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected size is 250 - 50 = 200 by 190 - 40 = 150. The delta of 1 allows for
        // rounding when view points map back to image pixels.
        assertEquals(200, DataHolder.BCimage.getWidth(), 1);
        assertEquals(150, DataHolder.BCimage.getHeight(), 1);
        assertEquals(MainActivity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
    }
}
