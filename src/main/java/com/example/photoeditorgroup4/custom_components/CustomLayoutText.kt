/*
 * Hosts a text view inside an inflated layout that also holds mirror, scale and rotate handles.
 * The mirror handle flips the text through MyTextview.invertText. Touches on the scale and rotate
 * handles are passed to DataHolder.TH when it is set, tagged "scale" or "rotate" and with this
 * layout, and are consumed. focus and unFocus show or hide all three handles together.
 */
package com.example.photoeditorgroup4.custom_components

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.helpers.DataHolder

import kotlin.jvm.JvmOverloads

class CustomLayoutText  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr : Int = 0
) : CustomLayout(context, attrs, defStyleAttr) {
    val textView: MyTextview
    private val mirrorButton: ImageView
    private val scaleButton: ImageView
    private val rotateButton: ImageView


    init {
        // The layout is inflated with this as its root, so the findViewById calls below search its
        // children, and each id must exist in custom_layout_text.
        ConstraintLayout.inflate(context, R.layout.custom_layout_text,this)
        textView = findViewById(R.id.customLayoutTextHolder)
        mirrorButton = findViewById(R.id.customLayoutMirror)
        scaleButton = findViewById(R.id.customLayoutScale)
        rotateButton = findViewById(R.id.customLayoutRotate)
        wandH = mirrorButton.width
        mirrorButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                textView.invertText()
            }
        })
        scaleButton.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // Returning true consumes every event, even when DataHolder.TH is null, so this
                // handle keeps receiving the rest of the gesture.
                DataHolder.TH?.handleEvent(event,"scale",this@CustomLayoutText)
                return true
            }
        })
        rotateButton.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                DataHolder.TH?.handleEvent(event,"rotate",this@CustomLayoutText)
                return true
            }
        })
    }

    /**
     * Scales the whole layout and gives each handle the inverse, so the handles keep their
     * on-screen size. For example, scale 2 sets each handle to 0.5, and 2 × 0.5 = 1.
     */
    fun setScale(scale: Float){
        scaleX = scale
        scaleY = scale
        scaleButton.scaleX = 1/scale
        rotateButton.scaleX = 1/scale
        scaleButton.scaleY = 1/scale
        rotateButton.scaleY = 1/scale
        mirrorButton.scaleY = 1/scale
        mirrorButton.scaleX = 1/scale
        Log.i("scale","textview.y:${textView.y}")

    }
    fun setFont(typeface: Typeface) {
        textView.typeface = typeface

    }

    fun setText(text: String) {
        textView.text = text
    }

    /**
     * INVISIBLE keeps the handles' space in the layout, so hiding them does not shift the text.
     */
    fun unFocus(){
        mirrorButton.visibility = View.INVISIBLE
        scaleButton.visibility = View.INVISIBLE
        rotateButton.visibility = View.INVISIBLE
    }

    fun focus(){
        mirrorButton.visibility = View.VISIBLE
        scaleButton.visibility = View.VISIBLE
        rotateButton.visibility = View.VISIBLE
    }

}
