/*
 * Lists sticker images from the app's assets in a RecyclerView and reports the tapped position to
 * a listener. bind runs the parent class's bind first, then loads the sticker with Glide and wires
 * the tap.
 */
package com.example.photoeditorgroup4.adapter

import android.app.Activity
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.example.photoeditorgroup4.R

class MyStickerAdapter(
    private val activity: Activity,
    private val myDataset: ArrayList<Any>,
    private val listener: StickerChosenListener,
    nativeAdSettings: NativeAdSettings,
    isBigNative: Boolean
) : AdapterWithNative(activity, myDataset, nativeAdSettings, isBigNative) {
    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var stickerHolderView: ImageView? = null
        var newView: View? = null

        init {
            stickerHolderView = view.findViewById<ImageView>(R.id.stickerHolder)
            newView = view
        }
    }
    interface StickerChosenListener {
        fun returnStickerNumber(adapterNum: Int)
    }
    override fun createViewHolder(
        inflater: LayoutInflater, parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val adapterLayout = LayoutInflater.from(parent?.context)
            .inflate(R.layout.layout_listitem_sticker, parent, false)
        return MyViewHolder(adapterLayout)
    }
    override fun bind(holder: RecyclerView.ViewHolder?, position: Int) {
        super.bind(holder, position)
        // Unlike the color and pattern adapters there is no item type check here, so every
        // position is cast to MyViewHolder and loaded.
        val item = holder as MyViewHolder
        Glide.with(activity)
            .load(
                Uri.parse("file:///android_asset/stickers/${myDataset[position]}")
            )
            .fitCenter()
            .into(item.stickerHolderView!!)

        // The whole row takes the tap, and the position is the one captured when this row was
        // bound.
        item.newView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.returnStickerNumber(position)
            }
        })
    }
    override fun getItemCount(): Int {
        return myDataset.size
    }
}
