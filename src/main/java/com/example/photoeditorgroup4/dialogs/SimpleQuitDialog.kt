/*
 * Asks whether to quit and passes the answer to a listener as true or false, closing the dialog
 * after either button.
 */
package com.example.photoeditorgroup4.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import com.example.photoeditorgroup4.R

class SimpleQuitDialog(listener: SimpleQuitDialogChoise? = null) : DialogFragment() {
    // The system recreates a shown dialog with no arguments; the host activity is the listener then.
    private val listener: SimpleQuitDialogChoise by lazy { listener ?: requireActivity() as SimpleQuitDialogChoise }
    interface SimpleQuitDialogChoise{
        fun shouldQuit(quit: Boolean)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.oneDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_simple_quit, container, false)
    }

    /**
     * Each button calls the listener first and then dismisses, so the answer arrives before the
     * dialog closes. No handler here calls shouldQuit when the dialog is closed any other way,
     * such as with the back button.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val yesButton : ImageView = requireView().findViewById(R.id.simpleQuitYes)
        yesButton.setOnClickListener {
            listener.shouldQuit(true)
            dismiss()
        }
        val noButton : ImageView = requireView().findViewById(R.id.simpleQuitNo)
        noButton.setOnClickListener {
            listener.shouldQuit(false)
            dismiss()
        }
    }
}
