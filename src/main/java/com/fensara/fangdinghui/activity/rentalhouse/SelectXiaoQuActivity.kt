/*
 * Lets the user pick a residential estate by name. Each text change queries the server for estates
 * in the current city, and the matches fill a list. Tapping an entry returns it with type 1 and
 * the EstateM under "XiaoQuM". The commit button returns the typed text with type 0 under "name".
 * Replies arrive on the main thread and refill mData in place, so the adapter must be set up in
 * initView before any reply can refresh it.
 */
package com.fensara.fangdinghui.activity.rentalhouse

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.EstateM
import com.fensara.fangdinghui.bean.XiaoQuListM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay

import okhttp3.ResponseBody

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 *  选择小区
 * */
class SelectXiaoQuActivity: BaseActivity() {

    /**
     * This list object is passed to XiaoQuAdapter. It is cleared and refilled rather than
     * replaced, so the adapter always shows the current results.
     */
    var mData: ArrayList<EstateM> = arrayListOf()

    override fun getLayoutResId(): Int {
        return R.layout.activity_select_xiao_qu
    }

    override fun initView() {
        findViewById<TextView>(R.id.tvCommit).clickDelay {
            val etXiaoQuName: EditText = findViewById(R.id.etXiaoQuName)
            val xiaoQuName = etXiaoQuName.text.toString().trim()
            if (xiaoQuName.isEmpty()) {
                ToastUtils.showShort("请输入小区名称")
                return@clickDelay
            }
            // Type 0 returns a typed name that was not picked
            // from the list, so the caller reads "name" instead of "XiaoQuM".
            setResult(RESULT_OK, Intent().putExtra("type", 0).putExtra("name", xiaoQuName))
            finish()
        }
        val etXiaoQuName: EditText = findViewById(R.id.etXiaoQuName)
        etXiaoQuName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Every edit sends its own query, and replies can arrive out of order, so a reply
                // is shown only while its text is still the one typed.
                selectEstate(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

        val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = XiaoQuAdapter(mData)
        // An empty query runs once at start so the list is filled before the user types. Its reply
        // passes the check in onParsingSuccess because the field is still empty.
        selectEstate("")
    }

    private fun selectEstate(name: String) {
        // The !! operators throw a NullPointerException here if mCompositeSubscription,
        // retrofitService or Constans.cityName is null. Each call adds one more subscription to
        // the composite.
        mCompositeSubscription!!.add(retrofitService!!.selectEstate(Constans.cityName!!, name)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<ResponseBody> {
                    override fun onCompleted() {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                        // Errors are only logged and handed to CommonTools, so the list keeps
                        // whatever it showed before.
                        CommonTools.parsingReturnEorrData(e)
                    }

                    override fun onNext(response: ResponseBody) {
                        // string() reads the body once. The saved text is used both for the status
                        // check and for the Gson parse.
                        val responseString = response.string()
                        CommonTools.parsingReturnData(responseString, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                // For example, typing "ab" quickly sends "a" and then "ab". A late
                                // reply for "a" is dropped because the field now reads "ab". The
                                // comparison uses the untrimmed text.
                                if (name != findViewById<EditText>(R.id.etXiaoQuName).text.toString()) return
                                val xiaoQuListM: XiaoQuListM = CommonTools.gson().fromJson(responseString, XiaoQuListM::class.java)

                                mData.clear()
                                // If a reply has no data list, data!! throws after mData has
                                // already been cleared.
                                mData.addAll(xiaoQuListM.data!!)
                                val recyclerView: RecyclerView = findViewById(R.id.recyclerView)
                                recyclerView.adapter!!.notifyDataSetChanged()
                            }
                        })
                    }

                }))

    }

    /**
     * The adapter is an inner class so its click handler can call the activity's setResult and
     * finish.
     */
    inner class XiaoQuAdapter(data: List<EstateM>): BaseQuickAdapter<EstateM, BaseViewHolder>(R.layout.item_select_xiaoqu, data ) {
        override fun convert(helper: BaseViewHolder, item: EstateM) {
            val tvName: TextView = helper.getView(R.id.tvName)
            tvName.text = item.name
            // Each bind sets a fresh listener on the row's name, so a recycled row returns the
            // item it currently shows.
            tvName.clickDelay {
                setResult(RESULT_OK, Intent().putExtra("type", 1).putExtra("XiaoQuM", item))
                finish()
            }
        }
    }
}
