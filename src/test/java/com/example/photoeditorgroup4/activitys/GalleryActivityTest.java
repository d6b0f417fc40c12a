/*
 * Tests the gallery screen against real image files on Robolectric's external storage. photo
 * writes a 4x4 PNG and sets its modification time. open optionally grants READ_EXTERNAL_STORAGE,
 * builds the activity and runs the main looper, and list reaches a RecyclerView inside
 * CustomGalleryView by child index. The cases cover picking a photo, the result without
 * permission, which file types count and how they group by folder, and the loading views with and
 * without a network.
 */
package com.example.photoeditorgroup4.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.gallerylibrary.views.CustomGalleryView;
import com.example.photoeditorgroup4.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * modified is in milliseconds since the epoch; the cases use it to order photos, and the
     * larger value is the newer one.
     */
    private static File photo(String path, long modified) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    /**
     * With granted false nothing is granted, and the case checks the screen closing.
     */
    private static GalleryActivity open(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        GalleryActivity gallery = Robolectric.setupActivity(GalleryActivity.class);
        // Running the main looper lets work the activity posted during setup finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        return gallery;
    }

    private static RecyclerView list(GalleryActivity gallery, int index) {
        // The cases read child 0 as the folder title TextView, child 1 as the folder list and
        // child 2 as the photo list.
        return (RecyclerView) ((CustomGalleryView) gallery.findViewById(R.id.cvGallery)).getChildAt(index);
    }

    @After
    public void waitForImageLoads() {
        Glide.tearDown();
    }

    @Test
    public void tap_on_a_photo_returns_its_path() throws IOException {
        photo("DCIM/Camera/old.jpg", 1_000_000);
        // new.jpg has the later time, and it is expected at position 0 of the photo list.
        File newest = photo("DCIM/Camera/new.jpg", 2_000_000);
        GalleryActivity gallery = open(true);
        // Clicking the item view at adapter position 0 is what a tap on the first photo does.
        list(gallery, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        // The chosen file's absolute path comes back in the "resultPath" extra.
        assertEquals(newest.getAbsolutePath(), shadowOf(gallery).getResultIntent().getStringExtra("resultPath"));
    }

    @Test
    public void without_the_permission_the_gallery_closes_with_result_4() {
        GalleryActivity gallery = open(false);
        assertTrue(gallery.isFinishing());
        // The exact result code 4 is expected when the permission is missing.
        assertEquals(4, shadowOf(gallery).getResultCode());
    }

    @Test
    public void photos_of_the_listed_types_are_grouped_by_folder() throws IOException {
        // notes.txt must be left out, while the upper-case .JPEG extension must still count.
        for (String path : new String[]{"DCIM/Camera/a.jpg", "DCIM/Camera/b.png", "DCIM/Camera/c.gif",
                "DCIM/Camera/notes.txt", "Pictures/Pets/d.JPEG"}) {
            photo(path, 1_000_000);
        }
        GalleryActivity gallery = open(true);
        RecyclerView folders = list(gallery, 1);
        // There are two folders, Camera and Pets. Camera holds four files, yet its title must read
        // (2), because only two of them are of the listed types.
        assertEquals(2, folders.getAdapter().getItemCount());
        assertEquals("Camera (2)", ((TextView) folders.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        // The photo list starts with two entries, the same as Camera's count.
        assertEquals(2, list(gallery, 2).getAdapter().getItemCount());
        // Clicking the second folder switches the photo list to its single photo and sets the
        // title in child 0 to Pets.
        folders.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list(gallery, 2).getAdapter().getItemCount());
        assertEquals("Pets", ((TextView) ((CustomGalleryView) gallery.findViewById(R.id.cvGallery)).getChildAt(0)).getText().toString());
    }

    @Test
    public void failed_ads_fall_back_and_the_gallery_shows_on_every_path() {
        // Online, AdMob fails and Audience Network's failure shows the gallery; offline, it shows at once.
        for (boolean online : new boolean[]{true, false}) {
            // The offline pass clears the active network. The online pass uses Robolectric's
            // default connected network.
            if (!online) {
                ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
                shadowOf(cm).setActiveNetworkInfo(null);
            }
            GalleryActivity gallery = open(true);
            // On both paths, the loading text and both loading views end hidden and the gallery
            // ends shown.
            for (int id : new int[]{R.id.loadingTextGallery, R.id.loadingGallery1, R.id.loadingGallery2}) {
                assertEquals(View.INVISIBLE, gallery.findViewById(id).getVisibility());
            }
            assertEquals(View.VISIBLE, gallery.findViewById(R.id.cvGallery).getVisibility());
        }
    }
}
