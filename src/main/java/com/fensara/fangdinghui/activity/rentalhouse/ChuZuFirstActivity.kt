/*
 * Collects the first page of a rental listing into a FaBuChuZuM: city, estate, detailed address,
 * rent, contact name and phone, and agreement consent. That model is then passed to
 * ChuZuSecondActivity. The city comes from getCityTree, whose response CityTreeObserver turns into
 * a dialog that writes the choice back into the public faBuChuZuM field. The estate comes back
 * from SelectXiaoQuActivity through onActivityResult with request code 0. In edit mode the model
 * and views are prefilled from a serialized DataBean, which is forwarded to the next step.
 */
package com.fensara.fangdinghui.activity.rentalhouse

import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.WebViewActivity
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.EstateM
import com.fensara.fangdinghui.bean.FaBuChuZuM
import com.fensara.fangdinghui.bean.ZuFangDetailsM.DataBean
import com.fensara.fangdinghui.view.clickDelay
import kotlinx.android.synthetic.main.activity_chu_zu_first.*
import java.math.BigDecimal
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChuZuFirstActivity : BaseActivity() {

    /**
     * Public so CityTreeObserver can store the chosen city, region and town; created in initView
     * and non-null from then on.
     */
    var faBuChuZuM: FaBuChuZuM? = null
    /**
     * Set only in edit mode, from the "bean" extra, and forwarded unchanged to the second step.
     */
    private var bean: DataBean? = null

    /**
     * Read from the "isBianJi" extra; it selects the edit title, the prefill block and whether
     * bean is forwarded.
     */
    private var isBianJi = false

    override fun getLayoutResId(): Int {
        return R.layout.activity_chu_zu_first
    }

    override fun initView() {
        isBianJi = intent.getBooleanExtra("isBianJi", false)
        iv_back_title.clickDelay { finish() }
        tv_title_title.text = "我要出租"
        // In edit mode this is overwritten below with the bean's callPhone.
        etUserPhone.setText(Constans.phone)
        tvCityName.clickDelay {
            //城市
            getCityTree()
        }
        tvXiaoQuName.clickDelay {
            // The estate search is scoped by townId, so a city must be picked before the estate
            // picker opens.
            if (faBuChuZuM!!.city.isEmpty()) {
                ToastUtils.showShort("请选择所在城市")
                return@clickDelay
            }
            startActivityForResult(Intent(this, SelectXiaoQuActivity::class.java).putExtra("townId", faBuChuZuM!!.townId), 0)
        }
        // rentWay 1 pairs with tvZhengZu and 2 with tvHeZu; both selection states are set so only
        // one shows as selected.
        tvZhengZu.clickDelay {
            faBuChuZuM!!.rentWay = 1
            tvZhengZu.isSelected = true
            tvHeZu.isSelected = false
        }
        tvHeZu.clickDelay {
            faBuChuZuM!!.rentWay = 2
            tvHeZu.isSelected = true
            tvZhengZu.isSelected = false
        }
        // Toggles consent; tvToNext refuses to continue unless this is selected.
        llXieYi.clickDelay {
            ivXieYi.isSelected = !ivXieYi.isSelected
        }
        tvXieYi.clickDelay {
            goToActivity(Intent(this, WebViewActivity::class.java).putExtra("title", "房源发布协议")
                .putExtra("url", "https://h5.rental-portal.example/pages/agreement/agreement"), false)
        }

        tvZhengZu.isSelected = true
        // Clicks are only delivered after initView returns, so the listeners above always see this
        // instance.
        faBuChuZuM = FaBuChuZuM()
        faBuChuZuM!!.rentWay = 1
        // Resource defaults to 1, which shows 个人房源; any other value shows 中介房源.
        faBuChuZuM!!.resource = intent.getIntExtra("resource", 1)
        tvFangYuan.text = if (faBuChuZuM!!.resource != 1) "中介房源" else "个人房源"
        // Throws if no user id is stored, so this screen assumes a logged-in user.
        faBuChuZuM!!.customerId = Constans.userId!!
        // Checks fields in screen order and stops at the first failure with a toast. Each field
        // that passes is written into the model immediately, so a failed attempt can still leave
        // earlier fields updated.
        tvToNext.clickDelay {
            //下一步
            if (faBuChuZuM!!.city.isEmpty()) {
                ToastUtils.showShort("请选择所在城市")
                return@clickDelay
            }
            val xiaoQuName = tvXiaoQuName.text.toString().trim()
            if (xiaoQuName.isEmpty()) {
                ToastUtils.showShort("请输入小区名称")
                return@clickDelay
            }
            // Holds either a free-typed name or the picked estate's name, depending on what
            // onActivityResult stored.
            faBuChuZuM!!.estate = xiaoQuName
            //详细地址
            faBuChuZuM!!.callAddress = etAddressDetail.text.toString().trim()
            //期望租金
            val rentPrice = etMoney.text.toString().trim()
            // For example, "3500" parses and is stored, while "" or "3,500" yield null and stop
            // here.
            if (rentPrice.toBigDecimalOrNull() == null) {
                ToastUtils.showShort("请输入期望租金")
                return@clickDelay
            }
            faBuChuZuM!!.rentPrice = BigDecimal(rentPrice)
            val userName = etUserName.text.toString().trim()
            if (userName.isEmpty()) {
                ToastUtils.showShort("请输入您的称呼")
                return@clickDelay
            }
            faBuChuZuM!!.callName = userName
            //联系方式
            val userPhone = etUserPhone.text.toString().trim()
            if (userPhone.isEmpty()) {
                ToastUtils.showShort("请输入您的联系方式")
                return@clickDelay
            }
            faBuChuZuM!!.callPhone = userPhone
            if (!ivXieYi.isSelected) {
                ToastUtils.showShort("请阅读并勾选发布房源协议")
                return@clickDelay
            }
            // Both branches pass the same model; only edit mode adds the original bean.
            if (isBianJi) {
                goToActivity(Intent(this, ChuZuSecondActivity::class.java).putExtra("faBuChuZuM", faBuChuZuM).putExtra("isBianJi", isBianJi)
                    .putExtra("bean", bean), false)
            } else {
                goToActivity(Intent(this, ChuZuSecondActivity::class.java).putExtra("faBuChuZuM", faBuChuZuM).putExtra("isBianJi", false), false)
            }
        }
        // Overrides the defaults set above, including rentWay, resource and phone. Each !! throws
        // if the bean lacks that field.
        if (isBianJi) {
            tv_title_title.text = "编辑房屋信息"
            //修改操作时，将后台传回的数据填入相应的控件中
            bean = intent.getSerializableExtra("bean") as DataBean
            faBuChuZuM!!.id = bean!!.id.toString()
            faBuChuZuM!!.rentWay = bean!!.rentWay!!
            if (bean!!.rentWay != 1) {
                tvHeZu.isSelected = true
                tvZhengZu.isSelected = false
            } else {
                tvZhengZu.isSelected = true
                tvHeZu.isSelected = false
            }
            faBuChuZuM!!.resource = bean!!.resource!!
            tvFangYuan.text = if (bean!!.resource != 1) "中介房源" else "个人房源"
            tvCityName.text = "${bean!!.city}${bean!!.region}${bean!!.town}"
            faBuChuZuM!!.city = bean!!.city!!
            faBuChuZuM!!.region = bean!!.region!!
            faBuChuZuM!!.town = bean!!.town!!
            faBuChuZuM!!.cityId = bean!!.cityId.toString()
            faBuChuZuM!!.regionId = bean!!.regionId.toString()
            faBuChuZuM!!.townId = bean!!.townId.toString()
            tvXiaoQuName.text = bean!!.estate
            faBuChuZuM!!.es = bean!!.es
            faBuChuZuM!!.estate = bean!!.estate
            faBuChuZuM!!.estateId = bean!!.estateId.toString()
            etAddressDetail.setText(bean!!.callAddress)
            faBuChuZuM!!.address = bean!!.address
            faBuChuZuM!!.callAddress = bean!!.callAddress
            etMoney.setText("${bean!!.rentPrice}")
            faBuChuZuM!!.rentPrice = bean!!.rentPrice
            etUserName.setText(bean!!.callName)
            faBuChuZuM!!.callName = bean!!.callName
            etUserPhone.setText(bean!!.callPhone)
            faBuChuZuM!!.callPhone = bean!!.callPhone
        }
    }

    /**
     * Shows a progress dialog and runs the request on the IO scheduler. The result is delivered on
     * the main thread to CityTreeObserver, which dismisses the dialog. The subscription is kept in
     * mCompositeSubscription.
     */
    private fun getCityTree() {
        showProgressDialog()
        mCompositeSubscription!!.add(retrofitService!!.getCityTree()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CityTreeObserver(this)))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent, such as after backing out of the picker, leaves the model unchanged.
        if (data == null) {
            return
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                // Type 0 means a typed name with no listed estate. Clearing estateId, es and
                // address stops values from an earlier pick from being sent with the new name.
                if (data.getIntExtra("type", 0) == 0) {
                    tvXiaoQuName.text = data.getStringExtra("name")
                    faBuChuZuM!!.estateId = null
                    faBuChuZuM!!.es = null
                    faBuChuZuM!!.address = null
                } else {
                    // Otherwise a listed estate was picked; its id, object and address are stored,
                    // and its address becomes the default.
                    val xiaoQuM = data.getSerializableExtra("XiaoQuM") as EstateM
                    tvXiaoQuName.text = xiaoQuM.name
                    faBuChuZuM!!.estateId = xiaoQuM.id.toString()
                    faBuChuZuM!!.es = xiaoQuM
                    //默认勾选小区下的地址
                    faBuChuZuM!!.address = xiaoQuM.address
                }
            }
        }
    }
}
