package com.example.photoeditorgroup4.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.models.FontItem

class MyFontAdapter(
    private val myDataset: ArrayList<FontItem>,
    private val listener: FontListener
) : RecyclerView.Adapter<MyFontAdapter.MyViewHolder>() {
    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val fontName: TextView = view.findViewById(R.id.fontName)
        val fontChosen: ImageView = view.findViewById(R.id.fontChosenMark)
    }

    interface FontListener {
        fun itemClicked(adapterNum: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.layout_font_listitem, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.fontName.typeface = myDataset[position].typeface
        holder.fontChosen.visibility = if (myDataset[position].chosen) View.VISIBLE else View.INVISIBLE
        holder.view.setOnClickListener { listener.itemClicked(position) }
    }

    override fun getItemCount(): Int {
        return myDataset.size
    }
}
