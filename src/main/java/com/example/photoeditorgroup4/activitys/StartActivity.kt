package com.example.photoeditorgroup4.activitys

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * The launcher: picks a photo in GalleryActivity and hands it on to CropImageActivity.
 */
class StartActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        openGallery()
    }

    private fun openGallery() {
        startActivityForResult(Intent(this, GalleryActivity::class.java), PICK)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val path = data?.getStringExtra("resultPath")
        when {
            // The gallery closes with 4 while it may not read the photos.
            resultCode == 4 -> requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), PERMISSION)
            resultCode == RESULT_OK && path != null ->
                startActivityForResult(Intent(this, CropImageActivity::class.java).putExtra("extraString", path), PICK)
            // Back on the crop screen: pick again.
            resultCode == RESULT_OK -> openGallery()
            else -> finish()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) openGallery() else finish()
    }

    companion object {
        private const val PICK = 1
        private const val PERMISSION = 2
    }
}
