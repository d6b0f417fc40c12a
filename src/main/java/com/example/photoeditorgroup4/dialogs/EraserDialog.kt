/*
 * Shows a dialog offering five eraser sizes and reports when the user confirms one. The starting
 * size is read from DataHolder.eraserRadius into sizeSelected. onViewCreated highlights the
 * matching image and makes this fragment the click handler for the five size images, and onClick
 * moves the highlight and updates sizeSelected. Only the Done button copies sizeSelected into
 * DataHolder.eraserRadius and calls returnCheck(true) before closing, while Cancel just closes.
 * The listener is resolved lazily, so it is first looked up when Done is pressed.
 */
package com.example.photoeditorgroup4.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.example.photoeditorgroup4.R
import com.example.photoeditorgroup4.helpers.DataHolder

/**
 * When no listener is passed, the host activity must implement eraserListener, or the cast throws
 * ClassCastException on the first Done click.
 */
class EraserDialog(
    listener: eraserListener? = null
) : DialogFragment(), View.OnClickListener {
    // The system recreates a shown dialog with no arguments; the host activity is the listener then.
    private val listener: eraserListener by lazy { listener ?: requireActivity() as eraserListener }

    /**
     * Starts from the eraser's current size. Only 1 to 5 map to a size view below; any other value
     * leaves every size image unhighlighted.
     */
    private var sizeSelected = DataHolder.eraserRadius

    /**
     * Callback for the host, called here only with true and only after the chosen size has been
     * stored.
     */
    interface eraserListener {
        fun returnCheck(isIt: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run before the dialog is built, which is why the oneDialog theme is
        // applied in onCreate and not in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.oneDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment system adds the returned view to the dialog
        // itself.
        return inflater.inflate(R.layout.fragment_eraser, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Marks only the starting size and leaves the other four images as the layout defines
        // them; for example, eraserRadius 3 sets erazerSize3 to brush_size_sel.
        when (sizeSelected)
        {
            1 -> requireView().findViewById<ImageView>(R.id.erazerSize1).setImageResource(R.drawable.brush_size_sel)
            2 -> requireView().findViewById<ImageView>(R.id.erazerSize2).setImageResource(R.drawable.brush_size_sel)
            3 -> requireView().findViewById<ImageView>(R.id.erazerSize3).setImageResource(R.drawable.brush_size_sel)
            4 -> requireView().findViewById<ImageView>(R.id.erazerSize4).setImageResource(R.drawable.brush_size_sel)
            5 -> requireView().findViewById<ImageView>(R.id.erazerSize5).setImageResource(R.drawable.brush_size_sel)
        }
        // All five size images share this fragment's onClick, which tells them apart by view id.
        requireView().findViewById<ImageView>(R.id.erazerSize1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.erazerSize2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.erazerSize3).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.erazerSize4).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.erazerSize5).setOnClickListener(this)
        // Cancel discards sizeSelected: eraserRadius is not written and the listener is not
        // called.
        requireView().findViewById<ImageView>(R.id.eraserSizeCancel).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // The size is stored before the listener is notified, so a returnCheck that reads
        // DataHolder.eraserRadius sees the new size.
        requireView().findViewById<ImageView>(R.id.eraserSizeDone).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                DataHolder.eraserRadius = sizeSelected
                listener.returnCheck(true)
                dismiss()
            }
        })
    }

    /**
     * Each branch records the tapped size and redraws all five images so exactly one shows
     * brush_size_sel. A null view or any other id matches no branch and changes nothing.
     */
    override fun onClick(v: View?) {
        when(v?.id)
        {
            R.id.erazerSize1 -> {
                sizeSelected = 1
                DataHolder.brushRadius = 1
                requireView().findViewById<ImageView>(R.id.erazerSize1).setImageResource(R.drawable.brush_size_sel)
                requireView().findViewById<ImageView>(R.id.erazerSize2).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize3).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize4).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize5).setImageResource(R.drawable.brush_size)
            }
            R.id.erazerSize2 -> {
                sizeSelected = 2
                DataHolder.brushRadius = 2
                requireView().findViewById<ImageView>(R.id.erazerSize1).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize2).setImageResource(R.drawable.brush_size_sel)
                requireView().findViewById<ImageView>(R.id.erazerSize3).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize4).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize5).setImageResource(R.drawable.brush_size)
            }
            R.id.erazerSize3 -> {
                sizeSelected = 3
                DataHolder.brushRadius = 3
                requireView().findViewById<ImageView>(R.id.erazerSize1).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize2).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize3).setImageResource(R.drawable.brush_size_sel)
                requireView().findViewById<ImageView>(R.id.erazerSize4).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize5).setImageResource(R.drawable.brush_size)
            }
            R.id.erazerSize4 -> {
                // For example, tapping the fourth image sets sizeSelected to 4 and takes the
                // highlight off whichever image had it before.
                sizeSelected = 4
                DataHolder.brushRadius = 4
                requireView().findViewById<ImageView>(R.id.erazerSize1).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize2).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize3).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize4).setImageResource(R.drawable.brush_size_sel)
                requireView().findViewById<ImageView>(R.id.erazerSize5).setImageResource(R.drawable.brush_size)
            }
            // The value stays in this fragment until Done copies it to eraserRadius.
            R.id.erazerSize5 -> {
                sizeSelected = 5
                DataHolder.brushRadius = 5
                requireView().findViewById<ImageView>(R.id.erazerSize1).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize2).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize3).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize4).setImageResource(R.drawable.brush_size)
                requireView().findViewById<ImageView>(R.id.erazerSize5).setImageResource(R.drawable.brush_size_sel)
            }
        }
    }
}
