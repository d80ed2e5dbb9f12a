/*
 * Builds the signed-in user's account screen: a grid of entries that open the user's watched and
 * published listings, feedback, settings, membership purchase, an about page and a privacy page in
 * a web view. Click handlers are attached once in initData, and most of them send a logged-out
 * user to LoginActivity instead of the target screen. On every resume the fragment checks the
 * login flag held in Constans and either clears the profile area or fills it with the avatar and
 * nickname and starts a statistics request. That request runs off the main thread, then writes the
 * listing counts, the membership flag and the agency status back into the views and into Constans.
 */
package com.fensara.fangdinghui.fragment

import android.content.Intent
import android.view.View
import com.fensara.fangdinghui.BuyVipActivity
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.WebViewActivity
import com.fensara.fangdinghui.activity.user.AboutMeActivity
import com.fensara.fangdinghui.activity.user.LoginActivity
import com.fensara.fangdinghui.activity.user.MyFaBuChuZuActivity
import com.fensara.fangdinghui.activity.user.MyFaBuErShouFangActivity
import com.fensara.fangdinghui.activity.user.MyGuanZuChuZuActivity
import com.fensara.fangdinghui.activity.user.MyGuanZuErShouFangActivity
import com.fensara.fangdinghui.activity.user.MyGuanZuXinFangActivity
import com.fensara.fangdinghui.activity.user.SettingActivity
import com.fensara.fangdinghui.activity.user.YiJIanFanKuiActivity
import com.fensara.fangdinghui.base.BaseFragment
import com.fensara.fangdinghui.bean.MyTongJiM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_wo_de.*
import okhttp3.ResponseBody
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WoDeFragment() : BaseFragment() {

    /**
     * Only the about and privacy entries skip the login check; every other handler opens its
     * screen only when Constans.isLogin() is true and otherwise opens LoginActivity.
     */
    override fun initData() {
        llGuanZuErShou.clickDelay {
            if (Constans.isLogin()) {
                goToActivity(Intent(context!!, MyGuanZuErShouFangActivity::class.java))
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
        llGuanZuXinFang.clickDelay {
            if (Constans.isLogin()) {
                goToActivity(Intent(context!!, MyGuanZuXinFangActivity::class.java))
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
        llGuanZuChuZu.clickDelay {
            if (Constans.isLogin()) {
                goToActivity(Intent(context!!, MyGuanZuChuZuActivity::class.java))
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
        llMyChuZu.clickDelay {
            if (Constans.isLogin()) {
                goToActivity(Intent(context!!, MyFaBuChuZuActivity::class.java))
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
        llMyChuShou.clickDelay {
            if (Constans.isLogin()) {
                goToActivity(Intent(context!!, MyFaBuErShouFangActivity::class.java))
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
        llGuanYu.clickDelay {
            goToActivity(Intent(context!!, AboutMeActivity::class.java))
        }
        // The web view receives its page title and address as the "title" and "url" extras.
        llYinSi.clickDelay {
            val intent = Intent(context!!, WebViewActivity::class.java)
                .putExtra("title", "隐私协议")
                .putExtra("url", "https://h5.house-app.example/nda.html")
            goToActivity(intent)
        }
        llYiJIan.clickDelay {
            if (Constans.isLogin()) {
                goToActivity(Intent(context!!, YiJIanFanKuiActivity::class.java))
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
        // The same text view is the entry to settings and to login, and onResume changes its label
        // to match the current login state.
        tv_edit_info.clickDelay {
            if (Constans.isLogin()) {
                goToActivity(Intent(context!!, SettingActivity::class.java))
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
        // The buy and renew entries open the same BuyVipActivity, and queryStatistics shows only
        // one of the two at a time, chosen by the membership flag.
        llBuyVip.clickDelay {
            if (Constans.isLogin()) {
                goToActivity(Intent(context!!, BuyVipActivity::class.java))
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
        llXuFeiVip.clickDelay {
            if (Constans.isLogin()) {
                goToActivity(Intent(context!!, BuyVipActivity::class.java))
            } else {
                goToActivity(Intent(context!!, LoginActivity::class.java))
            }
        }
    }

    /**
     * Runs each time the fragment comes back to the foreground, so returning from login or
     * settings shows the current profile and counts.
     */
    override fun onResume() {
        super.onResume()
        if (Constans.isLogin()) {
            queryStatistics()
            tv_edit_info.text = "查看并编辑个人资料"
            // Read with !!, so a logged-in state is assumed to come with an icon value already in
            // Constans.
            val icon = Constans.icon!!
            CommonTools.showGlideRoundedImage(context!!, icon, iv_user_icon)
            tv_user_nickname.text = Constans.nickName
        } else {
            // Resets every view that queryStatistics fills, so counts and membership entries from
            // an earlier session do not stay visible after logout.
            tv_edit_info.text = "去登录"
            tv_user_nickname.text = ""
            flRenZheng.visibility = View.GONE
            llBuyVip.visibility = View.GONE
            llXuFeiVip.visibility = View.GONE
            flVip.visibility = View.GONE
            CommonTools.showGlideRoundedImage(context!!, "", iv_user_icon)
            tv_ershoufang_number.text = ""
            tv_xinfang_number.text = ""
            tv_zufang_number.text = ""
            tv_chuzhu_number.text = ""
            tv_chushou_number.text = ""
        }
    }

    /**
     * Added to the composite from the base class; it asks for the statistics of Constans.userId,
     * runs the call on the io scheduler and delivers results on the main thread so the callbacks
     * can touch views.
     */
    private fun queryStatistics() {
        mCompositeSubscription!!.add(
            retrofitService!!.queryStatistics(Constans.userId!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {
                    }

                    // Failures are printed and then handed to CommonTools.parsingReturnEorrData;
                    // the views keep their previous values.
                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(data: ResponseBody) {
                        // The body is read into str once, and the success callback parses that
                        // same string again with Gson.
                        val str = data.string()
                        CommonTools.parsingReturnData(str, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // The response is mapped to MyTongJiM only after parsingReturnData
                                // reports success.
                                val data = Gson().fromJson(str, MyTongJiM::class.java).data
                                // Each count is wrapped in parentheses, so a watchSecondNum of 3
                                // is shown as "(3)".
                                tv_ershoufang_number.text = "(" + data!!.watchSecondNum + ")"
                                tv_xinfang_number.text = "(" + data.watchNewNum + ")"
                                tv_zufang_number.text = "(" + data.watchRentNum + ")"
                                tv_chuzhu_number.text = "(" + data.publishRentNum + ")"
                                tv_chushou_number.text = "(" + data.publishSecondNum + ")"
                                // The membership flag is stored in Constans before the views are
                                // toggled: a member sees the member badge and the renew entry, and
                                // a non-member sees the buy entry.
                                Constans.isVip = data.customer!!.vip
                                if (Constans.isVip!!) {
                                    flVip.visibility = View.VISIBLE
                                    llBuyVip.visibility = View.GONE
                                    llXuFeiVip.visibility = View.VISIBLE
                                } else {
                                    flVip.visibility = View.GONE
                                    llBuyVip.visibility = View.VISIBLE
                                    llXuFeiVip.visibility = View.GONE
                                }
                                // Status -1 or 0 makes the badge INVISIBLE, which keeps its space
                                // in the layout, unlike the GONE used when logged out; 1 shows the
                                // in-progress label, and any other value, such as 2, shows the
                                // certified label.
                                when (data.customer!!.agencyStatus) {
                                    -1, 0 -> {
                                        //未认证
                                        flRenZheng.visibility = View.INVISIBLE
                                    }
                                    1 -> {
                                        //认证中
                                        flRenZheng.visibility = View.VISIBLE
                                        tvRenZheng.text = "中介认证中"
                                    }
                                    else -> {
                                        //已认证
                                        flRenZheng.visibility = View.VISIBLE
                                        tvRenZheng.text = "已认证中介"
                                    }
                                }

                            }
                        })
                    }
                })

        )

    }

    /**
     * Returns the layout resource for the base class to use for this fragment's content.
     */
    override fun initView(): Int {
        return R.layout.fragment_wo_de
    }
}
