/*
 * Lists color swatches in a RecyclerView, each drawn by tinting a shared drawable mask with the
 * item's color. createViewHolder inflates the swatch row. After the parent class's bind, bind
 * shows the check mark from the item's checked flag, wires a tap to the listener with the
 * position, and builds the swatch bitmap. Only positions holding a ColorItem are filled here, and
 * other entries in the shared list are left to the parent class.
 */
package com.example.photoeditorgroup4.adapter

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.models.ColorItem

class MyColorAdapter(
    private val activity: Activity,
    private val myDataset: ArrayList<Any>,
    private val listener: ColorChangeListener,
    nativeAdSettings: NativeAdSettings,
    isBigNative: Boolean
) : AdapterWithNative(activity, myDataset, nativeAdSettings, isBigNative) {
    /**
     * Holds the swatch image and the check-mark image found in the inflated row.
     */
    class MyViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var colorField: ImageView? = null
        var colorPicked: ImageView? = null
        init {
            colorField = view.findViewById<ImageView>(R.id.colorholder)
            colorPicked = view.findViewById<ImageView>(R.id.colorcheckholder)
        }
    }
    /**
     * Tells the owner which position was tapped; the adapter itself never changes any checked
     * flag.
     */
    interface ColorChangeListener {
        fun itemClicked(adapterNum: Int)
    }

    override fun createViewHolder(
        inflater: LayoutInflater, parent: ViewGroup?,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val adapterLayout = LayoutInflater.from(parent?.context)
            .inflate(R.layout.layout_color_listitem, parent, false)
        return MyViewHolder(adapterLayout)
    }
    override fun bind(holder: RecyclerView.ViewHolder?, position: Int) {
        super.bind(holder, position)
        // Entries that are not ColorItem skip all of the work below, and the cast on the next line
        // assumes a ColorItem position was given a MyViewHolder.
        if (myDataset[position] is ColorItem) {
            val item = holder as MyColorAdapter.MyViewHolder
            //check if pick some color
            if (!(myDataset[position] as ColorItem).checked) {
                // INVISIBLE rather than GONE keeps the check mark's space, so the swatch does not
                // shift when an item becomes checked.
                item.colorPicked?.visibility = View.INVISIBLE
            }
            else {
                item.colorPicked?.visibility = View.VISIBLE
            }
            //listen click on view
            item.colorField?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The position is the one captured when this row was bound.
                    listener.itemClicked(position)
                }
            })

            var bitmap = Bitmap.createBitmap(
                120,
                120, Bitmap.Config.ARGB_8888
            )

            try {
                // The value is parsed as a decimal int holding ARGB, so a string such as "#FF0000"
                // throws and the swatch falls back to black.
                bitmap.eraseColor(Integer.parseInt((myDataset[position] as ColorItem).value))
            }
            catch (e: Exception) {
                bitmap.eraseColor(Color.BLACK)
            }

            var mask = BitmapFactory.decodeResource(
                activity.resources,
                activity.resources.getIdentifier("color_mask", "drawable", activity.packageName)
            )


            // The result is sized to the mask, so the swatch takes the mask's size and shape
            // rather than the 120x120 square's.
            val resultBitmap = Bitmap.createBitmap(mask.width, mask.height, Bitmap.Config.ARGB_4444)
            val mCanvas = Canvas(resultBitmap)
            val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)

            mCanvas.drawBitmap(mask, Matrix(), paint)

            val matrix = Matrix()
            // For example, a 60x60 mask gives factors of 0.5 and 0.5, so the 120x120 color square
            // is shrunk to cover the mask exactly.
            val scalefactorX = mask.width.toFloat() / bitmap.width
            val scalefactorY = mask.height.toFloat() / bitmap.height

            matrix.postScale(scalefactorX, scalefactorY)
            // SRC_IN keeps the color only where the mask already drew opaque pixels, cutting the
            // square to the mask's shape.
            paint.xfermode = (PorterDuffXfermode(PorterDuff.Mode.SRC_IN))
            mCanvas.drawBitmap(bitmap.copy(bitmap.config, true), matrix, paint)

            item.colorField?.setImageBitmap(resultBitmap)
        }
    }
    override fun getItemCount(): Int {
        return myDataset.size
    }
}
