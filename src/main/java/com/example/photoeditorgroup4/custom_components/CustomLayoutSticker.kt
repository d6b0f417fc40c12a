package com.example.photoeditorgroup4.custom_components

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.helpers.DataHolder

/**
 * Picture sticker: a MyStickerEraserView2 with the mirror, scale and rotate handles of
 * custom_layout_sticker, shown only while the sticker is focused.
 */
class CustomLayoutSticker(context: Context, sticker: Bitmap) : CustomLayout(context) {
    val eraserView = MyStickerEraserView2(sticker, context)
    private val handles: List<ImageView>

    init {
        inflate(context, R.layout.custom_layout_sticker, this)
        findViewById<FrameLayout>(R.id.customLayoutStickerHolder)
            .addView(eraserView, ViewGroup.LayoutParams(sticker.width, sticker.height))
        val mirrorButton = findViewById<ImageView>(R.id.customLayoutMirror)
        val scaleButton = findViewById<ImageView>(R.id.customLayoutScale)
        val rotateButton = findViewById<ImageView>(R.id.customLayoutRotate)
        handles = listOf(mirrorButton, scaleButton, rotateButton)
        mirrorButton.setOnClickListener { eraserView.mirror() }
        scaleButton.setOnTouchListener { _, event ->
            DataHolder.TH?.handleEvent(event, "scale", this)
            true
        }
        rotateButton.setOnTouchListener { _, event ->
            DataHolder.TH?.handleEvent(event, "rotate", this)
            true
        }
        // Stickers are scaled within 0.3..0.75 of their picture's size.
        mRatio = 0.5f
        setScale(mRatio)
    }

    /** The handles get the inverse scale, so they keep their size on screen. */
    fun setScale(scale: Float) {
        scaleX = scale
        scaleY = scale
        handles.forEach {
            it.scaleX = 1 / scale
            it.scaleY = 1 / scale
        }
    }

    fun unFocus() = handles.forEach { it.visibility = View.INVISIBLE }

    fun focus() = handles.forEach { it.visibility = View.VISIBLE }
}
