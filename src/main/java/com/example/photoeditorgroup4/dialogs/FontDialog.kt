/*
 * Shows a scrollable list of the fonts in DataHolder.myDatasetFonts and reports the index of the
 * one the user settles on. The selection lives in the shared DataHolder: each item's chosen flag
 * drives its highlight, and lastFontClicked holds the index. When the view is created, localFont
 * becomes the chosen item. Each tap moves both the flag and the index, and Done hands the index to
 * the listener.
 */
package com.example.photoeditorgroup4.dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.adapter.MyFontAdapter
import com.example.photoeditorgroup4.helpers.DataHolder

class FontDialog(
    listener: FontChosen? = null,
    context: Context? = null,
    val localFont: Int = DataHolder.lastFontClicked

) : DialogFragment() {
    // The system recreates a shown dialog with no arguments; the host activity is the listener then,
    // and the font last clicked in it stays chosen.
    private val listener: FontChosen by lazy { listener ?: requireActivity() as FontChosen }

    interface FontChosen {
        fun fontChosen(lastFontClicked: Int)
    }

    private lateinit var viewAdapterFonts: RecyclerView.Adapter<*>
    private lateinit var viewManagerFonts: RecyclerView.LayoutManager
    private lateinit var recyclerViewFonts: RecyclerView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NORMAL, R.style.oneDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fonts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The previously recorded font is cleared before localFont is marked, so only one flag
        // stays set. localFont must be a valid index into myDatasetFonts or this line throws.
        DataHolder.myDatasetFonts[DataHolder.lastFontClicked].chosen = false

        DataHolder.myDatasetFonts[localFont].chosen = true

        DataHolder.lastFontClicked = localFont
        viewAdapterFonts = MyFontAdapter(DataHolder.myDatasetFonts, object : MyFontAdapter.FontListener {
            override fun itemClicked(adapterNum: Int) {
                // Clearing every item, not just the previous one, keeps exactly one font chosen.
                // notifyDataSetChanged then rebinds all rows so the highlight moves.
                DataHolder.myDatasetFonts.forEach { items ->
                    items.chosen = false
                }

                DataHolder.myDatasetFonts[adapterNum].chosen = true
                viewAdapterFonts.notifyDataSetChanged()
                DataHolder.lastFontClicked = adapterNum
            }


        })

        viewManagerFonts = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        recyclerViewFonts = requireView().findViewById<RecyclerView>(R.id.fontRecycleView).apply {

            // A fixed size lets list updates skip re-measuring the RecyclerView. Turning off
            // motion-event splitting stops two rows from being tapped at once.
            setHasFixedSize(true)
            setItemViewCacheSize(15)
            isMotionEventSplittingEnabled = false
            layoutManager = viewManagerFonts
            adapter = viewAdapterFonts

        }
        requireView().findViewById<ImageView>(R.id.fontDone).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                listener.fontChosen(DataHolder.lastFontClicked)
                dismiss()
            }
        })
        // Cancel only skips the listener: the chosen flags and lastFontClicked keep whatever was
        // last tapped.
        requireView().findViewById<ImageView>(R.id.fontCancel).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }
}
