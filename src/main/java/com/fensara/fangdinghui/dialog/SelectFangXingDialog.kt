/*
 * Popup offering three fixed choices, built on the Flyco BasePopup. Each item reports its number
 * (1, 2 or 3) to onDialogSelectLiseter and then closes the popup. If no listener is set, a click
 * does nothing and the popup stays open.
 */
package com.fensara.fangdinghui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.view.clickDelay
import com.flyco.dialog.widget.popup.base.BasePopup

/**
 * 选择房型弹窗
 */
class SelectFangXingDialog(context: Context) : BasePopup<SelectFangXingDialog>(context) {

    /**
     * Inflates a fresh view each time the base popup asks for one, with a null parent.
     */
    override fun onCreatePopupView(): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_select_fangxing, null)
    }

    /**
     * Public property set directly by callers. It must be assigned before a click or the items are
     * inert.
     */
    var onDialogSelectLiseter :OnDialogSelectLiseter?= null
    override fun setUiBeforShow() {
        findViewById<TextView>(R.id.pop_item_1).clickDelay {
            if (onDialogSelectLiseter != null) {
                onDialogSelectLiseter!!.onSelected(1)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.pop_item_2).clickDelay {
            if (onDialogSelectLiseter != null) {
                onDialogSelectLiseter!!.onSelected(2)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.pop_item_3).clickDelay {
            if (onDialogSelectLiseter != null) {
                onDialogSelectLiseter!!.onSelected(3)
                dismiss()
            }
        }
    }

    /**
     * Positions are 1-based and fixed by item: pop_item_1 gives 1, pop_item_2 gives 2, pop_item_3
     * gives 3.
     */
    interface OnDialogSelectLiseter{
        fun onSelected(position:Int)
    }

}
