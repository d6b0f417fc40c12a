package com.example.photoeditorgroup4.activitys

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.ToggleButton
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.adapter.AdapterWithNative
import com.example.photoeditorgroup4.adapter.MyColorAdapter
import com.example.photoeditorgroup4.adapter.MyStickerAdapter
import com.example.photoeditorgroup4.custom_components.CustomLayout
import com.example.photoeditorgroup4.custom_components.CustomLayoutSticker
import com.example.photoeditorgroup4.custom_components.CustomLayoutText
import com.example.photoeditorgroup4.custom_components.MyTextview
import com.example.photoeditorgroup4.custom_components.PaternAndColorBrushImageView
import com.example.photoeditorgroup4.custom_components.TouchHendler
import com.example.photoeditorgroup4.dialogs.EraserDialog
import com.example.photoeditorgroup4.dialogs.FontDialog
import com.example.photoeditorgroup4.dialogs.FrameDialog
import com.example.photoeditorgroup4.dialogs.PatternDialog
import com.example.photoeditorgroup4.dialogs.SimpleQuitDialog
import com.example.photoeditorgroup4.helpers.DataHolder
import com.example.photoeditorgroup4.models.ColorItem

/**
 * The editor: the cropped photo with a brush layer and a frame over it, and the stickers and texts
 * added on top, all in mainElementsContainer.
 */
class MainActivity : AppCompatActivity(), FrameDialog.FrameNumberSelected, PatternDialog.PatternSelected,
    EraserDialog.eraserListener, FontDialog.FontChosen, SimpleQuitDialog.SimpleQuitDialogChoise {

    // No ad is loaded on this screen: the dialogs' ad rows stay empty.
    val mNativeAds: MutableList<Any> = mutableListOf()
    private lateinit var container: ConstraintLayout
    private lateinit var brushView: PaternAndColorBrushImageView
    private lateinit var submenus: List<View>
    private var focused: CustomLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        container = findViewById(R.id.mainElementsContainer)
        brushView = findViewById(R.id.mainBrushView)
        DataHolder.brushMode = false
        DataHolder.eraserMode = false
        DataHolder.BCimage?.let {
            findViewById<ImageView>(R.id.mainImage).setImageBitmap(it)
            (container.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "${it.width}:${it.height}"
        }
        container.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                container.viewTreeObserver.removeOnGlobalLayoutListener(this)
                DataHolder.TH = TouchHendler(this@MainActivity, container.height, container.width)
                brushView.initComponents()
            }
        })
        brushView.setOnTouchListener { _, event ->
            DataHolder.TH?.handleEvent(event, brushView)
            DataHolder.brushMode
        }
        submenus = listOf(R.id.mainPatternSubmenu, R.id.mainStickerSubmenu, R.id.mainTextSubmenu).map { findViewById(it) }
        initBrushMenu()
        initStickerMenu()
        initTextMenu()
        findViewById<Button>(R.id.mainFrameBtn).setOnClickListener {
            FrameDialog(this, this, mNativeAds).show(supportFragmentManager, "frames")
        }
    }

    /** Shows one submenu, or none when it is already open; the brush draws only while its menu is open. */
    private fun toggleSubmenu(submenu: View) {
        val open = submenu.visibility != View.VISIBLE
        submenus.forEach { it.visibility = View.GONE }
        if (open) submenu.visibility = View.VISIBLE
        DataHolder.brushMode = open && submenu.id == R.id.mainPatternSubmenu
        findViewById<View>(R.id.mainPatternJezicak).visibility = if (DataHolder.brushMode) View.VISIBLE else View.GONE
    }

    private fun initBrushMenu() {
        findViewById<Button>(R.id.mainBrushBtn).setOnClickListener { toggleSubmenu(submenus[0]) }
        findViewById<Button>(R.id.mainPatternBtn).setOnClickListener {
            PatternDialog(this, this, mNativeAds).show(supportFragmentManager, "patterns")
        }
        findViewById<Button>(R.id.mainEraserBtn).setOnClickListener { DataHolder.typeOfBrush = "eraser" }
        findViewById<Button>(R.id.mainClearBtn).setOnClickListener { brushView.clearCanvas() }
        onSeek(R.id.mainBrushSize) { brushView.setSize(it) }
        colorList(R.id.mainBrushColors) {
            brushView.setColor(it)
            DataHolder.typeOfBrush = "color"
        }
    }

    private fun initStickerMenu() {
        findViewById<Button>(R.id.mainStickerBtn).setOnClickListener { toggleSubmenu(submenus[1]) }
        val stickers = ArrayList<Any>(assets.list("stickers")!!.toList())
        findViewById<RecyclerView>(R.id.mainStickerList).apply {
            layoutManager = LinearLayoutManager(this@MainActivity, LinearLayoutManager.HORIZONTAL, false)
            adapter = MyStickerAdapter(this@MainActivity, stickers, object : MyStickerAdapter.StickerChosenListener {
                override fun returnStickerNumber(adapterNum: Int) {
                    val bitmap = assets.open("stickers/${stickers[adapterNum]}").use { BitmapFactory.decodeStream(it) }
                    val sticker = CustomLayoutSticker(this@MainActivity, bitmap)
                    addElement(sticker, sticker.eraserView)
                }
            }, AdapterWithNative.NativeAdSettings(), false)
        }
        val erase = findViewById<ToggleButton>(R.id.mainStickerErase)
        erase.setOnClickListener {
            if (DataHolder.eraserMode) DataHolder.eraserMode = false
            else EraserDialog(this).show(supportFragmentManager, "eraser")
            erase.isChecked = DataHolder.eraserMode
        }
    }

    private fun initTextMenu() {
        findViewById<Button>(R.id.mainTextBtn).setOnClickListener { toggleSubmenu(submenus[2]) }
        findViewById<Button>(R.id.mainTextAdd).setOnClickListener {
            val text = findViewById<EditText>(R.id.mainTextInput).text.toString()
            if (text.isNotBlank()) {
                val layout = CustomLayoutText(this)
                layout.setText(text)
                addElement(layout, layout.textView)
            }
        }
        findViewById<Button>(R.id.mainTextFont).setOnClickListener {
            focusedText()?.let { FontDialog(this, this, it.textView.localFont).show(supportFragmentManager, "fonts") }
        }
        val outline = findViewById<ToggleButton>(R.id.mainTextOutline)
        colorList(R.id.mainTextColors) { color ->
            refreshText { if (outline.isChecked) localOutlineColor = color else localColor = color }
        }
        onSeek(R.id.mainTextAlpha) { refreshText { localFontAlpha = it.toFloat() } }
        onSeek(R.id.mainOutlineSize) { refreshText { localOutlineSize = it.toFloat() } }
        onSeek(R.id.mainOutlineAlpha) { refreshText { localOutlineAlpha = it.toFloat() } }
    }

    private fun focusedText() = focused as? CustomLayoutText

    private fun refreshText(change: MyTextview.() -> Unit) {
        focusedText()?.textView?.apply {
            change()
            refresh()
        }
    }

    private fun onSeek(id: Int, change: (Int) -> Unit) {
        findViewById<SeekBar>(id).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = change(progress)
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
    }

    /** A list of DataHolder's colours whose check mark moves to the colour picked. */
    private fun colorList(id: Int, pick: (Int) -> Unit) {
        val colors = DataHolder.myDatasetColors
        val list = findViewById<RecyclerView>(id)
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = MyColorAdapter(this, colors, object : MyColorAdapter.ColorChangeListener {
            override fun itemClicked(adapterNum: Int) {
                colors.forEachIndexed { i, item -> (item as ColorItem).checked = i == adapterNum }
                list.adapter?.notifyDataSetChanged()
                pick(adapterNum)
            }
        }, AdapterWithNative.NativeAdSettings(), false)
    }

    /** Adds an element at the top of the photo, above the menus; a touch on its content focuses and moves it. */
    private fun addElement(layout: CustomLayout, content: View) {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        container.addView(layout, params)
        focus(layout)
        content.setOnTouchListener { _, event ->
            focus(layout)
            // Only stickers can be erased: a text is moved whatever the mode.
            if (layout is CustomLayoutSticker || !DataHolder.eraserMode) DataHolder.TH?.handleEvent(event, layout)
            true
        }
    }

    private fun focus(layout: CustomLayout) {
        for (i in 0 until container.childCount) {
            when (val child = container.getChildAt(i)) {
                is CustomLayoutText -> child.unFocus()
                is CustomLayoutSticker -> child.unFocus()
            }
        }
        when (layout) {
            is CustomLayoutText -> layout.focus()
            is CustomLayoutSticker -> layout.focus()
        }
        focused = layout
    }

    override fun returnNumberFrame(frameName: String) {
        val frame = findViewById<ImageView>(R.id.mainFrame)
        if (frameName == "nemaFrame") frame.setImageDrawable(null)
        else assets.open("frames/$frameName").use { frame.setImageBitmap(BitmapFactory.decodeStream(it)) }
    }

    override fun returnPatternName(patternName: String) {
        brushView.setPattern(patternName)
        DataHolder.typeOfBrush = "pattern"
    }

    override fun returnCheck(isIt: Boolean) {
        DataHolder.eraserMode = isIt
        findViewById<ToggleButton>(R.id.mainStickerErase).isChecked = isIt
    }

    override fun fontChosen(lastFontClicked: Int) {
        refreshText { localFont = lastFontClicked }
    }

    override fun shouldQuit(quit: Boolean) {
        if (quit) finish()
    }

    @Deprecated("Back asks SimpleQuitDialog first")
    override fun onBackPressed() {
        SimpleQuitDialog(this).show(supportFragmentManager, "quit")
    }
}
