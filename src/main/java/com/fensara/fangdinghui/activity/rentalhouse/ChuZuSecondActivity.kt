/*
 * Runs the second step of publishing a rental listing, titled "我要出租". It takes the FaBuChuZuM
 * draft from the incoming intent, checks the room, hall, area and floor fields, and copies the
 * options ticked in the server-supplied categories into the draft. It then forwards the draft to
 * ChuZuThirdActivity. getEnum fills enumMList, and FenLeiAdapter and FenLeiTwoAdapter render that
 * list and flip its isCheck flags on click. The tvToNext handler reads those same flags, so the
 * list is the state they all share. In edit mode the fields and ticks are first filled from a
 * ZuFangDetailsM.DataBean.
 */
package com.fensara.fangdinghui.activity.rentalhouse

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.bean.FaBuChuZuM
import com.fensara.fangdinghui.bean.ZuFangDetailsM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_chu_zu_second.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChuZuSecondActivity : BaseActivity() {

    /**
     * Edit-mode flag read from the "isBianJi" extra. It switches the title, prefills from bean,
     * pre-ticks options in getEnum, and decides whether bean is forwarded to the next screen.
     */
    private var isBianJi = false
    /**
     * Draft listing carried between the publishing screens. Every later access asserts it with !!,
     * so callers must supply the "faBuChuZuM" extra.
     */
    private var faBuChuZuM: FaBuChuZuM? = null
    /**
     * Saved listing, loaded only in edit mode. It supplies prefill values here and pre-tick values
     * in getEnum, and is passed on to ChuZuThirdActivity.
     */
    private var bean: ZuFangDetailsM.DataBean? = null

    override fun initView() {
        isBianJi = intent.getBooleanExtra("isBianJi", false)
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "我要出租"

        // The nullable cast yields null when the extra is absent. Both the click handler and the
        // edit prefill would then fail on their !! accesses.
        faBuChuZuM = intent.getSerializableExtra("faBuChuZuM") as FaBuChuZuM?

        tvToNext.clickDelay {
            // Checks run in order, and the first empty required field shows its toast and stops
            // the click. Fields that already passed have been written into the draft by then.
            val shi = etShi.text.toString().trim()
            if (shi.isEmpty()) {
                ToastUtils.showShort("请输入室数量")
                return@clickDelay
            }
            // The trimmed text is parsed with toInt(). For example, " 3 " becomes 3 and is stored
            // as the room count.
            faBuChuZuM!!.formTypeRoom = shi.toInt()


            val ting = etTing.text.toString().trim()
            if (ting.isEmpty()) {
                ToastUtils.showShort("请输入厅数量")
                return@clickDelay
            }
            faBuChuZuM!!.formTypeOffice = ting.toInt()

            val mianji = etMianJi.text.toString().trim()
            if (mianji.isEmpty()) {
                ToastUtils.showShort("请输入建筑面积")
                return@clickDelay
            }
            // The area is kept as the trimmed text rather than a number.
            faBuChuZuM!!.area = mianji

            // Floor and total floor are optional. An empty field sets the draft value to null, so
            // erasing a prefilled floor in edit mode removes it from the draft.
            val louSuoZai = etLouSuoZai.text.toString().trim()
            if (louSuoZai.isEmpty()) {
                faBuChuZuM!!.floor = null
            } else {
                faBuChuZuM!!.floor = louSuoZai.toInt()
            }

            val zongLou = etZongLou.text.toString().trim()
            if (zongLou.isEmpty()) {
                faBuChuZuM!!.totalFloor = null
            } else {
                faBuChuZuM!!.totalFloor = zongLou.toInt()
            }

            // Every category in enumMList must have at least one option ticked before moving on.
            // If getEnum has not yet filled the list, this loop runs zero times and no category is
            // demanded.
            for (dataBean in enumMList) {
                if (!dataBean.isCheck) {
                    ToastUtils.showShort("请选择${dataBean.name}")
                    return@clickDelay
                }
                // Keys not listed here still have to be ticked but write nothing into the draft.
                // For single-choice keys the loop keeps the value of the last ticked option.
                when (dataBean.key) {
                    "orientation" -> {
                        for (bean in dataBean.enumRes!!) {
                            if (bean.isCheck) {
                                faBuChuZuM!!.orientation = bean.value
                            }
                        }
                    }
                    "finish" -> {
                        for (bean in dataBean.enumRes!!) {
                            if (bean.isCheck) {
                                faBuChuZuM!!.finish = bean.value
                            }
                        }
                    }
                    "seeHouseType" -> {
                        for (bean in dataBean.enumRes!!) {
                            if (bean.isCheck) {
                                faBuChuZuM!!.seeHouseType = bean.value
                            }
                        }
                    }
                    "facilities" -> {
                        // The list is cleared before refilling, so pressing next again rebuilds it
                        // from the current ticks instead of appending duplicates.
                        faBuChuZuM!!.facilities.clear()
                        for (bean in dataBean.enumRes!!) {
                            if (bean.isCheck) {
                                faBuChuZuM!!.facilities.add(bean.value)
                            }
                        }
                    }
                    "elevator" -> {
                        for (bean in dataBean.enumRes!!) {
                            if (bean.isCheck) {
                                faBuChuZuM!!.elevator = bean.value
                            }
                        }
                    }
                    "featurePoints" -> {
                        // Same clear-then-add rebuild as facilities, so repeated presses do not
                        // stack values.
                        faBuChuZuM!!.featurePoints.clear()
                        for (bean in dataBean.enumRes!!) {
                            if (bean.isCheck) {
                                faBuChuZuM!!.featurePoints.add(bean.value)
                            }
                        }
                    }
                    "rentTimeType" -> {
                        for (bean in dataBean.enumRes!!) {
                            if (bean.isCheck) {
                                faBuChuZuM!!.rentTimeType = bean.value
                            }
                        }
                    }
                    "waterElectricity" -> {
                        for (bean in dataBean.enumRes!!) {
                            if (bean.isCheck) {
                                faBuChuZuM!!.waterElectricity = bean.value
                            }
                        }
                    }
                    "inDay" -> {
                        for (bean in dataBean.enumRes!!) {
                            if (bean.isCheck) {
                                faBuChuZuM!!.inDay = bean.value
                            }
                        }
                    }
                }
            }

            // Only the edit path forwards bean, together with isBianJi = true, so the third screen
            // can tell an edit from a new listing.
            if (isBianJi) {
                goToActivity(
                    Intent(this, ChuZuThirdActivity::class.java)
                        .putExtra("bean", bean)
                        .putExtra("isBianJi", true)
                        .putExtra("faBuChuZuM", faBuChuZuM), false
                )
            } else {
                goToActivity(
                    Intent(this, ChuZuThirdActivity::class.java)
                        .putExtra("isBianJi", false)
                        .putExtra("faBuChuZuM", faBuChuZuM), false
                )
            }
        }

        // This prefill runs after the click handler is installed. The handler cannot fire before
        // the prefill finishes, so bean is already assigned by the time any click reads it.
        if (isBianJi) {
            tv_title_title.text = "编辑房屋信息"
            // The cast is to a non-null type, so edit mode requires the "bean" extra.
            bean = intent.getSerializableExtra("bean") as ZuFangDetailsM.DataBean

            etShi.setText(bean!!.formTypeRoom.toString())
            // The room and hall counts are asserted non-null, while area, floor and total floor
            // are copied only when present.
            faBuChuZuM!!.formTypeRoom = bean!!.formTypeRoom!!

            etTing.setText(bean!!.formTypeOffice.toString())
            faBuChuZuM!!.formTypeOffice = bean!!.formTypeOffice!!

            if (bean!!.area != null) {
                etMianJi.setText(bean!!.area.toString())
                // The draft is seeded with the saved values, but the next click overwrites them
                // from whatever the fields then contain.
                faBuChuZuM!!.area = bean!!.area.toString()
            }
            if (bean!!.floor != null) {
                etLouSuoZai.setText(bean!!.floor.toString())
                faBuChuZuM!!.floor = bean!!.floor!!
            }
            if (bean!!.totalFloor != null) {
                etZongLou.setText(bean!!.totalFloor.toString())
                faBuChuZuM!!.totalFloor = bean!!.totalFloor!!
            }
        }

        // getEnum must start after bean is assigned above, because its success path reads bean!!
        // in edit mode.
        getEnum()

    }

    private fun getEnum() {
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the RecyclerView is set up. The subscription is kept in mCompositeSubscription.
        mCompositeSubscription!!.add(
            retrofitService!!.getEnum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // On failure nothing is loaded, so enumMList stays as it was and the
                        // category list is not shown.
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body is read into a string once, and that same text is used both for
                        // the status check and for the Gson parse that follows.
                        val dataString = data.string()
                        CommonTools.parsingReturnData(dataString, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The string is parsed into EnumM only after parsingReturnData
                                // reports success. The data list is asserted non-null.
                                val enumM = CommonTools.gson().fromJson(dataString, EnumM::class.java)
                                // The list contents are replaced rather than appended, so a second
                                // load does not duplicate categories.
                                enumMList.clear()
                                enumMList.addAll(enumM.data!!)
                                // In edit mode the options matching the saved values are ticked,
                                // and a category counts as chosen only when one of them matched,
                                // so the "请选择" check in tvToNext still asks for the others.
                                if (isBianJi) {
                                    for (dataBean in enumMList) {
                                        when (dataBean.key) {
                                            "orientation" -> {
                                                for (bean in dataBean.enumRes!!) {
                                                    if (bean.value == this@ChuZuSecondActivity.bean!!.orientation) {
                                                        bean.isCheck = true
                                                    }
                                                }
                                            }
                                            "finish" -> {
                                                for (bean in dataBean.enumRes!!) {
                                                    if (bean.value == this@ChuZuSecondActivity.bean!!.finish) {
                                                        bean.isCheck = true
                                                    }
                                                }
                                            }
                                            "seeHouseType" -> {
                                                for (bean in dataBean.enumRes!!) {
                                                    if (bean.value == this@ChuZuSecondActivity.bean!!.seeHouseType) {
                                                        bean.isCheck = true
                                                    }
                                                }
                                            }
                                            "facilities" -> {
                                                for (bean in dataBean.enumRes!!) {
                                                    // Saved multi-choice entries are converted with
                                                    // toInt() before comparing against each option's
                                                    // integer value. An option is ticked when any saved
                                                    // entry matches it.
                                                    for (value in this@ChuZuSecondActivity.bean!!.facilities!!) {
                                                        if (bean.value == value.toInt()) {
                                                            bean.isCheck = true
                                                        }
                                                    }
                                                }
                                            }
                                            "elevator" -> {
                                                for (bean in dataBean.enumRes!!) {
                                                    if (bean.value == this@ChuZuSecondActivity.bean!!.elevator) {
                                                        bean.isCheck = true
                                                    }
                                                }
                                            }
                                            "featurePoints" -> {
                                                for (bean in dataBean.enumRes!!) {
                                                    for (value in this@ChuZuSecondActivity.bean!!.featurePoints!!) {
                                                        if (bean.value == value.toInt()) {
                                                            bean.isCheck = true
                                                        }
                                                    }
                                                }
                                            }
                                            "rentTimeType" -> {
                                                for (bean in dataBean.enumRes!!) {
                                                    if (bean.value == this@ChuZuSecondActivity.bean!!.rentTimeType) {
                                                        bean.isCheck = true
                                                    }
                                                }
                                            }
                                            "waterElectricity" -> {
                                                for (bean in dataBean.enumRes!!) {
                                                    if (bean.value == this@ChuZuSecondActivity.bean!!.waterElectricity) {
                                                        bean.isCheck = true
                                                    }
                                                }
                                            }
                                            "inDay" -> {
                                                for (bean in dataBean.enumRes!!) {
                                                    if (bean.value == this@ChuZuSecondActivity.bean!!.inDay) {
                                                        bean.isCheck = true
                                                    }
                                                }
                                            }
                                        }
                                        dataBean.isCheck = dataBean.enumRes!!.any { it.isCheck }
                                    }
                                }
                                // The adapter wraps enumMList itself, so ticks made in the
                                // adapters change the same objects that the tvToNext handler
                                // checks.
                                recyclerView.layoutManager = LinearLayoutManager(this@ChuZuSecondActivity)
                                recyclerView.adapter = FenLeiAdapter(enumMList)

                            }
                        })

                    }
                })
        )

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_chu_zu_second
    }

    /**
     * Category list shared by getEnum, both adapters and the next-button handler.
     */
    private var enumMList: ArrayList<EnumM.DataBean> = arrayListOf()

    /*
     * 分类适配器
     */
    inner class FenLeiAdapter(data: List<EnumM.DataBean>) : BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(
        R.layout.item_enum_one, data
    ) {
        // Binds one category row: its title and a nested four-column grid of its options. A new
        // option adapter is created on every bind.
        override fun convert(helper: BaseViewHolder, dataBean: EnumM.DataBean) {
            helper.setText(R.id.tvTitle, dataBean.name)
            val recyclerView2 = helper.getView<NoScrollRecyclerView>(R.id.recyclerView2)
            recyclerView2.layoutManager = GridLayoutManager(this@ChuZuSecondActivity, 4)
            val fenLeiTwoAdapter = FenLeiTwoAdapter(dataBean.enumRes!!)
            // The click listener captures this row's dataBean, so toggles write straight into that
            // category's shared objects.
            fenLeiTwoAdapter.setOnItemClickListener { adapter, view, position ->
                if (dataBean.multiple) {
                    // Multi-choice: toggles the clicked option, then marks the category chosen
                    // only while at least one option is still ticked. For example, unticking the
                    // only ticked option makes the category unchosen, so the next button asks for
                    // it again.
                    dataBean.enumRes!![position].isCheck = !dataBean.enumRes!![position].isCheck
                    var isCheck = false
                    for (bean in dataBean.enumRes!!) {
                        if (bean.isCheck) {
                            isCheck = true
                        }
                    }
                    dataBean.isCheck = isCheck
                } else {
                    // Single-choice: clears every option and then ticks the clicked one. Clicking
                    // the current choice therefore keeps it selected instead of unticking it.
                    dataBean.isCheck = true
                    for (bean in dataBean.enumRes!!) {
                        bean.isCheck = false
                    }
                    dataBean.enumRes!![position].isCheck = true
                }
                // Redraws the option grid so each option's selected state follows the new flags.
                adapter!!.notifyDataSetChanged()
            }
            recyclerView2.adapter = fenLeiTwoAdapter
        }
    }

    inner class FenLeiTwoAdapter(data: List<EnumM.DataBean.EnumResBean>) :
        BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {
        override fun convert(helper: BaseViewHolder, enumResBean: EnumM.DataBean.EnumResBean) {
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.text = enumResBean.name
            // The option's selected state mirrors isCheck, and that is how a ticked choice is
            // drawn.
            tvName.isSelected = enumResBean.isCheck
        }
    }

}
