/*
 * Shows the image whose file path arrives in the "extraString" extra inside a crop view, and
 * passes the cropped bitmap on to MainActivity. Setup in onCreate registers this activity as the
 * completion listener and loads the image before wiring the buttons. The finish button starts an
 * asynchronous crop, and onCropImageComplete then stores the bitmap in DataHolder, opens
 * MainActivity and closes this screen. The back button returns RESULT_OK with an empty intent
 * instead.
 */
package com.example.photoeditorgroup4.activitys

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.helpers.DataHolder
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File

class CropImageActivity : AppCompatActivity(), CropImageView.OnCropImageCompleteListener {

    private var croppedImageFile: File? = null
    private var imageFilePath: String = ""

    override fun onCropImageComplete(
        view: CropImageView?,
        result: CropImageView.CropResult?
    ) {
        // A null result leaves BCimage null.
        DataHolder.BCimage = result?.bitmap
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.crop_image_screen)
        initCropImageActivity()

        findViewById<ImageView>(R.id.btnBackCropImageScreen).setOnClickListener { backClick() }
        findViewById<ImageView>(R.id.btnFinishCrop).setOnClickListener {
            croppedImageFile = File(imageFilePath)
            findViewById<CropImageView>(R.id.cropImageView).getCroppedImageAsync()
        }
    }
    private fun initCropImageActivity() {
        // Without this extra, no image is loaded and no completion listener is set, so finishing
        // never reaches onCropImageComplete.
        if (intent.hasExtra("extraString")) {
            val extraValue = intent.getStringExtra("extraString")
            if (extraValue != null) {
                imageFilePath = extraValue
            }
            // Using CropImageView library to make the cropping view
            findViewById<CropImageView>(R.id.cropImageView).setOnCropImageCompleteListener(this)
            findViewById<CropImageView>(R.id.cropImageView)
                .setImageUriAsync(Uri.fromFile(File(imageFilePath)))
        }
    }


    private fun backClick() {
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }
}
