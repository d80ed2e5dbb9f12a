/*
 * Handles the city-tree response for ChuZuFirstActivity. The progress dialog is dismissed on
 * completion or on error. On a response, parsingReturnData decides success, the body is parsed
 * into CityTreeM, and SelectCityDialog is shown. The dialog's choice is written to the activity's
 * tvCityName and to its faBuChuZuM.
 */
package com.fensara.fangdinghui.activity.rentalhouse

import android.widget.TextView
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.CityTreeM
import com.fensara.fangdinghui.bean.CityTreeM.DataBean
import com.fensara.fangdinghui.dialog.SelectCityDialog
import com.fensara.fangdinghui.utils.CommonTools.Companion.OnParsingReturnListener
import com.fensara.fangdinghui.utils.CommonTools.Companion.gson
import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnData
import com.fensara.fangdinghui.utils.CommonTools.Companion.parsingReturnEorrData
import okhttp3.ResponseBody
import rx.Observer

class CityTreeObserver constructor(private val activity: ChuZuFirstActivity) : Observer<ResponseBody> {


    override fun onCompleted() {
        activity.cancelProgressDialog()
    }

    /**
     * Dismisses the progress dialog and passes the throwable to parsingReturnEorrData.
     */
    override fun onError(e: Throwable?) {
        e!!.printStackTrace()
        activity.cancelProgressDialog()
        parsingReturnEorrData(e)
    }

    override fun onNext(data: ResponseBody?) {
        // The body is read once into str, because OkHttp's string() consumes it; the same text is
        // reused for the Gson parse.
        val str = data!!.string()
        parsingReturnData(str, object : OnParsingReturnListener {
            override fun onParsingSuccess() {
                val data = gson().fromJson(str, CityTreeM::class.java).data!!
                // Pads each level with four blank entries: each second-level node gets four blank
                // children, each top node gets four blank second-level entries, and the top list
                // gets four more. For example, 2 top nodes become 6. Blank second-level entries
                // are added after the inner loop, so they get no children.
                for (tree in data) {
                    for (bean in tree.trees!!) {
                        bean.trees!!.add(DataBean.TreesBean())
                        bean.trees!!.add(DataBean.TreesBean())
                        bean.trees!!.add(DataBean.TreesBean())
                        bean.trees!!.add(DataBean.TreesBean())
                    }
                    tree.trees!!.add(DataBean.TreesBean())
                    tree.trees!!.add(DataBean.TreesBean())
                    tree.trees!!.add(DataBean.TreesBean())
                    tree.trees!!.add(DataBean.TreesBean())
                }
                data.add(DataBean())
                data.add(DataBean())
                data.add(DataBean())
                data.add(DataBean())
                val dialog = SelectCityDialog(activity, data)
                dialog.setOnClickLister(object : SelectCityDialog.OnClickLister {
                    override fun onClick(city: String?, region: String?, town: String?,
                                         cityId: String?, regionId: String?, townId: String?) {
                        // City must be non-null, but a null region or town is dropped. For
                        // example, city "A" with a null region and town shows "A", and null is
                        // stored for both.
                        activity.findViewById<TextView>(R.id.tvCityName)
                            .text = city + (region ?: "") + (town ?: "")
                        activity.faBuChuZuM!!.city = city!!
                        activity.faBuChuZuM!!.cityId = cityId
                        activity.faBuChuZuM!!.region = region
                        activity.faBuChuZuM!!.regionId = regionId
                        activity.faBuChuZuM!!.town = town
                        activity.faBuChuZuM!!.townId = townId
                    }
                })
                dialog.show()
            }
        })
    }

}
