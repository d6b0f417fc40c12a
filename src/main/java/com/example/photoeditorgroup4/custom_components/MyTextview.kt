/*
 * Paints multi-line text itself in two passes: a fill pass, then an outline pass that uses a
 * stroke color and width. refresh sets those values from the fonts and colors that the local*
 * fields pick out of the DataHolder lists. onDraw can mirror the canvas after invertText toggles
 * it. It also wraps its own property resets in freeze and unfreeze, so the overridden invalidate,
 * postInvalidate and requestLayout drop the requests those setters raise, and the compound padding
 * getters return the values captured by freeze. Callers set the local* fields first and then call
 * refresh.
 */
package com.example.photoeditorgroup4.custom_components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView

import com.example.photoeditorgroup4.helpers.DataHolder
import com.example.photoeditorgroup4.models.ColorItem

import java.util.WeakHashMap

import kotlin.Pair
import kotlin.jvm.JvmOverloads

class MyTextview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr) {
    /**
     * True only between freeze and unfreeze inside onDraw. While true, redraw and layout requests
     * are dropped and compound padding comes from lockedCompoundPadding.
     */
    private var frozen = false
    /**
     * Holds compound padding in left, right, top, bottom order, and the getters read it at indexes
     * 0 to 3. freeze fills it before setting frozen, so it is set whenever the getters read it.
     */
    private var lockedCompoundPadding: IntArray? = null
    private var strokeJoin: Paint.Join? = null
    private var strokeMiter = 0f

    /**
     * refresh reads this as the text alpha after truncating it to Int, so 127.9 becomes 127.
     */
    var localFontAlpha = 255f
    /**
     * Index into DataHolder.myDatasetColors for the fill color. Only that entry's red, green and
     * blue are used, and the alpha comes from localFontAlpha.
     */
    var localColor = 5
    var localFont = 0
    /**
     * refresh copies this to strokeWidth. A value of 0 makes the outline pass redraw the text in
     * the fill color.
     */
    var localOutlineSize = 0f
    var localOutlineAlpha = 255f
    var localOutlineColor = 0

    /**
     * invertText toggles this. When it is true, onDraw mirrors the text horizontally.
     */
    private var inverted = false

    fun invertText(){
        inverted = !inverted
        invalidate()
    }
    /**
     * TextView's own drawing is not called, so all text is painted here from the current layout's
     * lines. Mirroring translates by width and then flips x, so a point at x lands at width − x
     * and the text stays inside the view.
     */
    override fun onDraw(canvas: Canvas?) {
        if(inverted){
            canvas?.translate(width.toFloat(),0f)
            canvas?.scale(-1f,1f)
        }
        paint.color = textColor.value.toInt()
        paint.isAntiAlias = true
        val layout = this.layout
        val lines = text.toString()
        val lineCount = layout.lineCount
        // Layout coordinates leave out padding, so each line's left edge and baseline are shifted
        // by the total padding.
        for (i in 0 until lineCount) {
            val lineStart = layout.getLineStart(i)
            val lineEnd = layout.getLineEnd(i)
            val lineString = lines.substring(lineStart, lineEnd)
            println("Line:\t$lineString")
            val dx = layout.getLineLeft(i)
            val baseline = layout.getLineBaseline(i)
            canvas?.drawText(lineString, dx + totalPaddingLeft, (baseline + totalPaddingTop).toFloat(), paint)
        }
        // Freezing here stops the setTextColor, setCompoundDrawables and setBackgroundDrawable
        // calls below from requesting another draw or layout pass.
        freeze()
        strokeMiter = 10f
        strokeJoin = Paint.Join.MITER
        val b = background
        val p: Array<out Drawable>? = compoundDrawables
        val c = currentTextColor
        if(strokeColor !=null){
            paint.style = Paint.Style.STROKE
            paint.strokeJoin = strokeJoin
            paint.strokeMiter = strokeMiter
            paint.isAntiAlias = true
            // With a width of 0, the second pass keeps the color already on the paint, which is
            // the fill color.
            if(strokeWidth==0f){
                paint.setColor(paint.color)
            }else{
                paint.setColor(strokeColor.value.toInt())
            }
            paint.strokeWidth = strokeWidth
            val lineCount = layout.lineCount
            for (i in 0 until lineCount) {
                val lineStart = layout.getLineStart(i)
                val lineEnd = layout.getLineEnd(i)
                val lineString = lines.substring(lineStart, lineEnd)
                println("Line:\t$lineString")
                val dx = layout.getLineLeft(i)
                val baseline = layout.getLineBaseline(i)
                canvas?.drawText(lineString, dx + totalPaddingLeft, (baseline + totalPaddingTop).toFloat(), paint)
            }
            // Fill style and color are restored here so that the next frame's first pass fills
            // instead of stroking.
            paint.setColor(c)
            paint.style = Paint.Style.FILL
            setTextColor(c)
        }

        // Re-applies the drawables and background captured before drawing. Because frozen is set,
        // these calls do not schedule a new frame.
        if (p != null) {
            setCompoundDrawablesWithIntrinsicBounds(p.get(0), p.get(1), p.get(2), p.get(3))
        }
        setBackgroundDrawable(b)
        setTextColor(c)
        unfreeze()
    }
    fun freeze() {
        // Padding is captured before frozen is set, so these getter calls still return the live
        // values from super.
        lockedCompoundPadding = intArrayOf(compoundPaddingLeft, compoundPaddingRight, compoundPaddingTop, compoundPaddingBottom)
        frozen = true
    }

    fun unfreeze() {
        frozen = false
    }

    /**
     * Each color is built from the chosen list entry's red, green and blue plus the local alpha.
     * For example, red (255, 0, 0) with localFontAlpha 128 gives 0x80FF0000, which is stored as
     * the string "-2130771968". An index outside a DataHolder list throws.
     */
    fun refresh() {
        typeface = DataHolder.myDatasetFonts[localFont].typeface
        val alpha1 = localFontAlpha.toInt()
        val r = Color.red((DataHolder.myDatasetColors[localColor] as ColorItem).value.toInt())
        val g = Color.green((DataHolder.myDatasetColors[localColor] as ColorItem).value.toInt())
        val b = Color.blue((DataHolder.myDatasetColors[localColor] as ColorItem).value.toInt())
        textColor = ColorItem(Color.argb(alpha1, r, g, b).toString(), true)
        val alpha2 = localOutlineAlpha.toInt()
        val r2 = Color.red((DataHolder.myDatasetColors[localOutlineColor] as ColorItem).value.toInt())
        val g2 = Color.green((DataHolder.myDatasetColors[localOutlineColor] as ColorItem).value.toInt())
        val b2 = Color.blue((DataHolder.myDatasetColors[localOutlineColor] as ColorItem).value.toInt())
        strokeColor = ColorItem(Color.argb(alpha2,r2,g2,b2).toString(), true)
        strokeWidth = localOutlineSize
        invalidate()
    }

    private var strokeWidth = 0f
    private var strokeColor = ColorItem("-1", true)
    private var textColor = ColorItem("-1235432",true)

    private var canvasStore: WeakHashMap<String, Pair<Canvas, Bitmap>>? = null

    init {
        if (canvasStore == null) {
            canvasStore = WeakHashMap()
        }
    }

    fun setStrokeColor(strokeColor: ColorItem) {
        this.strokeColor = strokeColor
        invalidate() // Redraw
    }

    fun setStrokeWidth(strokeWidth: Float) {
        this.strokeWidth = strokeWidth
        invalidate() // Redraw
    }

    fun setTextColor(textColor: ColorItem) {
        this.textColor = textColor
        invalidate() // Redraw
    }

    /**
     * While frozen, a layout request is discarded, not deferred. A change made during onDraw is
     * laid out only on a later request.
     */
    override fun requestLayout() {
        if (!frozen) {
            super.requestLayout()
        }
    }

    override fun postInvalidate() {
        if (!frozen) {
            super.postInvalidate()
        }
    }

    override fun postInvalidate(left: Int, top: Int, right: Int, bottom: Int) {
        if (!frozen) {
            super.postInvalidate(left, top, right, bottom)
        }
    }

    override fun invalidate() {
        if (!frozen) {
            super.invalidate()
        }
    }

    /**
     * While frozen, this returns the padding captured by freeze, even if a drawable change during
     * onDraw would give a different value.
     */
    override fun getCompoundPaddingLeft(): Int {
        return if (!frozen) {
            super.getCompoundPaddingLeft()
        } else {
            lockedCompoundPadding!![0]
        }
    }

    override fun getCompoundPaddingRight(): Int {
        return if (!frozen) {
            super.getCompoundPaddingRight()
        } else {
            lockedCompoundPadding!![1]
        }
    }

    override fun getCompoundPaddingTop(): Int {
        return if (!frozen) {
            super.getCompoundPaddingTop()
        } else {
            lockedCompoundPadding!![2]
        }
    }

    override fun getCompoundPaddingBottom(): Int {
        return if (!frozen) {
            super.getCompoundPaddingBottom()
        } else {
            lockedCompoundPadding!![3]
        }
    }

}
