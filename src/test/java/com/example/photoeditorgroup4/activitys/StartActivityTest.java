/*
 * Checks with Robolectric how StartActivity handles results from the gallery screen. A picked path
 * is forwarded to the crop screen under "extraString". A result code of 4 leads to a request for
 * storage read permission, and granting it opens the gallery again. JUnit builds a new instance
 * for each test, so every test gets a fresh activity whose first started intent is captured here.
 */
package com.example.photoeditorgroup4.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final StartActivity start = Robolectric.setupActivity(StartActivity.class);
    private final ShadowActivity shadow = shadowOf(start);
    /**
     * getNextStartedActivity removes the intent it returns, so later calls in a test see only
     * activities started afterwards.
     */
    private final Intent gallery = shadow.getNextStartedActivity();

    @Test
    public void picked_path_goes_to_the_crop_screen() {
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        shadow.receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("resultPath", "/sdcard/a.jpg"));
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", crop.getStringExtra("extraString"));
    }

    @Test
    public void result_4_asks_for_the_permission_and_reopens_the_gallery_once_granted() {
        shadow.receiveResult(gallery, 4, new Intent());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // The recorded request's code and permissions are passed back with a grant, as the system
        // would answer the dialog.
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // The gallery intent from setup was already consumed, so this is a newly started one.
        assertEquals(GalleryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
