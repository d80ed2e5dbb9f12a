/*
 * Supplies the rental house detail screen's layout to BaseActivity; initView does nothing, so the
 * screen shows that layout unchanged.
 */
package com.fensara.fangdinghui.activity.rentalhouse

import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity

class ChuZuFangDetailActivity : BaseActivity() {

    //布局id
    override fun getLayoutResId(): Int {
        return R.layout.activity_chuzu_fang_detail
    }

    override fun initView() {

    }
}
