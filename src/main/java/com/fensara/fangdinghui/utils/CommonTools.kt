/*
 * Shared helpers for the app's screens and network calls, kept in a companion object so they are
 * called without an instance. The request helpers build header and body maps, and the response
 * helpers read a BaseM envelope to decide whether to call back, show a toast or signal a logout.
 * State is shared through Constans: the token, serialized search history and cached city JSON are
 * read and written here, so a token cleared by the error handler is seen by later header maps.
 * Image helpers wrap Glide with fixed caching and fallback images, and the city lookups search the
 * parsed city list.
 */
package com.fensara.fangdinghui.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.MyApp
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.BaseM
import com.fensara.fangdinghui.bean.CityM
import com.fensara.fangdinghui.event.EventUnLogin
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.makeramen.roundedimageview.RoundedImageView

import java.util.ArrayList
import java.util.HashMap
import java.util.regex.Pattern

import org.greenrobot.eventbus.EventBus
import org.json.JSONException

class CommonTools {
    companion object {

        fun isEmpty(str: String): Boolean {
            // Also true for the literal text "null" in any case, such as "NULL" from a server
            // field, not only for an empty string.
            return TextUtils.isEmpty(str) || str.equals("null", true)
        }


        /**
         * 验证手机号
         *
         * @param mobile
         */
        fun isMobileNumber(mobile: String): Boolean {
            // Only 11-character input reaches the regex; the pattern is a 3-digit prefix plus 8
            // digits, so "13800000000" matches through 13[0-9], while a "154" prefix is rejected.
            if (mobile.length != 11) {
                return false
            }
            // The pattern is compiled again on every call.
            val p =
                Pattern.compile("^(13[0-9]|14[579]|15[0-3,5-9]|17[0135678]|18[0-9]|166|198|199|(147))\\d{8}\$")
            val m = p.matcher(mobile)
            return m.matches()
        }

        /**
         * 判断微信是否安装
         */
        fun isWeixinAvilible(context: Context): Boolean {
            val packageManager = context.packageManager// 获取packagemanager
            val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
            if (pinfo != null) {
                // Linear scan of the installed package list that returns on the first exact match;
                // a null or empty list gives false.
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn == "com.tencent.mm") {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 判断手机是否安装QQ
         */
        fun isQQClientAvailable(context: Context): Boolean {
            val packageManager = context.packageManager// 获取packagemanager
            val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    val pn = pinfo[i].packageName
                    if (pn == "com.tencent.mobileqq") {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * 判断是否安装某个应用包名
         */
        fun isAvilible(context: Context, packageName: String): Boolean {
            val packageManager = context.packageManager

            val pinfo = packageManager.getInstalledPackages(0)
            // All names are copied first and then checked with contains, so the result equals a
            // direct scan; a null list leaves it empty and gives false.
            val packageNames = ArrayList<String>()
            if (pinfo != null) {
                for (i in pinfo.indices) {
                    packageNames.add(pinfo[i].packageName)
                }
            }
            return packageNames.contains(packageName)
        }

        /**
         * 解析返回的数据
         */
        @Throws(JSONException::class)
        fun parsingReturnData(
            string: String,
            parsingReturnListener: OnParsingReturnListener
        ) {
            // Malformed JSON throws from Gson and is not caught here; only codes "200" and "201"
            // call the listener, and any other or null code does nothing, so no callback runs.
            val baseM = Gson().fromJson(string, BaseM::class.java)
            when (baseM.code) {
                "200" -> parsingReturnListener.onParsingSuccess()
                "201" -> {
                    parsingReturnListener.onParsingSuccess()
                    ToastUtils.showShort(baseM.message)
                }
            }
        }

        /**
         * The callback may throw JSONException, which passes through parsingReturnData to its
         * caller because both declare it.
         */
        interface OnParsingReturnListener {
            @Throws(JSONException::class)
            fun onParsingSuccess()
        }

        /**
         * Only a Retrofit HttpException is read; a failed cast, a null error body hitting the !!
         * assertion, or unparsable JSON is caught and silently dropped.
         */
        fun parsingReturnEorrData(e: Throwable) {
            try {
                val json =
                    (e as retrofit2.adapter.rxjava.HttpException).response().errorBody()!!
                        .string()
                val baseM =
                    Gson().fromJson(json, BaseM::class.java)
                // Status 301 is treated as a logged-out session; any other status is ignored.
                when (baseM.status) {
                    301 -> {
                        EventBus.getDefault().post(EventUnLogin())
                        // The token becomes an empty string, not null, so a later getHeardsMap
                        // call does not fail its non-null assertion.
                        Constans.token = ""
                    }

                }
            } catch (_: Exception) {

            }
        }

        /**
         * 返回HeaderMap类型
         */
        fun getHeardsMap(): Map<String, String> {
            val map = HashMap<String, String>()
            // Throws if Constans.token is null, so the token must be set, even to "", before any
            // request builds its headers.
            map["token"] = Constans.token!!
            map["version"] = AppUtils.getAppVersionName()
            map["source"] = "2"
            return map
        }

        /**
         * 返回无分页bodyMap类型
         */
        fun getBodyMapForParams(paramsMap: Map<String, Any>): Map<String, Map<String, Any>> {
            // Produces {"params": paramsMap} for requests without paging.
            val map = HashMap<String, Map<String, Any>>()
            map["params"] = paramsMap
            return map
        }

        /**
         * 返回有分页bodyMap类型
         */
        fun getBodyMapForParamsAndPage(
            paramsMap: Map<String, Any>,
            pageNo: Int
        ): Map<String, Map<String, Any>> {
            val map = HashMap<String, Map<String, Any>>()
            val pageMap = HashMap<String, Any>()
            // Page size is fixed at 10; for pageNo 3 the body is {"params": ..., "page":
            // {"pageSize": 10, "pageNo": 3}}.
            pageMap["pageSize"] = 10
            pageMap["pageNo"] = pageNo
            map["params"] = paramsMap
            map["page"] = pageMap
            return map
        }

        /**
         * 返回有分页bodyMap类型
         */
        fun getBodyMapForParamsAndPageT(
            paramsMap: Any,
            pageNo: Int
        ): Map<String, Any> {
            // Same shape as the method above, but params may be any object, such as a bean, so the
            // outer map holds Any.
            val map = HashMap<String, Any>()
            val pageMap = HashMap<String, Any>()
            pageMap["pageSize"] = 10
            pageMap["pageNo"] = pageNo
            map["params"] = paramsMap
            map["page"] = pageMap
            return map
        }


        //将base64转换成bitmap图片
        fun stringtoBitmap(string: String): Bitmap? {
            //将字符串转换成Bitmap类型
            var bitmap: Bitmap? = null
            // Invalid Base64 throws inside the try and gives null; bytes that do not decode as an
            // image also give null from BitmapFactory.
            try {
                val bitmapArray: ByteArray
                bitmapArray = Base64.decode(string, Base64.DEFAULT)
                bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.size)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return bitmap
        }

        fun getEmptyView(context: Context?): View {
            // Inflated with no parent, so the root's layout parameters are not applied until a
            // caller attaches the view.
            return LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null)
        }

        fun showGlideRoundedImage(context: Context, url: String, image: RoundedImageView) {
            var imgUrl = url
            // The URL field may list several images separated by commas; only the first is shown,
            // so "a.jpg,b.jpg" loads "a.jpg".
            if (imgUrl != "") {
                imgUrl = imgUrl.split(",")[0]
            }
            val options = RequestOptions()
                .error(R.mipmap.icon_error_img)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            Glide.with(context)
                .load(imgUrl).apply(options).into(image)
        }

        fun showGlideCircleImageView(context: Context, url: String, image: ImageView) {
            var imgUrl = url
            if (imgUrl != "") {
                imgUrl = imgUrl.split(",")[0]
            }
            // The center crop runs before the circle crop, and the launcher icon serves as both
            // placeholder and error image.
            val options = RequestOptions()
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .centerCrop()
                .circleCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            Glide.with(context)
                .load(imgUrl).apply(options).into(image)
        }

        /**
         * The URL is loaded unchanged, unlike the rounded and circle variants, which keep only the
         * first comma-separated entry.
         */
        fun showGlideImage(context: Context, url: String, image: ImageView) {
            val options = RequestOptions()
                .placeholder(R.mipmap.icon_error_img)
                .error(R.mipmap.icon_error_img)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            Glide.with(context)
                .load(url).apply(options).into(image)
        }

        /**
         * An Int is loaded as a drawable resource id with the same options as the URL overload.
         */
        fun showGlideImage(context: Context, url: Int, image: ImageView) {
            val options = RequestOptions()
                .placeholder(R.mipmap.icon_error_img)
                .error(R.mipmap.icon_error_img)
                .centerCrop()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

            Glide.with(context)
                .load(url).apply(options).into(image)
        }

        fun addSearchHistory(list: List<String>) {
            // Replaces the whole stored history, so the caller must pass the complete list, not
            // just the new entry.
            Constans.searchHistory = Gson().toJson(list)
        }

        fun getSearchHistoryList(): List<String> {
            // An empty stored string means no history yet; the anonymous TypeToken subclass keeps
            // the List<String> generic type for Gson.
            if (Constans.searchHistory == "")
                return emptyList()
            return Gson().fromJson(
                Constans.searchHistory,
                object : TypeToken<List<String>>() {}.type
            )
        }

        fun gson(): Gson {
            // A new instance is built per call; serializeNulls writes null fields out instead of
            // omitting them.
            return GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .serializeNulls().create()
        }

        fun getCityList(): List<CityM> {
            // The asset is read only when the cache is empty, but the cached JSON is parsed again
            // on every call.
            if (Constans.cityJson.isNullOrEmpty()) {
                Constans.cityJson = ReadAssetUtil.getJson(
                    MyApp.context,
                    "city.json"
                )
            }
            return JsonUtils.parseArray(
                Constans.cityJson,
                object : TypeToken<List<CityM>>() {})
        }

        /**
         * Searches every city's areaArr for an exact name match and returns the first id, or ""
         * when none matches; a city whose areaArr is null throws before the search finishes.
         */
        fun getCityCodeByName(cityName: String): String {
            val cityList = getCityList()
            for (i in cityList.indices) {
                val areaArrBeanList = cityList[i].areaArr!!
                for (j in areaArrBeanList.indices) {
                    val bean2 = areaArrBeanList[j]
                    if (cityName == bean2.name) {
                        return bean2.id.toString()
                    }
                }
            }
            return ""
        }

        fun getCityByName(cityName: String): CityM.AreaArrBean {
            val cityList = getCityList()
            for (i in cityList.indices) {
                val areaArrBeanList = cityList[i].areaArr!!
                for (j in areaArrBeanList.indices) {
                    val bean2 = areaArrBeanList[j]
                    if (cityName == bean2.name) {
                        return bean2
                    }
                }
            }
            // When no name matches, a fixed entry is returned instead of null, so callers always
            // receive a usable area.
            return CityM.AreaArrBean(
                410100,
                "Z",
                "郑州市",
                "郑州",
                "113.665413",
                "34.757977",
                2
            )
        }
    }
}
