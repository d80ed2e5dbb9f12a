/*
 * First screen of a sell-listing flow. It collects city, estate, address, price and contact
 * details into a FaBuMaiFangM and hands that model to SellFangSecondActivity. The city comes from
 * a network call that opens SelectCityDialog. The estate comes back from SelectXiaoQuActivity
 * through onActivityResult with request code 0. In edit mode, the fields are prefilled from a
 * serialized ErShouFangDetailsM.DataBean and the city and estate views are disabled. initView
 * creates the model before any click can run, which is why every handler dereferences it with !!.
 */
package com.fensara.fangdinghui.activity.sellhouse

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.WebViewActivity
import com.fensara.fangdinghui.activity.rentalhouse.SelectXiaoQuActivity
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.CityTreeM
import com.fensara.fangdinghui.bean.ErShouFangDetailsM
import com.fensara.fangdinghui.bean.EstateM
import com.fensara.fangdinghui.bean.FaBuMaiFangM
import com.fensara.fangdinghui.dialog.SelectCityDialog
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.math.BigDecimal

class SellFangFirstActivity : BaseActivity() {

    //    发布卖房对象
    var faBuMaiFangM: FaBuMaiFangM? = null

    //    发布类型（编辑）
    private var isBianJi = false
    /**
     * Set only in edit mode, and forwarded to the second screen only when isBianJi is true.
     */
    private var bean: ErShouFangDetailsM.DataBean? = null

    override fun getLayoutResId() = R.layout.activity_sell_fang_first

    override fun initView() {
        // Read first because the edit block at the end of initView depends on it; that block runs
        // after the defaults and overrides them.
        isBianJi = intent.getBooleanExtra("isBianJi", false)

        val ivBackTitle = findViewById<LinearLayout>(R.id.iv_back_title)
        ivBackTitle.clickDelay {
            finish()
        }
        val tvTitleTitle = findViewById<TextView>(R.id.tv_title_title)
        tvTitleTitle.text = "我要卖房"

        val etUserPhone = findViewById<EditText>(R.id.etUserPhone)
        // Default contact phone; in edit mode it is replaced by the listing's callPhone.
        etUserPhone.setText(Constans.phone)

        val tvCityName = findViewById<TextView>(R.id.tvCityName)
        tvCityName.clickDelay {
            getCityTree()
        }
        val tvXiaoQuName = findViewById<TextView>(R.id.tvXiaoQuName)
        tvXiaoQuName.clickDelay {
            // city is filled only by the city dialog callback or the edit block, so this blocks
            // the estate picker until one of those has run. townId is the id of the third level
            // picked in the dialog.
            if (faBuMaiFangM!!.city.isEmpty()) {
                ToastUtils.showShort("请选择所在城市")
                return@clickDelay
            }
            startActivityForResult(
                Intent(this, SelectXiaoQuActivity::class.java)
                    .putExtra("townId", faBuMaiFangM!!.townId)
                , 0
            )
        }

        val llXieYi = findViewById<LinearLayout>(R.id.llXieYi)
        llXieYi.clickDelay {
            // The agreement state lives only in this ImageView's selected flag; the Next handler
            // reads the same flag.
            val ivXieYi = findViewById<ImageView>(R.id.ivXieYi)
            ivXieYi.isSelected = !ivXieYi.isSelected
        }
        val tvXieYi = findViewById<TextView>(R.id.tvXieYi)
        tvXieYi.clickDelay {
            val intent = Intent(this, WebViewActivity::class.java)
                .putExtra("title", "房源发布协议")
                .putExtra("url", "https://h5.housing-portal.example/pages/agreement/agreement")
            goToActivity(intent, false)
        }

        faBuMaiFangM = FaBuMaiFangM()
        // A missing extra defaults to 1 (personal). Any other value, not just 2, shows the agency
        // label.
        faBuMaiFangM!!.resource = intent.getIntExtra("resource", 1)//房源来源:1-个人,2-中介
        // Throws if no user id is stored, before the screen finishes setting up.
        faBuMaiFangM!!.customerId = Constans.userId!!
        if (faBuMaiFangM!!.resource == 1) {
            val tvFangYuan = findViewById<TextView>(R.id.tvFangYuan)
            tvFangYuan.text = "个人房源"
        } else {
            val tvFangYuan = findViewById<TextView>(R.id.tvFangYuan)
            tvFangYuan.text = "中介房源"
        }

        val tvToNext = findViewById<TextView>(R.id.tvToNext)
        tvToNext.clickDelay {
            if (faBuMaiFangM!!.city.isEmpty()) {
                ToastUtils.showShort("请选择所在城市")
                return@clickDelay
            }
            // The estate name is read from the TextView, so it is whatever the picker result or
            // the edit prefill last wrote there.
            val estateName = tvXiaoQuName.text.toString().trim()
            if (estateName.isEmpty()) {
                ToastUtils.showShort("请输入小区名称")
                return@clickDelay
            }
            faBuMaiFangM!!.estate = estateName
            val callAddress = findViewById<EditText>(R.id.etAddressDetail).text.toString().trim()
            faBuMaiFangM!!.callAddress = callAddress
            val totalPrice = findViewById<EditText>(R.id.etMoney).text.toString().trim()
            // An empty or non-numeric price stops here with a message. The listing fields are
            // written before the agreement check below, so an unchecked agreement still leaves
            // them updated.
            if (totalPrice.toBigDecimalOrNull() == null) {
                ToastUtils.showShort("请输入售价")
                return@clickDelay
            }
            // Safe to construct directly because the same string already parsed above; for
            // example, "120.50" keeps its exact scale.
            faBuMaiFangM!!.totalPrice = BigDecimal(totalPrice)
            val callName = findViewById<EditText>(R.id.etUserName).text.toString().trim()
            faBuMaiFangM!!.callName = callName
            val callPhone = etUserPhone.text.toString().trim()
            faBuMaiFangM!!.callPhone = callPhone

            if (!(findViewById<ImageView>(R.id.ivXieYi)).isSelected) {
                ToastUtils.showShort("请阅读并勾选发布房源协议")
                return@clickDelay
            }

            // The two branches differ only in whether the original listing bean is forwarded.
            if (isBianJi) {
                goToActivity(
                    Intent(this, SellFangSecondActivity::class.java)
                        .putExtra("faBuMaiFangM", faBuMaiFangM)
                        .putExtra("isBianJi",isBianJi)
                        .putExtra("bean",bean), false
                )
            } else {
                goToActivity(
                    Intent(this, SellFangSecondActivity::class.java)
                        .putExtra("faBuMaiFangM", faBuMaiFangM)
                        .putExtra("isBianJi",false), false
                )
            }

        }

        // City and estate are locked while editing, so only the text fields and the price can
        // change.
        if (isBianJi) {
            tvCityName.isEnabled = false
            tvXiaoQuName.isEnabled = false;
            tvTitleTitle.text = "编辑房屋信息"
            // A non-null cast: a missing or wrongly typed "bean" extra throws here.
            bean =
                intent.getSerializableExtra("bean") as ErShouFangDetailsM.DataBean
            //房源来源:1-个人,2-中介
            faBuMaiFangM!!.resource = bean!!.resource!!
            if (bean!!.resource == 1) {
                val tvFangYuan = findViewById<TextView>(R.id.tvFangYuan)
                tvFangYuan.text = "个人房源"
            } else {
                val tvFangYuan = findViewById<TextView>(R.id.tvFangYuan)
                tvFangYuan.text = "中介房源"
            }

            // Province, region and town are joined with no separator, matching how the dialog
            // callback writes this view.
            tvCityName.text = "${bean!!.city}${bean!!.region}${bean!!.town}"
            // Numeric ids are stored in the model as strings.
            faBuMaiFangM!!.id = bean!!.id.toString()
            faBuMaiFangM!!.city = bean!!.city!!
            faBuMaiFangM!!.region = bean!!.region!!
            faBuMaiFangM!!.town = bean!!.town!!
            faBuMaiFangM!!.cityId = bean!!.cityId.toString()
            faBuMaiFangM!!.regionId = bean!!.regionId.toString()
            faBuMaiFangM!!.townId = bean!!.townId.toString()

            tvXiaoQuName.text = bean!!.estate
            // Copying es, estateId and address keeps the listing linked to its existing estate
            // unless the picker is used again, and in edit mode it is disabled.
            faBuMaiFangM!!.es = bean!!.es
            faBuMaiFangM!!.estate = bean!!.estate
            faBuMaiFangM!!.estateId = bean!!.estateId.toString()
            findViewById<EditText>(R.id.etAddressDetail).setText(bean!!.callAddress)
            faBuMaiFangM!!.address = bean!!.address
            faBuMaiFangM!!.callAddress = bean!!.callAddress
            // Shown as text here; the Next handler parses it again into BigDecimal.
            findViewById<EditText>(R.id.etMoney).setText(bean!!.totalPrice.toString())
            findViewById<EditText>(R.id.etUserName).setText(bean!!.callName)
            faBuMaiFangM!!.callName = bean!!.callName
            etUserPhone.setText(bean!!.callPhone)
            faBuMaiFangM!!.callPhone = bean!!.callPhone
        }

    }

    /**
     * 获取城市列表
     */
    private fun getCityTree() {
        // Cancelled in onCompleted on success or in onError on failure.
        showProgressDialog()
        mCompositeSubscription!!.add(
            retrofitService!!.getCityTree()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                        cancelProgressDialog()
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        cancelProgressDialog()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body can be read only once, so the string is kept and reused for
                        // both the status check and the Gson parse.
                        val s = data.string()
                        CommonTools.parsingReturnData(s, object :
                            CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                val cityTreeM =
                                    CommonTools.gson().fromJson(
                                        s,
                                        CityTreeM::class.java
                                    )

                                // 每一级列表末尾各追加四个空项
                                val dataList = cityTreeM.data!!
                                // Padding works per level: each city's sub-list gets four blank
                                // entries, each province's city list gets four, and the top list
                                // gets four blank provinces. For example, a province with 2 cities
                                // ends up with 6 entries.
                                for (p in dataList) {
                                    for (c in p.trees!!) {
                                        c.trees!!.add(CityTreeM.DataBean.TreesBean())
                                        c.trees!!.add(CityTreeM.DataBean.TreesBean())
                                        c.trees!!.add(CityTreeM.DataBean.TreesBean())
                                        c.trees!!.add(CityTreeM.DataBean.TreesBean())
                                    }
                                    p.trees!!.add(CityTreeM.DataBean.TreesBean())
                                    p.trees!!.add(CityTreeM.DataBean.TreesBean())
                                    p.trees!!.add(CityTreeM.DataBean.TreesBean())
                                    p.trees!!.add(CityTreeM.DataBean.TreesBean())
                                }
                                dataList.add(CityTreeM.DataBean())
                                dataList.add(CityTreeM.DataBean())
                                dataList.add(CityTreeM.DataBean())
                                dataList.add(CityTreeM.DataBean())

                                // The dialog receives the padded list, blank entries included.
                                val dialog = SelectCityDialog(this@SellFangFirstActivity, dataList)
                                dialog.setOnClickLister(object : SelectCityDialog.OnClickLister {
                                    override fun onClick(
                                        provinceName: String?,
                                        cityName: String?,
                                        regionName: String?,
                                        provinceId: String?,
                                        cityId: String?,
                                        regionId: String?
                                    ) {
                                        val tvCityName = findViewById<TextView>(R.id.tvCityName)
                                        // City and region can be null and print as empty;
                                        // provinceName is printed as given.
                                        tvCityName.text = "$provinceName${cityName ?: ""}${regionName ?: ""}"
                                        // The dialog's three levels are stored one step down:
                                        // province goes to city, city to region, and region to
                                        // town. Picking province P, city C and region R gives
                                        // city=P, region=C and town=R, and regionId becomes
                                        // townId, which the estate picker receives. provinceName!!
                                        // throws if the dialog reports no province.
                                        faBuMaiFangM!!.city = provinceName!!
                                        faBuMaiFangM!!.cityId = provinceId
                                        faBuMaiFangM!!.region = cityName
                                        faBuMaiFangM!!.regionId = cityId
                                        faBuMaiFangM!!.town = regionName
                                        faBuMaiFangM!!.townId = regionId
                                    }
                                })
                                dialog.show()
                            }

                        })
                    }
                })
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With no result data, the earlier estate choice is left unchanged.
        if (data == null) return
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            // A missing "type" counts as 0. Type 0 is a typed-in name, so estateId, es and address
            // are cleared to avoid keeping a previous estate's link. Any other type carries a full
            // EstateM whose id, object and address are copied into the model.
            if (data.getIntExtra("type", 0) == 0) {
                val tvXiaoQuName = findViewById<TextView>(R.id.tvXiaoQuName)
                tvXiaoQuName.text = data.getStringExtra("name")
                faBuMaiFangM!!.estateId = null
                faBuMaiFangM!!.es = null
                faBuMaiFangM!!.address = null
            } else {
                val xiaoQuM = data.getSerializableExtra("XiaoQuM") as EstateM
                val tvXiaoQuName = findViewById<TextView>(R.id.tvXiaoQuName)
                tvXiaoQuName.text = xiaoQuM.name
                faBuMaiFangM!!.estateId = xiaoQuM.id.toString()
                faBuMaiFangM!!.es = xiaoQuM
                faBuMaiFangM!!.address = xiaoQuM.address
            }
        }
    }

}
