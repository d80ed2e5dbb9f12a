/*
 * Loads the home banner. The response text is checked by CommonTools.parsingReturnData and parsed
 * into ShouYeBannerM on success. Each banner's imgUrl is copied in order into fragment.images. The
 * Banner view is then given a Glide-based ImageLoader and those URLs, and is started. Errors are
 * only printed and passed to CommonTools.parsingReturnEorrData, with no progress dialog to close.
 */
package com.fensara.fangdinghui.fragment

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.bean.ShouYeBannerM
import com.fensara.fangdinghui.utils.CommonTools
import com.youth.banner.Banner
import com.youth.banner.loader.ImageLoader
import okhttp3.ResponseBody

class HomeBannerObserver(private val fragment: ZhaoFangFragment) :
    rx.Observer<ResponseBody> {


    override fun onCompleted() {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        CommonTools.parsingReturnEorrData(e)

    }

    override fun onNext(result: ResponseBody) {
        // The body can be consumed once, so its text is kept here and reused for the check and for
        // Gson.
        val data = result.string()
        CommonTools.parsingReturnData(data, object : CommonTools.Companion.OnParsingReturnListener {
            override fun onParsingSuccess() {
                val fistBanner = CommonTools.gson().fromJson(data, ShouYeBannerM::class.java)
                // Both lists are cleared, so a repeat load replaces the URLs instead of appending.
                fragment.homeBannerList.clear()
                fragment.images.clear()
                fragment.homeBannerList.addAll(fistBanner.data!!)
                // images follows the order of homeBannerList, so position n in one matches
                // position n in the other. Three entries give three URLs.
                for (homeBannerBean in fragment.homeBannerList) {
                    fragment.images.add(homeBannerBean.imgUrl)
                }

                fragment.view!!.findViewById<Banner>(R.id.banner).setImageLoader(object : ImageLoader() {
                    override fun displayImage(
                        context: Context?,
                        path: Any?,
                        imageView: ImageView?
                    ) {
                        // skipMemoryCache(false) leaves Glide's memory cache in use alongside the
                        // disk cache of transformed images.
                        val options = RequestOptions()
                            .placeholder(R.mipmap.ic_launcher)  //图片未加载到之前默认的本地图片
                            .error(R.mipmap.ic_launcher)  //图片加载失败要显示的图片
                            .centerCrop()
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)  //只缓存解码转换后的图片
                        // context and imageView are nullable in this callback, and !! throws if
                        // either is null.
                        Glide.with(context!!)
                            .load(path)
                            .apply(options)
                            .into(imageView!!)
                    }
                })
                fragment.view!!.findViewById<Banner>(R.id.banner).setImages(fragment.images)
                // start() comes after the loader and the images are set, so the banner uses the
                // new URL list.
                fragment.view!!.findViewById<Banner>(R.id.banner).start()
            }
        })
    }
}
