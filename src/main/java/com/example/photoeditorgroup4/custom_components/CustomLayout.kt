package com.example.photoeditorgroup4.custom_components

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Base of the elements added over the photo: the gesture state that TouchHendler keeps for each.
 */
open class CustomLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // drag: offset from the finger to the element
    var dX = 0f
    var dY = 0f
    // rotate: last touch point and the element's center, in screen coordinates
    var spX = 0f
    var spY = 0f
    var centerX = 0f
    var centerY = 0f
    var mAngle = 0f
    var firstTouch = false
    // scale: finger distance and ratio when the gesture began, and the current ratio
    var mBaseDist = 0f
    var mBaseRatio = 1f
    var mRatio = 1f
    // finger distance, in pixels, that doubles or halves the ratio
    val STEP = 200f
    var startingSize = 0
    var currentSize = 0
    var wandH = 0
}
