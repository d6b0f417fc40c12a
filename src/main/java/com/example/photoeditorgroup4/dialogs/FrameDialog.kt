/*
 * Shows a grid of frame images from the app's assets in a dialog, with native ad cells mixed in,
 * and reports the picked frame name to a listener. onViewCreated builds the frame names and lets
 * setData insert ad placeholders into that same list. It then wires a three-column
 * GridLayoutManager and MyFrameAdapter over the list, so adapter positions and list indexes match.
 * setNative hands the ad objects and placeholder positions to the adapter and sets the shared
 * DataHolder flag; onResume re-applies them on later resumes while that flag is false.
 */
package com.example.photoeditorgroup4.dialogs

import android.app.Activity
import android.os.Bundle
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.adapter.AdapterWithNative
import com.example.photoeditorgroup4.adapter.MyFrameAdapter
import com.example.photoeditorgroup4.helpers.DataHolder

class FrameDialog(
    activity: Activity? = null,
    listener: FrameNumberSelected? = null,
    private var mNativeAds: List<Any> = listOf()
): DialogFragment() {
    // The system recreates a shown dialog with no arguments; the host activity stands in for the
    // activity and the listener then, with no ads.
    @get:JvmName("getActivity_2") val activity: Activity by lazy { activity ?: requireActivity() }
    private val listener: FrameNumberSelected by lazy { listener ?: requireActivity() as FrameNumberSelected }
    private var numberOfAds = 0
    interface FrameNumberSelected{
        fun returnNumberFrame(frameName: String)
    }

    private lateinit var framesRecyclerView: RecyclerView
    private lateinit var framesViewAdapter: RecyclerView.Adapter<*>
    private lateinit var framesViewManager: RecyclerView.LayoutManager

    /**
     * Holds frame names as Strings and NativeAdItem placeholders in display order; adapter
     * positions index straight into it.
     */
    private lateinit var myDataset: ArrayList<Any>
    var adsNumber: Int = 0
    private var nativePositions: ArrayList<Int> = ArrayList()
    private var isNativeAdded = false
    private var firstEntrance = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myDataset = arrayListOf()
        setStyle(DialogFragment.STYLE_NORMAL, R.style.oneDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_frames, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stores in the shared DataHolder the time the dialog's view came up.
        DataHolder.setDialogUpTime(SystemClock.elapsedRealtime())

        val recyclerNativeParams = AdapterWithNative.NativeAdSettings()
        recyclerNativeParams.apply {
            radius = resources.getBoolean(R.bool.nativeRVCtaRadius)
            stroke = resources.getBoolean(R.bool.nativeRVCtaStroke)
            ctaBgdColor = R.color.nativeHomeBgdColor
            ctaTextColor = R.color.nativeDialogCtaTextColor
            titleColor = R.color.nativeDialogCtaStrokeColor
            ctaStrokeColor = R.color.nativeDialogCtaCardsColor
            bgdColor = R.color.nativeDialogCtaBGColor
            nativeContainerPaddingPercent = 0.01f
        }

        val assetManager = activity.assets
        // Only the number of entries in assets/frames is used, because the names are rebuilt below
        // from that count; the !! throws if the listing is null.
        val frameFiles: Array<String> = assetManager.list("frames")!!

        val cancel: ImageView = requireView().findViewById(R.id.framesCancel)
        cancel.setOnClickListener {
            // Cancel reports the fixed name nemaFrame instead of a frame file name.
            listener.returnNumberFrame("nemaFrame")
            dismiss()
        }

        val image = "frame_"
        // With 4 files this adds frame_1.png to frame_4.png, so the asset files must follow that
        // numbering.
        for (i in 1..frameFiles.size) {
            myDataset.add("$image$i.png")
        }

        framesRecyclerView = requireView().findViewById(R.id.framesRecycleView)
        // Runs before the adapter is attached, so the ad placeholders are already in myDataset
        // when the adapter first reads it.
        setData()
        framesViewManager = GridLayoutManager(activity, 3)
        // Native ad items take the whole row, frames take one cell
        (framesViewManager as GridLayoutManager).setSpanSizeLookup(object :
            GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (myDataset[position] is AdapterWithNative.NativeAdItem) {
                    3
                } else {
                    1
                }
            }
        })

        framesViewAdapter = MyFrameAdapter(activity, myDataset, object : MyFrameAdapter.FrameChosenListener {
            override fun returnFrameNumber(adapterNum: Int) {
                // adapterNum indexes myDataset directly, ad placeholders included, so the String
                // cast holds only for frame entries.
                listener.returnNumberFrame(myDataset[adapterNum] as String)
                dismiss()
            }

        },recyclerNativeParams, true)

        framesRecyclerView.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(20)
            setMotionEventSplittingEnabled(false)
            layoutManager = framesViewManager
            adapter = framesViewAdapter
        }
        // Applies the ads passed to the constructor; an empty list only clears the DataHolder
        // flag.
        setNative(mNativeAds)
    }

    /**
     * Needs onViewCreated to have run first, since framesRecyclerView is assigned there. It casts
     * the adapter to AdapterWithNative and redraws every item with notifyDataSetChanged.
     */
    fun setNative(mNativeAds: List<Any>) {
        numberOfAds = mNativeAds.size
        if(mNativeAds.size > 0) {
            if (framesRecyclerView.adapter != null) {
                (framesRecyclerView.adapter as AdapterWithNative).nativeAds = mNativeAds
                (framesRecyclerView.adapter as AdapterWithNative).nativePositions = nativePositions
                framesRecyclerView.adapter!!.notifyDataSetChanged()
                Log.i("reklame", "setNative")
                DataHolder.setNeedNewNative(true)
                Log.i("reklame", "needNewNative = true")
            }
        } else {
            DataHolder.setNeedNewNative(false)
            Log.i("reklame", "needNewNative = false")
        }
    }

    /**
     * Counts items, not rows: the first ad follows 3 frames, and rowSize works out to 15 frames.
     */
    private var nativeAfterXRows = 3
    private fun setData() {

        nativePositions.clear()
        val rowSize = nativeAfterXRows*5
        adsNumber = myDataset.size/rowSize
        for (i in 0..adsNumber) {
            // With 40 frames, adsNumber is 2 and the indexes are 3, 19 and 35. The +i counts the
            // ads inserted before this one, so each later ad sits 15 frames after the previous
            // one. Bounds are checked against the size before any insertion, and with 0 frames no
            // index is added.
            val index = (i * rowSize)+nativeAfterXRows+i
            if (index < myDataset.size) {
                nativePositions.add(index)
            }
        }
        for (i in 0 until nativePositions.size) {
            // Insertions go in ascending order, so each later index already allows for the earlier
            // ones; the type check skips a slot that already holds a placeholder.
            if (myDataset[nativePositions[i]] !is AdapterWithNative.NativeAdItem) {
                myDataset.add(nativePositions[i], AdapterWithNative.NativeAdItem())
            }
        }
        val recycler: RecyclerView = requireView().findViewById(R.id.framesRecycleView)
        // In onViewCreated the adapter isn't set yet, so this branch only updates an adapter that
        // is already attached.
        if (recycler.adapter != null) {
            (recycler.adapter as AdapterWithNative).nativePositions = nativePositions
        }
    }

    private fun refreshNativeAds() {

        if (myDataset.size > 0) {
            // Re-applies only while the DataHolder flag is false, then sets it true so later
            // resumes skip until the flag is cleared again.
            if (mNativeAds.size > 0 && !DataHolder.getNeedNewNative()) {
                setNative(mNativeAds)
                DataHolder.setNeedNewNative(true)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume only clears the flag; later resumes re-apply the native ads
        if(firstEntrance) {
            firstEntrance = false
        } else {
            refreshNativeAds()
            Log.i("reklame", "refreshNativeAds se pozvao")
        }
        Log.i("reklame", "onResume se pozvao")
    }
}
