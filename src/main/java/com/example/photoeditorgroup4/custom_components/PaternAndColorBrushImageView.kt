/*
 * Lets the user paint over an image with a tiled pattern brush, a solid color brush or an eraser,
 * keeping strokes in an offscreen bitmap the size of the view. initComponents builds that bitmap,
 * its canvas and the three paints, once the view has a nonzero size. Each draw, while
 * DataHolder.brushMode is on, strokes destPath onto the bitmap with the paint chosen by
 * DataHolder.typeOfBrush, then draws the bitmap over the image.
 */
package com.example.photoeditorgroup4.custom_components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import com.example.photoeditorgroup4.helpers.DataHolder
import com.example.photoeditorgroup4.models.ColorItem
import java.io.IOException
import java.io.InputStream

class PaternAndColorBrushImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImageView(context, attrs, defStyleAttr) {
    /**
     * Offscreen stroke layer; null until initComponents runs, so onDraw shows nothing before then.
     */
    var destBitmap: Bitmap? = null
    var destCanvas: Canvas? = null
    var erasePaint: Paint = Paint()
    var brushPaint: Paint = Paint()
    var colorPaint: Paint = Paint()
    var destPath: Path = Path()
    var localColor: Int = 0
    var localPattern: String = "pattern_1.png"
    var localSize: Int = 0


    fun initComponents() {

        // Bitmap.createBitmap rejects a zero width or height, so this must run after layout.
        destBitmap = Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        destCanvas = Canvas()
        destCanvas?.setBitmap(destBitmap)
        destCanvas?.drawBitmap(destBitmap!!, 0f, 0f, null)

        // Adding Eraser Paint
        erasePaint.apply {
            // With DST_IN, destination alpha is multiplied by source alpha, so a zero-alpha stroke
            // clears painted pixels back to transparent.
            this.alpha = 0
            this.isAntiAlias = true
            this.style = Paint.Style.STROKE
            this.strokeJoin = Paint.Join.ROUND
            this.strokeCap = Paint.Cap.ROUND
            this.strokeWidth = 55f
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        }

        val inputStream: InputStream = context.assets.open("pattern/pattern_1.png")
        val d = Drawable.createFromStream(inputStream, null)
        // The asset is scaled to 250 by 250 and repeated both ways, so the pattern tiles at a
        // fixed scale whatever the stroke width.
        val bitmap = d.toBitmap(250, 250, null)
        val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        brushPaint.apply {
            this.style = Paint.Style.STROKE
            this.shader = shader
            this.isAntiAlias = true
            this.strokeJoin = Paint.Join.ROUND
            this.strokeCap = Paint.Cap.ROUND
            this.strokeWidth = 55f
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }
        inputStream.close()

        colorPaint.apply {
            this.isAntiAlias = true
            this.style = Paint.Style.STROKE
            this.strokeJoin = Paint.Join.ROUND
            this.strokeCap = Paint.Cap.ROUND
            this.strokeWidth = 55f
            // DataHolder.myDatasetColors must hold an entry at index localColor.
            this.color = (DataHolder.myDatasetColors[localColor] as ColorItem).value.toInt()
            this.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        }
    }

    override fun onDraw(canvas: Canvas?) {
        if (DataHolder.brushMode){
            // Any other typeOfBrush draws no stroke, but the existing layer is still shown.
            if (DataHolder.typeOfBrush == "pattern" ){
                destCanvas?.drawPath(destPath, brushPaint)
            } else if (DataHolder.typeOfBrush == "eraser" ) {
                destCanvas?.drawPath(destPath, erasePaint)
            } else if (DataHolder.typeOfBrush == "color" ) {
                destCanvas?.drawPath(destPath, colorPaint)
            }

        }
        // draw the painted bitmap onto the view's canvas
            destBitmap?.let { canvas?.drawBitmap(it, 0f,0f, null) }
    }

    // Clear the canvas
    fun clearCanvas() {
        destBitmap?.recycle()

        // Replaced by a blank bitmap of the current view size; destCanvas is only retargeted if
        // initComponents already created it.
        destBitmap =  Bitmap.createBitmap(
            width,
            height,
            Bitmap.Config.ARGB_8888
        )
        destCanvas?.setBitmap(destBitmap)
        invalidate()
    }

    @Throws(IOException::class)
    fun setPattern(patternName: String) {
        // use closes the stream even if decoding fails; a missing asset throws before the shader
        // changes.
        val d = context.assets.open("pattern/${patternName}").use { Drawable.createFromStream(it, null) }
        val bitmap = d.toBitmap(250, 250, null)
        val shader = BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
        brushPaint.shader = shader
        localPattern = patternName
    }

    fun setColor(number: Int) {
        colorPaint.color =  (DataHolder.myDatasetColors[number] as ColorItem).value.toInt()
        localColor = number
    }

    fun setSize(size: Int) {
        localSize = size
        // Fifteen pixels per step: size 0 gives 15, size 2 gives 45, replacing the initial 55 on
        // all three brushes.
        colorPaint.strokeWidth = 15f*(1+localSize)
        brushPaint.strokeWidth = 15f*(1+localSize)
        erasePaint.strokeWidth = 15f*(1+localSize)
    }




}
