/*
 * Lists pattern thumbnails in a RecyclerView, reusing the color swatch row layout and its ids.
 * After the parent class's bind, bind shows the check mark from the PatternItem's checked flag. It
 * then loads the pattern image from the app's assets into the row with Glide and reports the
 * tapped position to the listener. Only positions holding a PatternItem are filled here.
 */
package com.example.photoeditorgroup4.adapter

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.models.PatternItem

class MyPatternAdapter(
    private val activity: Activity,
    private val myDataset: ArrayList<Any>,
    private val listener: PatternChosenListener,
    nativeAdSettings: NativeAdSettings,
    isBigNative: Boolean
) : AdapterWithNative(activity, myDataset, nativeAdSettings, isBigNative) {
    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var patternHolderView: ImageView? = null
        var patternHolderCheck: ImageView? = null
        /**
         * The row's root view is kept so that the whole row, not just the image, takes the tap.
         */
        var newView: View? = null

        init {
            patternHolderView = view.findViewById<ImageView>(R.id.colorholder)
            patternHolderCheck = view.findViewById<ImageView>(R.id.colorcheckholder)
            newView = view
        }
    }
    interface PatternChosenListener {
        fun returnPatternNumber(adapterNum: Int)
    }

    override fun createViewHolder(
        inflater: LayoutInflater, parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // This is the same layout as MyColorAdapter, so colorholder and colorcheckholder serve
        // here as the pattern image and its check mark.
        val adapterLayout = LayoutInflater.from(parent?.context)
            .inflate(R.layout.layout_color_listitem, parent, false)
        return MyViewHolder(adapterLayout)
    }
    override fun bind(holder: RecyclerView.ViewHolder?, position: Int) {
        super.bind(holder, position)
        if (myDataset[position] is PatternItem) {
            val item = holder as MyPatternAdapter.MyViewHolder
            //check if pick some
            if (!(myDataset[position] as PatternItem).checked) {
                item.patternHolderCheck?.visibility = View.INVISIBLE
            } else {
                item.patternHolderCheck?.visibility = View.VISIBLE
            }

            // The value is a file name under the assets' pattern folder, and open throws if that
            // file is missing.
            val stream = activity.assets.open("pattern/" + (myDataset[position] as PatternItem).value)
            val working_image = Drawable.createFromStream(stream, null)

            // The decoded Drawable, not the stream, is handed to Glide, which fits it inside the
            // image view.
            Glide.with(activity)
                .load(working_image)
                .fitCenter()
                .into(item.patternHolderView!!)
            stream.close()
            item.newView?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The position is the one captured when this row was bound.
                    listener.returnPatternNumber(position)
                }
            })
        }
    }
    override fun getItemCount(): Int {
        return myDataset.size
    }
}
