package com.example.photoeditorgroup4.custom_components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View

import com.example.photoeditorgroup4.helpers.DataHolder

import kotlin.jvm.JvmOverloads

/**
 * Works on a copy of the sticker in destBitmap and erases from that copy along destPath. rawBitmap
 * is only read, never drawn onto.
 */
class MyStickerEraserView2 @JvmOverloads constructor(
    stickerValue: Bitmap,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    var destPath:Path
    var rawBitmap: Bitmap? = null
    var destPaint: Paint
    var destBitmap: Bitmap? = null
    var destCanvas: Canvas? = null
    // destBitmap as it was before the stroke in destPath; null between strokes.
    private var strokeBase: Bitmap? = null


    init {
        rawBitmap = stickerValue
        destPath = Path()
        destPaint = Paint()
        destBitmap = Bitmap.createBitmap(stickerValue.width,stickerValue.height,Bitmap.Config.ARGB_8888)
        destCanvas = Canvas()
        this.destCanvas?.setBitmap(destBitmap)
        destCanvas?.drawBitmap(rawBitmap!!,0f,0f,null)
        // With DST_IN the destination keeps its alpha multiplied by the source alpha, so this
        // zero-alpha stroke clears every pixel it covers. The blur mask feathers the stroke's
        // edge, and pixels outside the stroke are untouched.
        this.destPaint.alpha = 0x0
        destPaint.isAntiAlias = true
        destPaint.style = Paint.Style.STROKE
        destPaint.strokeJoin = Paint.Join.ROUND
        destPaint.strokeCap = Paint.Cap.ROUND
        destPaint.strokeWidth = 25f
        destPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        destPaint.maskFilter = BlurMaskFilter(10f, BlurMaskFilter.Blur.NORMAL)
    }

    override fun onDraw(canvas: Canvas?) {
        // Stroke width is 14 per unit of eraser radius, and the blur is that width divided by
        // hardness. For example, radius 2 with hardness 0.5 gives width 28 and blur 56. The whole
        // path is replayed every frame onto the bitmap as it was before the stroke, so a stroke
        // clears each pixel once, however many frames it takes.
        destPaint.strokeWidth = (DataHolder.eraserRadius * 14).toFloat()
        destPaint.maskFilter =
            BlurMaskFilter(
                DataHolder.eraserRadius * 14 * (1f / DataHolder.eraserHardness),
                BlurMaskFilter.Blur.NORMAL
            )
        if (destPath.isEmpty) strokeBase = null
        else if (strokeBase == null) strokeBase = destBitmap!!.copy(Bitmap.Config.ARGB_8888, false)
        else {
            destBitmap!!.eraseColor(0)
            destCanvas?.drawBitmap(strokeBase!!, 0f, 0f, null)
        }
        destCanvas?.drawPath(destPath, destPaint)
        canvas?.drawBitmap(destBitmap!!, 0f, 0f, null)
    }

    // Flips the erased bitmap horizontally and rebinds the drawing canvas to it
    fun mirror() {
        val matrix = Matrix()
        matrix.preScale(-1f, 1f)
        val flipped =
            Bitmap.createBitmap(destBitmap!!, 0, 0, destBitmap!!.width, destBitmap!!.height, matrix, false)
        destBitmap = flipped
        // The old canvas still targets the previous bitmap, so a new canvas is bound to the
        // flipped copy for later erasing.
        destCanvas = Canvas()
        destCanvas?.setBitmap(flipped)
        destCanvas?.drawBitmap(flipped,0f,0f,null)
        strokeBase = null
        invalidate()
    }




}
