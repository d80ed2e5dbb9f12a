/*
 * Waiting dialog that shows the dialog_waiting layout at 85% of the width. It wires no clicks and
 * sets no text, so closing it is left to the base dialog and to whoever calls dismiss().
 */
package com.fensara.fangdinghui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.fensara.fangdinghui.R
import com.flyco.dialog.widget.base.BaseDialog

class WaitDialog(context: Context) : BaseDialog<WaitDialog>(context) {

    private val customView = LayoutInflater.from(context).inflate(R.layout.dialog_waiting, null)
    override fun onCreateView(): View {
        widthScale(0.85f)
        return customView
    }

    /**
     * Left empty, since the layout needs no listeners or data before it appears.
     */
    override fun setUiBeforShow() {

    }


}
