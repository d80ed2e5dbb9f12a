/*
 * Builds the hot estate label from a successful response by parsing it as XiaoQuListM and joining
 * each entry's name.
 */
package com.fensara.fangdinghui.fragment

import android.widget.TextView
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.XiaoQuListM
import com.fensara.fangdinghui.utils.CommonTools

class ZhaoFangSelectHotEstateParsingListener(private val fragment: ZhaoFangFragment, private val str: String) : CommonTools.Companion.OnParsingReturnListener {
    override fun onParsingSuccess() {
        var s = ""
        val bean = CommonTools.gson().fromJson(str, XiaoQuListM::class.java)
        // Each name is followed by three spaces, so names A and B give "A   B   " with trailing
        // spaces.
        bean.data!!.forEach { s += "${it.name}   " }
        fragment.requireView().findViewById<TextView>(R.id.tvHotXiaoQu).text = s
    }
}
