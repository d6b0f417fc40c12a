/*
 * Shows a full-screen grid of pattern thumbnails with native ad rows mixed in, and reports the
 * chosen pattern's name to a listener. onViewCreated builds one PatternItem per file in the
 * "pattern" asset folder, setData inserts NativeAdItem slots among them, and the grid gives each
 * ad a whole row. The selection is an index into that mixed list, saved to
 * DataHolder.lastPatternSelected so the next dialog opens on the same item. Ads are handed to the
 * adapter by setNative, and onResume applies them again on later resumes while
 * DataHolder.needNewNative is false.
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
import com.example.photoeditorgroup4.adapter.AdapterWithNative.NativeAdItem
import com.example.photoeditorgroup4.adapter.AdapterWithNative.NativeAdSettings
import com.example.photoeditorgroup4.adapter.MyPatternAdapter
import com.example.photoeditorgroup4.adapter.MyPatternAdapter.PatternChosenListener
import com.example.photoeditorgroup4.helpers.DataHolder
import com.example.photoeditorgroup4.models.PatternItem

class PatternDialog(activity: Activity? = null, listener: PatternSelected? = null, private var mNativeAds: List<Any> = listOf()) :
    DialogFragment() {
    // The system recreates a shown dialog with no arguments; the host activity stands in for the
    // activity and the listener then, with no ads.
    @get:JvmName("getActivity_2") private val activity: Activity by lazy { activity ?: requireActivity() }
    private val listener: PatternSelected by lazy { listener ?: requireActivity() as PatternSelected }
    interface PatternSelected {
        fun returnPatternName(patternName: String)
    }
    var adsNumber: Int = 0
    private lateinit var myDataset: ArrayList<Any>
    private lateinit var viewAdapterPattern: RecyclerView.Adapter<*>
    private lateinit var viewManagerPattern: RecyclerView.LayoutManager
    private lateinit var recyclerViewPattern: RecyclerView
    /**
     * This is an index into myDataset after the ads are inserted, not a pattern number; it is read
     * from DataHolder when the dialog is built and written back only by the done button.
     */
    private var patternSelected: Int = DataHolder.lastPatternSelected
    /**
     * This is the number of patterns before the first ad; setData also multiplies it by 6 to get
     * the spacing between ads.
     */
    private var nativeAfterXRows = 4
    private var nativePositions = ArrayList<Int>()
    private var firstEntrance = true
    private var numberOfAds = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        myDataset = ArrayList()
        setStyle(STYLE_NORMAL, R.style.oneDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_patterns, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataHolder.dialogUpTime = SystemClock.elapsedRealtime()

        val nativeSettings = NativeAdSettings().apply {
            radius = resources.getBoolean(R.bool.nativeRVCtaRadius)
            stroke = resources.getBoolean(R.bool.nativeRVCtaStroke)
            ctaBgdColor = R.color.nativeHomeBgdColor
            ctaTextColor = R.color.nativeDialogCtaTextColor
            titleColor = R.color.nativeDialogCtaStrokeColor
            ctaStrokeColor = R.color.nativeDialogCtaCardsColor
            bgdColor = R.color.nativeDialogCtaBGColor
            nativeContainerPaddingPercent = 0.01f
        }

        val patternLocation = "pattern"
        // Only the count of files is used; the names added below are generated as pattern_1.png
        // through pattern_N.png.
        val patternNames : Array<String> = activity.assets.list(patternLocation)!!
        val cancelBtn : ImageView = requireView().findViewById(R.id.patternCancel)
        cancelBtn.setOnClickListener {
            dismiss()
        }

        val doneBtn : ImageView = requireView().findViewById(R.id.patternDone)
        doneBtn.setOnClickListener {
            // Only done reports and saves the choice; cancel leaves DataHolder.lastPatternSelected
            // as it was.
            listener.returnPatternName((myDataset[patternSelected] as PatternItem).value)
            DataHolder.lastPatternSelected = patternSelected
            dismiss()
        }

        for (i in 1 until patternNames.size + 1) {
            val patternName = "pattern_$i.png"
            val newPatternItem = PatternItem(patternName, false)
            myDataset.add(newPatternItem)
        }
        //create adapter for patterns
        recyclerViewPattern = requireView().findViewById(R.id.patternRecycleView)
        setData()
        // patternSelected counts the ad items, so it is applied once they are in.
        (myDataset[patternSelected] as PatternItem).checked = true
        viewManagerPattern = GridLayoutManager(activity, 4)
        (viewManagerPattern as GridLayoutManager).spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Ad items take all 4 columns, so each one sits on its own row between rows of
            // patterns.
            override fun getSpanSize(position: Int): Int {
                return when (myDataset[position]) {
                    is NativeAdItem -> {
                        4
                    }
                    else -> {
                        1
                    }
                }
            }
        }
        viewAdapterPattern = MyPatternAdapter(
            activity,
            myDataset,
            object : PatternChosenListener{
                // adapterNum is a position in myDataset. The old item is unchecked and redrawn
                // before the new one is checked, so only one item shows as selected.
                override fun returnPatternNumber(adapterNum: Int) {
                    (myDataset[patternSelected] as PatternItem).checked = false
                    viewAdapterPattern.notifyItemChanged(patternSelected)
                    patternSelected = adapterNum
                    (myDataset[patternSelected] as PatternItem).checked = true
                    viewAdapterPattern.notifyItemChanged(patternSelected)
                }
            },
            nativeSettings,
            true
        )
        recyclerViewPattern.apply {
            setHasFixedSize(true)
            setItemViewCacheSize(15)
            setMotionEventSplittingEnabled(false)
            layoutManager = viewManagerPattern
            adapter = viewAdapterPattern
        }

        setNative(mNativeAds)
    }

    /**
     * This passes the ads and the slot positions from setData to the adapter, then redraws
     * everything. If the adapter is not attached yet, a non-empty list changes nothing, not even
     * DataHolder.needNewNative.
     */
    fun setNative(mNativeAds: List<Any>){
        numberOfAds = mNativeAds.size
        if (mNativeAds.isNotEmpty()){
            val adapter : RecyclerView.Adapter<*>? = recyclerViewPattern.adapter
            adapter?.let {
                (recyclerViewPattern.adapter as AdapterWithNative).setNativeAds(mNativeAds)
                (recyclerViewPattern.adapter as AdapterWithNative).setNativePositions(nativePositions)
                it.notifyDataSetChanged()
                Log.i("reklame", "setNative")
                DataHolder.needNewNative = true
                Log.i("reklame", "needNewNative = true")
            }
        }else{
            DataHolder.needNewNative = false
            Log.i("reklame", "needNewNative = false")
        }
    }

    private fun setData() {
        nativePositions.clear()
        // Each ad slot is gridSize items after the last, plus one for every ad placed before it.
        // Example with 30 patterns: gridSize is 24, adsNumber is 30/24 = 1, and the slots are 4
        // and 24+4+1 = 29. After the ad at 4 shifts the list, the ad at 29 leaves 24 patterns (6
        // rows of 4) between the two ads.
        val gridSize = nativeAfterXRows * 6
        adsNumber = myDataset.size / gridSize
        for (i in 0 .. adsNumber) {
            if (nativeAfterXRows + i * gridSize + i < myDataset.size) {
                nativePositions.add(i * gridSize + nativeAfterXRows + i)
            }
        }
        for (pos in nativePositions) {
            // Slots are filled in ascending order, which the +i offset relies on. Slots that
            // already hold an ad are skipped.
            if (myDataset[pos] !is NativeAdItem) {
                myDataset.add(pos, NativeAdItem())
            }
        }
        // When this is called from onViewCreated, no adapter is attached yet, so the positions
        // reach the adapter later through setNative.
        var adapter : RecyclerView.Adapter<*>? = recyclerViewPattern.adapter
        adapter?.let {
            (recyclerViewPattern.adapter as AdapterWithNative).setNativePositions(nativePositions)
        }
    }

    private fun refreshNativeAds(){
        if (myDataset.size <=0) return
        // This runs only while DataHolder.needNewNative is false, and sets the flag again
        // afterwards.
        if (mNativeAds.isNotEmpty()&&!DataHolder.needNewNative) {
            setNative(mNativeAds)
            DataHolder.needNewNative = true
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes after onViewCreated has already called setNative, so only later
        // resumes refresh the ads.
        if (firstEntrance){
            firstEntrance = false
        } else {
            refreshNativeAds()
            Log.i("reklame", "refreshNativeAds se pozvao")
        }
        Log.i("reklame", "onResume se pozvao")
    }
}
