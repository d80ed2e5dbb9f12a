/*
 * Confirmation dialog built on the Flyco BaseDialog, with a title, one or two message lines and up
 * to three buttons. The layout is inflated once when the object is built, so the chainable setters
 * can fill in text and toggle buttons before show(). When the dialog is about to show,
 * setUiBeforShow wires the buttons. Left dismisses and calls onCancle, while middle and right both
 * dismiss and call onClick.
 */
package com.fensara.fangdinghui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.view.clickDelay
import com.flyco.dialog.widget.base.BaseDialog

class MyBaseDialog(context: Context) : BaseDialog<MyBaseDialog>(context) {
    /**
     * Inflated with a null parent, so the setters can run before onCreateView hands this view to
     * the base dialog.
     */
    private val customView = LayoutInflater.from(context).inflate(R.layout.dialog_mybase, null)
    override fun onCreateView(): View {
        widthScale(0.85f)
        return customView
    }


    /**
     * When null, every button only dismisses the dialog and no callback runs.
     */
    private var onDialogClickListener: OnDialogClickListener? = null

    fun setOnDialogClickListener(onDialogClickListener: OnDialogClickListener): MyBaseDialog {
        this.onDialogClickListener = onDialogClickListener
        return this
    }

    fun setTitleText(title: String): MyBaseDialog {
        customView.findViewById<TextView>(R.id.tvTitle).text = title
        return this
    }

    fun setMessageOneText(text: String): MyBaseDialog {
        customView.findViewById<TextView>(R.id.tvMessageOne).text = text
        return this
    }

    /**
     * Message two becomes visible only through this call. No setter here hides it again.
     */
    fun setMessageTwoText(text: String): MyBaseDialog {
        customView.findViewById<TextView>(R.id.tvMessageTwo).text = text
        customView.findViewById<TextView>(R.id.tvMessageTwo).visibility = View.VISIBLE
        return this
    }

    /**
     * Makes the middle button VISIBLE or GONE. GONE frees its space in the layout rather than just
     * hiding it.
     */
    fun setMeddleVisibility(isShow: Boolean): MyBaseDialog {
        if (isShow) {
            customView.findViewById<TextView>(R.id.tvMiddle).visibility = View.VISIBLE
        } else {
            customView.findViewById<TextView>(R.id.tvMiddle).visibility = View.GONE
        }
        return this
    }

    /**
     * Shows or hides the left and right buttons together; one cannot be toggled without the other.
     */
    fun setLeftAndRightVisibility(isShow: Boolean): MyBaseDialog {
        if (isShow) {
            customView.findViewById<TextView>(R.id.tvLeft).visibility = View.VISIBLE
            customView.findViewById<TextView>(R.id.tvRight).visibility = View.VISIBLE
        } else {
            customView.findViewById<TextView>(R.id.tvLeft).visibility = View.GONE
            customView.findViewById<TextView>(R.id.tvRight).visibility = View.GONE
        }
        return this
    }

    /**
     * dismiss runs before each callback, so a callback that reopens the dialog or starts another
     * one does so after this one has closed. Middle and right both call onClick, so a listener
     * cannot tell them apart.
     */
    override fun setUiBeforShow() {
        customView.findViewById<TextView>(R.id.tvLeft).clickDelay {
            dismiss()
            if (onDialogClickListener != null) onDialogClickListener!!.onCancle()
        }
        customView.findViewById<TextView>(R.id.tvMiddle).clickDelay {
            dismiss()
            if (onDialogClickListener != null) onDialogClickListener!!.onClick()
        }
        customView.findViewById<TextView>(R.id.tvRight).clickDelay {
            dismiss()
            if (onDialogClickListener != null) onDialogClickListener!!.onClick()
        }
    }

    interface OnDialogClickListener {
        fun onCancle()
        fun onClick()
    }
}
