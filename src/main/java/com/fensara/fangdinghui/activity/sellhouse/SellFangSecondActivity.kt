/*
 * Builds the second step of a house-sale listing. The user enters room counts, areas and floor
 * data and picks from option groups the server supplies; the activity writes these into the
 * FaBuMaiFangM from the previous screen and forwards it to SellFangThirdActivity. initView reads
 * the intent extras and wires the next button; in edit mode it also fills the fields and the model
 * from the ErShouFangDetailsM bean, and then it requests the groups. The response fills enumMList,
 * ticks stored choices in edit mode and is shown by FenLeiAdapter, which nests a FenLeiTwoAdapter
 * grid per group. The adapters set the isCheck flags on tap, and the next handler reads them to
 * validate and copy values.
 */
package com.fensara.fangdinghui.activity.sellhouse

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.EnumM
import com.fensara.fangdinghui.bean.ErShouFangDetailsM
import com.fensara.fangdinghui.bean.FaBuMaiFangM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.NoScrollRecyclerView
import com.fensara.fangdinghui.view.clickDelay
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SellFangSecondActivity : BaseActivity() {
    /**
     * Edit-mode switch from the intent. It decides the title, whether fields are pre-filled,
     * whether options are ticked on load and whether bean is forwarded to the next step.
     */
    private var isBianJi = false
    /**
     * Assigned only in edit mode, so it stays null for a new listing; the edit-mode paths
     * dereference it with !!.
     */
    private var bean: ErShouFangDetailsM.DataBean? = null   //编辑二手房信息
    /**
     * Carried from the previous step and on to the next. Every use dereferences it with !!, so the
     * intent must carry it.
     */
    private var faBuMaiFangM: FaBuMaiFangM? = null
    /**
     * The same list instance is handed to FenLeiAdapter, so ticks made in the UI land on the
     * objects the next handler reads.
     */
    private var enumMList = ArrayList<EnumM.DataBean>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_sell_fang_second
    }

    override fun initView() {

        // Read before anything else because the title, the pre-fill block below and the
        // asynchronous option callback all branch on it.
        isBianJi = intent.getBooleanExtra("isBianJi", false)

        findViewById<LinearLayout>(R.id.iv_back_title).clickDelay {
            finish()
        }

        findViewById<TextView>(R.id.tv_title_title).text = "我要卖房"

        // The cast to a nullable type yields null rather than throwing when the extra is absent.
        faBuMaiFangM = intent.getSerializableExtra("faBuMaiFangM") as FaBuMaiFangM?

        val tvToNext = findViewById<TextView>(R.id.tvToNext)
        // Fields are checked in screen order and the handler returns at the first empty required
        // one. Each value is written into the model as soon as it passes, so a later failure
        // leaves the earlier fields already updated.
        tvToNext.clickDelay {
            val et_fang_chan_no = findViewById<EditText>(R.id.etFangChanNo)
            val fangChanNo = et_fang_chan_no.text.toString().trim()
            // The house code is not required, so an empty string is stored as it is.
            faBuMaiFangM!!.houseCode = fangChanNo

            val shi = findViewById<EditText>(R.id.etShi).text.toString().trim()

            if (shi.isEmpty()) {
                ToastUtils.showShort("请输入室数量")
                return@clickDelay
            }
            // Text is trimmed before parsing, so " 3 " becomes 3.
            faBuMaiFangM!!.formTypeRoom = Integer.valueOf(shi)

            val ting = findViewById<EditText>(R.id.etTing).text.toString().trim()

            if (ting.isEmpty()) {
                ToastUtils.showShort("请输入厅数量")
                return@clickDelay
            }
            faBuMaiFangM!!.formTypeOffice = Integer.valueOf(ting)

            val mianJi = findViewById<EditText>(R.id.etMianJi).text.toString().trim()

            if (mianJi.isEmpty()) {
                ToastUtils.showShort("请输入建筑面积")
                return@clickDelay
            }
            // The built area is kept as text, unlike the room and hall counts, which are stored as
            // integers.
            faBuMaiFangM!!.area = mianJi

            val shiNeiMianJi = findViewById<EditText>(R.id.etMianJiShiNei).text.toString().trim()
            // The indoor area is optional and is stored as an empty string when blank, not as null
            // like the floor fields below.
            faBuMaiFangM!!.realityArea = shiNeiMianJi

            val tiHuBiLi = findViewById<EditText>(R.id.etTiHuBiLi).text.toString().trim()

            if (tiHuBiLi.isEmpty()) {
                ToastUtils.showShort("请输入梯户比例")
                return@clickDelay
            }
            faBuMaiFangM!!.elevatorDoor =Integer.valueOf( tiHuBiLi)

            val louSuoZai = findViewById<EditText>(R.id.etLouSuoZai).text.toString().trim()

            if (louSuoZai.isEmpty()) {
                // An empty optional number clears the model value to null. In edit mode, emptying
                // a pre-filled field therefore removes that value instead of keeping the old one.
                faBuMaiFangM!!.floor = null
            }else{
                faBuMaiFangM!!.floor = Integer.valueOf(louSuoZai)
            }

            val zongLou = findViewById<EditText>(R.id.etZongLou).text.toString().trim()

            if (zongLou.isEmpty()) {
                faBuMaiFangM!!.totalFloor = null
            }else{
                faBuMaiFangM!!.totalFloor = Integer.valueOf(zongLou)
            }

            val nianDai = findViewById<EditText>(R.id.etNianDai).text.toString().trim()

            if (nianDai.isEmpty()) {
                faBuMaiFangM!!.createYears = null
            }else{
                faBuMaiFangM!!.createYears = Integer.valueOf(nianDai)
            }

            //必选
            for (bean in enumMList) {
                // A group's flag is set either by taps in the adapter or by edit-mode
                // preselection. The first unset group in server order triggers a toast with its
                // name.
                if(!bean.isCheck){
                    ToastUtils.showShort("请选择${bean.name}")
                    return@clickDelay
                }

                // The group key picks the model field. Keys not listed fall to the empty else
                // branch, so they are still required but their choice is not copied.
                when (bean.key) {
                    "featurePoints" -> {
                        // This is the only multi-select group. featurePoints is refilled with
                        // every ticked option.
                        faBuMaiFangM!!.featurePoints.clear()
                        for (enumResBean in bean.enumRes!!) {   //可多选
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.featurePoints.add(enumResBean.value)
                            }
                        }
                    }
                    "orientation" -> {   //朝向
                        // Single-value groups take the value of the last ticked option. A group
                        // whose multiple flag is false has only one ticked option after a tap, so
                        // that option's value is the one stored.
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.orientation = enumResBean.value
                            }
                        }
                    }
                    "finish" -> {   //装修情况
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.finish = enumResBean.value
                            }
                        }
                    }
                    "fiveYears" -> {   //产权
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.fiveYears = enumResBean.value
                            }
                        }
                    }
                    "pledge" -> {   //是否抵押
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.pledge = enumResBean.value
                            }
                        }
                    }
                    "buildingType" -> {   //楼板结构
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.buildingType = enumResBean.value
                            }
                        }
                    }
                    "supplyHeating" -> {   //供暖情况
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.supplyHeating = enumResBean.value
                            }
                        }
                    }
                    "purpose" -> {   //房屋用途
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.purpose = enumResBean.value
                            }
                        }
                    }
                    "elevator" -> {   //电梯情况
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.elevator = enumResBean.value
                            }
                        }
                    }
                    "form" -> {   //户型
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.form = enumResBean.value
                            }
                        }
                    }
                    "ownership" -> {   //所有权
                        for (enumResBean in bean.enumRes!!) {
                            if (enumResBean.isCheck) {
                                faBuMaiFangM!!.ownership = enumResBean.value
                            }
                        }
                    }
                    else ->{

                    }
                }
            }

            // Edit mode also forwards the original listing bean; a new listing passes only the
            // model and the flag.
            if (isBianJi) {

                goToActivity(Intent(this@SellFangSecondActivity, SellFangThirdActivity::class.java).putExtra("bean", bean).putExtra("isBianJi", true).putExtra("faBuMaiFangM", faBuMaiFangM), false)
            }else{
                goToActivity(Intent(this@SellFangSecondActivity, SellFangThirdActivity::class.java).putExtra("isBianJi", false).putExtra("faBuMaiFangM", faBuMaiFangM), false)
            }
        }


        // This block runs during initView after the listener is registered. The handler only runs
        // on a tap, so by then it sees bean as assigned here.
        if (isBianJi) {
            findViewById<TextView>(R.id.tv_title_title).text = "编辑房屋信息"

            // This is a non-null cast, so edit mode requires the "bean" extra.
            bean = intent.getSerializableExtra("bean") as ErShouFangDetailsM.DataBean

            val et_fang_chan_no = findViewById<EditText>(R.id.etFangChanNo)
            et_fang_chan_no.setText(bean!!.houseCode.toString())
            // The model is seeded here as well as the field, so it holds the listing's values even
            // before next is tapped. The handler then overwrites them from the fields.
            faBuMaiFangM!!.houseCode = bean!!.houseCode!!


            val etShi = findViewById<EditText>(R.id.etShi)
            etShi.setText(bean!!.formTypeRoom.toString())
            faBuMaiFangM!!.formTypeRoom = bean!!.formTypeRoom!!

            val etTing = findViewById<EditText>(R.id.etTing)
            etTing.setText(bean!!.formTypeOffice.toString())
            faBuMaiFangM!!.formTypeOffice = bean!!.formTypeOffice!!

            val etMianJi = findViewById<EditText>(R.id.etMianJi)
            etMianJi.setText(bean!!.area.toString())
            faBuMaiFangM!!.area = bean!!.area.toString()

            // Optional values are copied only when present. Otherwise the field stays empty and
            // the model keeps whatever the previous step sent.
            if (bean!!.floor != null) {
                val etLouSuoZai = findViewById<EditText>(R.id.etLouSuoZai)
                etLouSuoZai.setText(bean!!.floor.toString())
                faBuMaiFangM!!.floor = bean!!.floor!!
            }

            if (bean!!.totalFloor != null) {
                val etZongLou = findViewById<EditText>(R.id.etZongLou)
                etZongLou.setText(bean!!.totalFloor.toString())
                faBuMaiFangM!!.totalFloor = bean!!.totalFloor!!
            }

            if (bean!!.realityArea != null) {
                val etMianJiShiNei= findViewById<EditText>(R.id.etMianJiShiNei)
                etMianJiShiNei.setText(bean!!.realityArea.toString())
                faBuMaiFangM!!.realityArea = bean!!.realityArea.toString()
            }


            if (bean!!.elevatorDoor != null) {
                val etTiHuBiLi = findViewById<EditText>(R.id.etTiHuBiLi)
                etTiHuBiLi.setText(bean!!.elevatorDoor.toString())
                faBuMaiFangM!!.elevatorDoor = bean!!.elevatorDoor!!
            }

            if (bean!!.createYears != null) {
                val etNianDai = findViewById<EditText>(R.id.etNianDai)
                etNianDai.setText(bean!!.createYears.toString())
                faBuMaiFangM!!.createYears = bean!!.createYears!!
            }

        }

        // Called in both modes, after bean has been assigned, because the response callback reads
        // bean when isBianJi is true.
        getFaBuErShouEnum()
    }

    private fun getFaBuErShouEnum() {
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the view work in onNext is done on the UI thread. The subscription is added to
        // mCompositeSubscription.
        mCompositeSubscription!!.add(retrofitService!!.getFaBuErShouEnum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // On failure the error is only logged and passed to CommonTools. No
                        // adapter is set and enumMList keeps its previous contents.
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(responseBody: ResponseBody) {
                        // The body is read into a string once and reused inside the listener,
                        // because an OkHttp ResponseBody can only be consumed once.
                        val responseString = responseBody.string()
                        CommonTools.parsingReturnData(responseString, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val enumM = CommonTools.gson().fromJson(responseString, EnumM::class.java)
                                // The list is cleared and refilled rather than replaced, so the
                                // instance the adapter is given stays the field itself.
                                enumMList.clear()
                                enumMList.addAll(enumM.data!!)

                                // In edit mode options are ticked where their value equals the
                                // listing's stored value, and a group counts as chosen only when
                                // one of them matched, so the required-group check on next passes
                                // for groups the listing already has.
                                if (isBianJi) {
                                    for (bean in enumMList) {
                                        when (bean.key) {
                                            "featurePoints" -> for (bean2 in bean.enumRes!!) {
                                                for (featurePoint in this@SellFangSecondActivity.bean!!.featurePoints!!) {
                                                    // Each stored feature point is converted with
                                                    // toInt() and compared with the option value. Every
                                                    // match is ticked, so several options in this group
                                                    // can come out checked.
                                                    if (bean2.value == featurePoint!!.toInt()) {
                                                        bean2.isCheck = true
                                                    }
                                                }
                                            }
                                            "orientation" //朝向
                                            -> for (bean2 in bean.enumRes!!) {
                                                // A match needs plain equality with the stored
                                                // value. If the listing's value is null or matches
                                                // no option, nothing in the group is ticked.
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.orientation) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                            "finish" //装修情况
                                            -> for (bean2 in bean.enumRes!!) {
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.finish) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                            "fiveYears" //产权
                                            -> for (bean2 in bean.enumRes!!) {
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.fiveYears) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                            "pledge" //是否抵押
                                            -> for (bean2 in bean.enumRes!!) {
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.pledge) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                            "buildingType" //楼板结构
                                            -> for (bean2 in bean.enumRes!!) {
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.buildingType) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                            "supplyHeating" //供暖情况
                                            -> for (bean2 in bean.enumRes!!) {
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.supplyHeating) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                            "purpose" //房屋用途
                                            -> for (bean2 in bean.enumRes!!) {
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.purpose) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                            "elevator" //电梯情况
                                            -> for (bean2 in bean.enumRes!!) {
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.elevator) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                            "form" //户型
                                            -> for (bean2 in bean.enumRes!!) {
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.form) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                            "ownership" //所有权
                                            -> for (bean2 in bean.enumRes!!) {
                                                if (bean2.value == this@SellFangSecondActivity.bean!!.ownership) {
                                                    bean2.isCheck = true
                                                }
                                            }
                                        }
                                        // The group flag is derived from its options. For example,
                                        // an orientation group with no match gets false, and next
                                        // then asks the user to pick one.
                                        bean.isCheck = bean.enumRes!!.any { it.isCheck }
                                    }
                                }


                                // The adapter is built only after loading and preselection, so the
                                // first render already shows the ticks. Each successful response
                                // installs a new adapter.
                                findViewById<NoScrollRecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this@SellFangSecondActivity)
                                findViewById<NoScrollRecyclerView>(R.id.recyclerView).adapter = FenLeiAdapter(enumMList)
                            }
                        })
                    }
                }))
    }

    /**
     * Renders one row per option group: the group name, and a nested four-column grid of its
     * options.
     */
    inner class FenLeiAdapter constructor(data: List<EnumM.DataBean>) : BaseQuickAdapter<EnumM.DataBean, BaseViewHolder>(R.layout.item_enum_one, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean) {

            helper.setText(R.id.tvTitle, item.name)
            val recyclerView = helper.getView<NoScrollRecyclerView>(R.id.recyclerView)
            // Each bind creates a fresh grid layout and adapter. The inner adapter wraps the
            // group's own enumRes list, so ticks are written straight into the shared data.
            recyclerView.layoutManager = GridLayoutManager(this@SellFangSecondActivity, 4)
            recyclerView.adapter = FenLeiTwoAdapter(item.enumRes!!).apply {
                // Multi-select toggles the tapped option; single-select keeps only the tapped one
                setOnItemClickListener { adapter, _, position ->

                    if(item.multiple){
                        // Tapping flips only that option, and the group flag is then recomputed as
                        // "any ticked". For example, unticking the last ticked feature sets the
                        // group false, and next is refused.
                        item.enumRes!![position].isCheck = !item.enumRes!![position].isCheck
                        var isCheck = false
                        for (enumResBean in item.enumRes!!) {
                            if (enumResBean.isCheck) {
                                isCheck = true
                            }
                        }
                        item.isCheck = isCheck

                    }else{
                        // Every option is cleared and then the tapped one is set. Tapping an
                        // already ticked option therefore leaves it ticked; a single-select group
                        // cannot be emptied by taps.
                        item.isCheck = true
                        for (enumResBean in item.enumRes!!) {
                            enumResBean.isCheck = false
                        }
                        item.enumRes!![position].isCheck = true
                    }

                    // This adapter is the inner grid's, so only this group's cells redraw. The
                    // group flag is data the next handler reads, and the outer list does not
                    // render it.
                    adapter!!.notifyDataSetChanged()

                }
            }
        }
    }

    /**
     * Renders a single option cell inside a group's grid.
     */
    inner class FenLeiTwoAdapter constructor(data: List<EnumM.DataBean.EnumResBean>) : BaseQuickAdapter<EnumM.DataBean.EnumResBean, BaseViewHolder>(R.layout.item_enum_two, data) {
        override fun convert(helper: BaseViewHolder, item: EnumM.DataBean.EnumResBean) {
            val tvName = helper.getView<TextView>(R.id.tvName)
            tvName.text=item.name
            // The cell's selected state mirrors the option's tick, so each redraw after a tap
            // shows the current choice.
            tvName.isSelected = item.isCheck

        }
    }
}
