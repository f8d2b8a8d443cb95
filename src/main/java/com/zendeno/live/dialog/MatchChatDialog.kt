/*
 * Bottom sheet with one text field. The send button trims the text, hands it to the listener set
 * through setOnCommentSendListener, clears the field and dismisses. The listener is held only in
 * this instance's field, so it must be set on the instance shown.
 */
package com.zendeno.live.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.zendeno.live.R

/**
 * Chat input sheet of a room: the typed text goes to the listener on 发送, then the sheet closes.
 */
class MatchChatDialog(fragment: Fragment? = null) : DialogFragment() {
    private var onCommentSendListener: ((String) -> Unit)? = null

    fun setOnCommentSendListener(listener: (String) -> Unit) {
        onCommentSendListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_match_chat, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val et = view.findViewById<EditText>(R.id.et_chat)
        view.findViewById<View>(R.id.btn_send).setOnClickListener {
            val text = et.text.toString().trim()
            // Blank or whitespace-only input, e.g. "   ", trims to empty and is ignored, leaving
            // the sheet open.
            if (text.isEmpty()) return@setOnClickListener
            // With no listener set the text is dropped, yet the field is still cleared and the
            // sheet still closes.
            onCommentSendListener?.invoke(text)
            et.setText("")
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Set in onStart, once the dialog and its window exist: full width at the bottom, with the
        // soft keyboard asked to show.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }
}
