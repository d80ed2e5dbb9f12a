package com.fensara.fangdinghui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.view.clickDelay
import com.flyco.dialog.widget.base.BaseDialog

class ZhongJieRenZhengDialog(context: Context,val type:Int) : BaseDialog<ZhongJieRenZhengDialog>(context){
    val customView: View = LayoutInflater.from(context).inflate(R.layout.dialog_zhongjie_renzhen, null)
    private var onClickListener: OnClickListener? = null


    override fun setUiBeforShow() {
        customView.findViewById<View>(R.id.ivClose).clickDelay {
            dismiss()
        }
        customView.findViewById<View>(R.id.ivRenZheng).clickDelay {
            dismiss()
            if (onClickListener != null) {
                onClickListener!!.onClick()
            }
        }

        if(type == 1){
            customView.findViewById<TextView>(R.id.tv1).text = "您的审核已被驳回"
            customView.findViewById<TextView>(R.id.tv2).text = "请修改后重新提交"
            customView.findViewById<TextView>(R.id.ivRenZheng).text = "重新提交"
        }
    }

    override fun onCreateView(): View? {
        widthScale(0.85f)
        return customView
    }

    fun setOnDialogClickListener(onClickListener: OnClickListener): ZhongJieRenZhengDialog {
        this.onClickListener = onClickListener
        return this
    }

    interface OnClickListener {
        fun onClick()
    }
}
