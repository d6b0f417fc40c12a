/*
 * Shows a photo picker built on CustomGalleryView, places native ads in its grid and returns the
 * chosen photo path to the caller. onCreate sets up the view through galleryInitialization, which
 * then starts ad loading. AdMob is asked first for up to five ads, and if it fails, the Audience
 * Network manager is asked instead. Both sources add to the shared mNativeAds list, pass it to the
 * gallery and replace the loading indicators with the gallery view. With no network the indicators
 * are hidden and the gallery appears without ads; onDestroy destroys every ad collected.
 */
package com.example.photoeditorgroup4.activitys

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.gallerylibrary.model.GallerySetup
import com.example.gallerylibrary.model.GalleryStyle
import com.example.gallerylibrary.model.NativeAdSettings
import com.example.gallerylibrary.views.CustomGalleryView
import com.example.photoeditorgroup4.R
import com.facebook.ads.AdError
import com.facebook.ads.AdSettings
import com.facebook.ads.AudienceNetworkAds
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdsManager
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import kotlinx.android.synthetic.main.activity_gallery_activity.*

class GalleryActivity : Activity(), CustomGalleryView.CustomGallery {
    // Holds ads from both SDKs typed as Any, so destroyNativeAds must check each entry's type
    // before destroying it. The same list instance is passed to cvGallery.setNative on every load.
    val mNativeAds: MutableList<Any> = mutableListOf()
    // Assigned in loadNativeAd before adLoader is built, because the AdMob failure listener calls
    // loadAds on it.
    private lateinit var mNativeAdsManager: NativeAdsManager
    // lateinit because the ad callback reads adLoader.isLoading, which works only once build() has
    // assigned this property.
    lateinit var adLoader: AdLoader
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_activity)
        galleryInitialization()
    }

    // Sets up both ad sources but requests ads only from AdMob, and only when a network is
    // present. The Audience Network manager loads only after an AdMob failure.
    private fun loadNativeAd() {
        AudienceNetworkAds.initialize(this)
        AdSettings.addTestDevice("TEST_DEVICE_ID_PLACEHOLDER")
        // Asks for up to 5 ads for the placement ID stored in resources. Nothing loads here;
        // loading starts only when loadAds is called.
        mNativeAdsManager = NativeAdsManager(
            this,
            getString(R.string.facebook_native_cards_activity),
            5
        )
        mNativeAdsManager.setListener(object : NativeAdsManager.Listener {
            override fun onAdsLoaded() {
                // The unique count can be below 5. Each nextNativeAd call takes one ad, so a count
                // of 3 adds three ads.
                val count = mNativeAdsManager.uniqueNativeAdCount
                (0 until count).forEach { _ ->
                    mNativeAds.add(mNativeAdsManager.nextNativeAd())
                }
                cvGallery.setNative(mNativeAds)
                loadingTextGallery.visibility = View.INVISIBLE
                loadingGallery1.visibility = View.INVISIBLE
                loadingGallery2.visibility = View.INVISIBLE
                cvGallery.visibility = View.VISIBLE
            }

            // The gallery is still shown on error. setNative is not called, so the view keeps
            // whatever list it last received.
            override fun onAdError(adError: AdError?) {
                loadingTextGallery.visibility = View.INVISIBLE
                loadingGallery1.visibility = View.INVISIBLE
                loadingGallery2.visibility = View.INVISIBLE
                cvGallery.visibility = View.VISIBLE
            }
        })

        adLoader = AdLoader.Builder(this, getString(R.string.adMob_native_home_activity))
            .forUnifiedNativeAd { ad : UnifiedNativeAd ->
                mNativeAds.add(ad)
                // This callback runs once per AdMob ad, and isLoading stays true until the batch
                // of up to five ends. Earlier arrivals only add to the list, and the last one
                // hands the list to the gallery and hides the indicators.
                if (!adLoader.isLoading) {
                    cvGallery.setNative(mNativeAds)
                    loadingTextGallery.visibility = View.INVISIBLE
                    cvGallery.visibility = View.VISIBLE
                    loadingGallery1.visibility = View.INVISIBLE
                    loadingGallery2.visibility = View.INVISIBLE
                }
            }.withAdListener(object : AdListener(){
                // If this fires after some AdMob ads have arrived, Audience Network ads are added
                // to the same list after them.
                override fun onAdFailedToLoad(errorCode: Int) {
                    super.onAdFailedToLoad(errorCode)
                    // Fall back to Audience Network ads when AdMob fails
                    mNativeAdsManager.loadAds()
                }
            }).build()

        // Only checks that an active network exists, not that it can actually reach the ad
        // servers.
        if(isNetworkConnected(this))
            adLoader.loadAds(AdRequest.Builder().build(), 5)
        else{
            // Offline path: no ad request is made, so the gallery is shown straight away with an
            // empty ad list.
            loadingTextGallery.visibility = View.INVISIBLE
            loadingGallery1.visibility = View.INVISIBLE
            loadingGallery2.visibility = View.INVISIBLE
            cvGallery.visibility = View.VISIBLE

        }
    }

    // Calls the destroy method that matches each ad's SDK type; entries of any other type are
    // skipped. Clearing afterwards means a second call finds nothing to destroy.
    private fun destroyNativeAds() {
        if (mNativeAds.isEmpty()) {
            return
        }
        for (ad in mNativeAds) {
            if (ad is UnifiedNativeAd) {
                ad.destroy()
            } else if (ad is NativeAd) {
                ad.destroy()
            }
        }
        mNativeAds.clear()
    }


    // Builds the setup, colours and native-ad style from resources and hands them to
    // cvGallery.setup. That call comes before loadNativeAd, so the view is configured before any
    // ad callback calls setNative on it.
    private fun galleryInitialization() {
        val gallerySetup = GallerySetup()
        gallerySetup.spanSize = 4
        gallerySetup.nativeAfterXRows = 8
        gallerySetup.isDeleteEnabled = false
        gallerySetup.gallerySelectMode = 2
        gallerySetup.galleryGetMethodType = 0
        // Only JPEG and PNG files are requested from the gallery.
        gallerySetup.listOfMimeTypes = arrayListOf("image/jpeg", "image/png")
        val galleryStyle = GalleryStyle()
        galleryStyle.colorGalleryHeader = ContextCompat.getColor(this, R.color.headerGalleryColor)
        galleryStyle.colorGalleryBackground = ContextCompat.getColor(this, R.color.backgroundGalleryColor)
        galleryStyle.colorGalleryFoldersBackground = ContextCompat.getColor(this, R.color.backgroundMenuGalleryColor)
        galleryStyle.colorGallerySelectedFolder = ContextCompat.getColor(this, R.color.backgroundMenuGalleryColor)
        galleryStyle.colorGalleryNotSelectedFolder = ContextCompat.getColor(this, R.color.folderNotSelectedGalleryColor)
        val nativeGalleryStyle = NativeAdSettings()
        nativeGalleryStyle.radiusEnabled = resources.getBoolean(R.bool.nativeGalleryCtaRadius)
        nativeGalleryStyle.strokeEnabled = resources.getBoolean(R.bool.nativeGalleryStroke)
        nativeGalleryStyle.bgdColor = ContextCompat.getColor(this, R.color.nativeGalleryBgdColor)
        nativeGalleryStyle.ctaBgdColor = ContextCompat.getColor(this, R.color.nativeGalleryCtaBGColor)
        nativeGalleryStyle.ctaStrokeColor = ContextCompat.getColor(this, R.color.nativeGalleryCtaStrokeColor)
        nativeGalleryStyle.ctaTextColor = ContextCompat.getColor(this, R.color.nativeGalleryCtaTextColor)
        nativeGalleryStyle.titleColor = ContextCompat.getColor(this, R.color.nativeGalleryTitleColor)
        nativeGalleryStyle.isBigNative = true
        cvGallery.setup(this, gallerySetup, galleryStyle, nativeGalleryStyle)
        loadNativeAd()
    }

    // The result is forwarded only when grantResults is non-null; the permissions array is not
    // passed to the view.
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>?, grantResults: IntArray?) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults != null) {
            cvGallery.onRequestPermissionsResult(requestCode, grantResults, this)
        }
    }

    // When a result comes back with the view's readPermissionCode, the view checks the permission
    // again.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == cvGallery.readPermissionCode)
            cvGallery.checkPermission(this)
    }

    override fun onPermissionDenied() {}

    // Selection callbacks are ignored; the picked photo reaches the caller only through
    // onPhotoClick.
    override fun onSelectedPhotos(selectedPhotosPaths: List<Any>) {}


    // Returns the tapped photo's path under the "resultPath" extra with RESULT_OK, then closes the
    // activity.
    override fun onPhotoClick(path: String, indexOfElement: Int) {
        val intent = Intent()
        intent.putExtra("resultPath",path)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Tells the gallery view that the activity has paused.
        cvGallery.onActivityPaused()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Ads are destroyed before super.onDestroy, while the activity is still a valid context.
        destroyNativeAds()
        super.onDestroy()
    }

    override fun onResume() {

        // Without read access the gallery is closed and the caller gets result code 4
        val permission = ContextCompat.checkSelfPermission(
            this, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // finish() does not return early, so super.onResume still runs after the result is set.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            val returnIntent = Intent()
            setResult(4, returnIntent)
            finish()
        }

        super.onResume()
    }


    // The type "camera" selects the camera message and request code 199. Any other string selects
    // the storage message and request code 99.
    private fun showPermissionExplanationDialog(type: String) {
        val alertDialogBuilder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
        alertDialogBuilder.setTitle(resources.getString(R.string.permission_denied))
        if (type == "camera")
            alertDialogBuilder.setMessage(resources.getString(R.string.permission_camera))
        else {
            alertDialogBuilder.setMessage(resources.getString(R.string.permission_read_external_storage))
        }
        alertDialogBuilder.setPositiveButton(resources.getString(R.string.yes),
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    if (type == "camera")
                        ActivityCompat.requestPermissions(
                            this@GalleryActivity,
                            arrayOf(Manifest.permission.CAMERA),
                            199
                        )
                    else {
                        ActivityCompat.requestPermissions(
                            this@GalleryActivity,
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            99
                        )
                    }


                }
            })

        alertDialogBuilder.setNegativeButton(resources.getString(R.string.no),
            object : DialogInterface.OnClickListener {
                override fun onClick(di: DialogInterface, i: Int) {
                    // Passes a type other than "camera", so the reopened dialog always asks for
                    // storage access and can be shown again after each No.
                    showPermissionExplanationDialog("regerg")
                }
            })

        alertDialogBuilder.show()
    }

    // Returns true whenever any active network is reported, even if it has no internet access.
    private fun isNetworkConnected(ctx: Context): Boolean {
        val connectivityManager = ctx.getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.activeNetworkInfo != null
    }


}
