/*
 * Turns touch events into edits of on-screen elements. A dragged element follows the finger, and
 * rotate and scale gestures reuse the element's stored pivot and base distance. Brush and eraser
 * strokes extend a path on the target view. The handleEvent overloads pick a path from the
 * DataHolder mode flags or an action string. The fields hold per-gesture state between events, so
 * DOWN must come before MOVE. The drag handler's DOWN also sets notUsedScreen, which the rotate
 * branch later adds to the pivot's Y; until a drag starts, that offset is 0.
 */
package com.example.photoeditorgroup4.custom_components

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.helpers.DataHolder
import kotlin.math.atan2
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * maxHeight and maxWidth bound the element's centre during a drag, in the same units as the
 * layout's x and y.
 */
class TouchHendler(val activity: Activity, private val maxHeight: Int, private val maxWidth: Int) {
    var displayMetrics = DisplayMetrics()
    private var displayHeight: Int
    private var displayWidth: Int

    private var x = 0f
    private var y = 0f

    val INVALID_POINTER_ID = -1
    /**
     * Pointer ids for the first and second finger; INVALID_POINTER_ID marks a finger that is not
     * down.
     */
    var ptrID1 = 0
    var ptrID2 = 0

    /**
     * Vertical gap between raw screen Y and the elements container's coordinates, measured on each
     * drag DOWN.
     */
    var notUsedScreen = 0f

    init {
        val windowManager = activity.getWindowManager()
        val display = windowManager.getDefaultDisplay()
        display.getMetrics(displayMetrics)

        displayHeight = displayMetrics.heightPixels
        displayWidth = displayMetrics.widthPixels

        ptrID2 = INVALID_POINTER_ID
    }


    fun handleEvent(event: MotionEvent, layout: ConstraintLayout) {
        // In eraser mode the layout must be a CustomLayoutSticker, or the cast throws.
        if (DataHolder.eraserMode) {
            val eraser = layout as CustomLayoutSticker
            handleEventEraser(event, eraser.eraserView)
        } else {
            if(layout is CustomLayout) {
                handleEventText(event, layout)
            }
        }
    }

    fun handleEvent(event: MotionEvent, view: PaternAndColorBrushImageView) {
        if (DataHolder.brushMode) {
            handleEventBrush(event, view)
        }


    }

    /**
     * A DOWN starts the path with a one-pixel segment, so a tap with no movement still leaves a
     * mark. UP clears the path. Any other action returns before invalidate, so nothing is redrawn
     * for it.
     */
    fun handleEventEraser(event: MotionEvent, view: MyStickerEraserView2) {
        x = event.x
        y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                view.destPath.moveTo(x, y)
                view.destPath.lineTo((x + 1), y)
            }
            MotionEvent.ACTION_MOVE -> view.destPath.lineTo(x, y)
            MotionEvent.ACTION_UP ->
                view.destPath.reset()
            else -> return
        }
        view.invalidate()

    }

    fun handleEventBrush(event: MotionEvent, view: PaternAndColorBrushImageView) {
        x = event.x
        y = event.y

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val mainPatternSubmenu = activity.findViewById<ConstraintLayout>(R.id.mainPatternSubmenu)
                val mainPatternJezicak = activity.findViewById<ImageView>(R.id.mainPatternJezicak)
                // The pattern submenu and its tab stay hidden while the stroke is drawn and come
                // back on UP.
                mainPatternSubmenu.visibility = View.INVISIBLE
                mainPatternJezicak.visibility = View.INVISIBLE
                view.destPath.moveTo(x, y)
                view.destPath.lineTo((x + 1), y)
            }
            MotionEvent.ACTION_MOVE -> view.destPath.lineTo(x, y)
            MotionEvent.ACTION_UP -> {
                val mainPatternSubmenu = activity.findViewById<ConstraintLayout>(R.id.mainPatternSubmenu)
                mainPatternSubmenu.visibility = View.VISIBLE
                val mainPatternJezicak = activity.findViewById<ImageView>(R.id.mainPatternJezicak)
                mainPatternJezicak.visibility = View.VISIBLE
                view.destPath.reset()
            }
            else -> return
        }
        view.invalidate()
    }

    fun handleEvent(event: MotionEvent, action: String, layout: ConstraintLayout) {
        if(action == "rotate") {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // The start point and pivot are kept in raw screen coordinates, so each MOVE
                    // can measure how far the finger turned around the element's centre.
                    val c = layout as CustomLayout
                    c.spX = event.rawX
                    c.spY = event.rawY


                    // X and Y are already in layout coordinate, so centerX and CenterY need to be transformed:

                    c.centerX = c.x + (c.getWidth() / 2) + (activity.findViewById<ConstraintLayout>(R.id.mainElementsContainer).x)
                    c.centerY = (activity.findViewById<ConstraintLayout>(R.id.mainElementsContainer).y) + c.y + ((c.getHeight() / 2).toFloat())

                    c.mAngle = 0f
                    c.firstTouch = true


                }
                MotionEvent.ACTION_MOVE -> {
                    val currX = event.rawX
                    val currY = event.rawY
                    val c = layout as CustomLayout
                    // This is the angle between centre-to-previous-point and
                    // centre-to-current-point. Because spX and spY advance on every MOVE, each
                    // event adds only the small turn since the last one.
                    c.mAngle = angleBetweenLines(c.centerX, (c.centerY+notUsedScreen), c.spX,c.spY,  c.centerX, (c.centerY+notUsedScreen), currX,currY)
                    // Precedence gives -mAngle + (rotation % 360). A zero-length animation applies
                    // the new rotation at once.
                    val anim: ObjectAnimator = ObjectAnimator.ofFloat(c, "rotation", -c.mAngle + c.rotation % 360)
                    anim.duration = 0
                    anim.start()
                    c.spX = currX
                    c.spY = currY
                }
            }
        } else if(action == "scale") {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    (layout as CustomLayout).mBaseDist = getDistance(event, layout).toFloat()
                    layout.mBaseRatio = layout.mRatio
                }
                MotionEvent.ACTION_MOVE -> {
                    if( layout is CustomLayoutText){
                        val delta = getDistance(event, layout) - layout.mBaseDist
                        // The ratio grows by a power of two per STEP of added distance. For
                        // example, a delta of one STEP doubles mBaseRatio: 1.0 becomes 2.0, which
                        // the text clamp then caps at 1.5.
                        val change = 2.0.pow((delta / layout.STEP).toDouble()).toFloat()
                        layout.mRatio = kotlin.math.min(1.5f, kotlin.math.max(0.8f, layout.mBaseRatio * change))
                        layout.setScale(layout.mRatio)
                        layout.currentSize = (layout.startingSize.toFloat() * layout.mRatio).toInt()
                    }else if( layout is CustomLayoutSticker){
                        val delta = getDistance(event, layout) - layout.mBaseDist
                        val change = 2.0.pow((delta / layout.STEP).toDouble()).toFloat()
                        // Stickers use a tighter range, 0.3 to 0.75. currentSize is startingSize
                        // times the clamped ratio, truncated.
                        layout.mRatio = kotlin.math.min(0.75f, kotlin.math.max(0.3f, layout.mBaseRatio * change))
                        layout.setScale(layout.mRatio)
                        layout.currentSize = (layout.startingSize.toFloat() * layout.mRatio).toInt()
                    }



                }
            }
        }
    }

    private fun handleEventText(event: MotionEvent, layout: CustomLayout) {
        val action = event.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                ptrID1 = event.getPointerId(0)
                // The offset from the touch to the element's origin is kept, so the element moves
                // without jumping to the finger.
                layout.dX = layout.x - event.rawX
                layout.dY = layout.y - event.rawY

                // vertical offset between raw screen coordinates and the elements container
                notUsedScreen = event.rawY - (event.y + activity.findViewById<ConstraintLayout>(R.id.mainElementsContainer).y)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // Lifting the pointer at index 0 clears the first id. The second id is cleared on
                // any pointer-up.
                if (event.actionIndex == 0) ptrID1 = INVALID_POINTER_ID
                ptrID2 = INVALID_POINTER_ID
            }
            MotionEvent.ACTION_POINTER_DOWN -> ptrID2 = event.getPointerId(event.actionIndex)
            MotionEvent.ACTION_MOVE -> {
                val x = event.rawX + layout.dX
                val y = event.rawY + layout.dY
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 == INVALID_POINTER_ID) {
                    // Each axis is checked on its own: the element moves on X only while its
                    // centre stays strictly between 0 and maxWidth, and the same holds for Y with
                    // maxHeight. The single-finger and two-finger branches apply the same rule.
                    if (x + layout.width / 2 > 0 && x + layout.width / 2 < maxWidth) layout.animate()
                        .x(x)
                        .setDuration(0)
                        .start()
                    if (y + layout.height / 2 > 0 && y + layout.height / 2 < maxHeight) layout.animate()
                        .y(y)
                        .setDuration(0)
                        .start()
                }
                if (ptrID1 != INVALID_POINTER_ID && ptrID2 != INVALID_POINTER_ID) {
                    if (x + layout.width / 2 > 0 && x + layout.width / 2 < maxWidth) layout.animate()
                        .x(x)
                        .setDuration(0)
                        .start()
                    if (y + layout.height / 2 > 0 && y + layout.height / 2 < maxHeight) layout.animate()
                        .y(y)
                        .setDuration(0)
                        .start()

                }

                Log.i("size", "Sam u pravu touch? ${event.rawY-(event.y+activity.findViewById<ConstraintLayout>(R.id.mainElementsContainer).y)}")
            }
            MotionEvent.ACTION_UP -> ptrID1 = INVALID_POINTER_ID
            else -> {
            }
        }
    }


    /**
     * Kotlin's % keeps the dividend's sign, so -30 stays -30 and 370 becomes 10.
     */
    internal fun ClipAngleTo0_360(angle: Float): Float {
        return angle % 360.0f
    }

    internal fun findAngleDelta(angle1: Float, angle2: Float): Float {
        val clipAngle1 = ClipAngleTo0_360(angle1)
        val clipAngle2 = ClipAngleTo0_360(angle2)
        var result = clipAngle1 - clipAngle2
        // Wraps the difference into -180..180. For example, 170 minus -170 gives 340, which
        // becomes -20, the shorter way round.
        result = if ((result < -180.0f)) result + 360.0f else if (result > 180.0f) result - 360.0f else result
        return result
    }

    private fun angleBetweenLines(
        fx1: Float,
        fy1: Float,
        fx2: Float,
        fy2: Float,
        sx1: Float,
        sy1: Float,
        sx2: Float,
        sy2: Float
    ): Float {
        // atan2 takes the vector from the second point to the first, here from the touch to the
        // centre, for each line.
        val angle1 = atan2((fy1 - fy2).toDouble(), (fx1 - fx2).toDouble())
        val angle2 = atan2((sy1 - sy2).toDouble(), (sx1 - sx2).toDouble())

        val delta = findAngleDelta(
            Math.toDegrees(angle1).toFloat(),
            Math.toDegrees(angle2).toFloat()
        )
        return delta
    }

    /**
     * Converts radians to degrees by the 180/π factor.
     */
    private fun toDegrees(s: Double): Double {
        return s * 180.0 / Math.PI
    }

    /**
     * Divides by the system display density and truncates. At a density of 2.0, 100.dp is 50 and
     * 100.px is 200.
     */
    val Int.dp: Int
        get() = (this / Resources.getSystem().displayMetrics.density).toInt()


    val Int.px: Int
        get() = (this * Resources.getSystem().displayMetrics.density).toInt()

    private fun getMidpoint(a: Float, b: Float): Float {
        return (a + b) / 2
    }

    /**
     * Measures from the touch to the element's centre in screen coordinates. The centre sum is
     * truncated to Int before subtracting, and the result is truncated again.
     */
    private fun getDistance(event: MotionEvent, layout: ConstraintLayout): Int {
        val touch1 = event.rawX - (layout.x + layout.width/2 + activity.findViewById<ConstraintLayout>(R.id.mainElementsContainer).x).toInt()
        val touch2 = event.rawY - (layout.y + layout.height/2 + activity.findViewById<ConstraintLayout>(R.id.mainElementsContainer).y).toInt()
        return sqrt((touch1 * touch1 + touch2 * touch2).toDouble()).toInt()
    }

}
