package com.example.photoeditorgroup4.adapter

import android.app.Activity
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.photoeditorgroup4.R

class MyFrameAdapter(
    private val activity: Activity,
    private val myDataset: ArrayList<Any>,
    private val listener: FrameChosenListener,
    nativeAdSettings: NativeAdSettings,
    isBigNative: Boolean
) : AdapterWithNative(activity, myDataset, nativeAdSettings, isBigNative) {
    class MyViewHolder(val view: ImageView) : RecyclerView.ViewHolder(view)

    interface FrameChosenListener {
        fun returnFrameNumber(adapterNum: Int)
    }

    override fun createViewHolder(
        inflater: LayoutInflater, parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return MyViewHolder(inflater.inflate(R.layout.layout_frame_listitem, parent, false) as ImageView)
    }

    override fun bind(holder: RecyclerView.ViewHolder?, position: Int) {
        super.bind(holder, position)
        // Frame entries are the file names under assets/frames.
        val name = myDataset[position] as? String ?: return
        val item = holder as MyViewHolder
        activity.assets.open("frames/$name").use { item.view.setImageBitmap(BitmapFactory.decodeStream(it)) }
        item.view.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                listener.returnFrameNumber(position)
            }
        })
    }

    override fun getItemCount(): Int {
        return myDataset.size
    }
}
