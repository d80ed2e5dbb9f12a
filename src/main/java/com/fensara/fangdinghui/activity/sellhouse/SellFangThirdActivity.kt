/*
 * Third step of listing a home for sale: it collects listing photos with one chosen cover, a
 * floor-plan image and five text fields, then submits the FaBuMaiFangM passed in from the caller.
 * Each picture goes from the system gallery to a crop, then Luban compression, then a multipart
 * upload, and the returned URL is stored either in imageList or in faBuMaiFangM.modelImg. The grid
 * adapter, onActivityResult and uploadFile share imageList and courentPosition: a tile tap records
 * which entry the next upload fills. In edit mode (isBianJi) the fields, images and grid are
 * prefilled from the passed DataBean before the user acts.
 */
package com.fensara.fangdinghui.activity.sellhouse

import android.content.Intent
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.photopicker.util.BGAPhotoHelper
import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.bean.ErShouFangDetailsM
import com.fensara.fangdinghui.bean.FaBuMaiFangM
import com.fensara.fangdinghui.bean.ImageM
import com.fensara.fangdinghui.activity.rentalhouse.ChuZuSuccessActivity
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File

import kotlinx.android.synthetic.main.activity_sell_fang_third.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 我要卖房：上传房源图片、户型图并填写介绍
 */
class SellFangThirdActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_sell_fang_third
    }

    /**
     * Form model received through the intent; every later step dereferences it with !!, so a
     * missing extra ends in a NullPointerException.
     */
    private var faBuMaiFangM: FaBuMaiFangM? = null
    override fun initView() {
        isBianJi = intent.getBooleanExtra("isBianJi", false)
        // Must be created before any gallery or crop request, since both the pick intent and the
        // crop file path come from this helper.
        mPhotoHelper = BGAPhotoHelper(File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto"))
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "我要卖房"
        faBuMaiFangM = intent.getSerializableExtra("faBuMaiFangM") as FaBuMaiFangM?

        imageList.add(ImageM("-1", false))
        recyclerView.layoutManager = GridLayoutManager(this, 3)

        recyclerView.adapter = ImageAdapter(imageList)
        ivHuXingPic.clickDelay {
            // Request code 2 marks a floor-plan pick, and onActivityResult then crops it with code
            // 3.
            startActivityForResult(mPhotoHelper!!.chooseSystemGalleryIntent, 2)
        }
        tvCommit.clickDelay {
            // A size of 1 means only the add tile is left, because the tile is re-added whenever
            // fewer than five entries remain.
            if (imageList.size == 1) {
                ToastUtils.showShort("请上传房源图片")
                return@clickDelay
            }
            //封面照片
            var fengMian = ""
            // Cleared and rebuilt from the grid on every tap, so repeated submits or edit-mode
            // prefills never leave duplicates; the cover goes to firstImg only, for example
            // [c(cover), a, "-1"] gives firstImg c and contentImg [a].
            faBuMaiFangM!!.contentImg.clear()
            imageList.forEach {
                if (it.picUrl != "-1") {
                    if (it.isFengMian) {
                        fengMian = it.picUrl!!.trim()
                    } else {
                        faBuMaiFangM!!.contentImg.add(it.picUrl!!.trim())
                    }
                }
            }
            if (fengMian.isEmpty()) {
                ToastUtils.showShort("请设置房源封面")
                return@clickDelay
            }
            faBuMaiFangM!!.firstImg = fengMian
            // The floor plan is set only by a successful type-1 upload or by the edit-mode
            // prefill.
            if (faBuMaiFangM!!.modelImg.isEmpty()) {
                ToastUtils.showShort("请上传户型图")
                return@clickDelay
            }
            faBuMaiFangM!!.title = etTitle.text.toString().trim()
            faBuMaiFangM!!.coreIntroduced = etHeXin.text.toString().trim()
            faBuMaiFangM!!.modelIntroduced = etHuXingJieShao.text.toString().trim()
            faBuMaiFangM!!.transportation = etJiaoTong.text.toString().trim()
            faBuMaiFangM!!.estateIntroduced = etXiaoQuJieSao.text.toString().trim()

            // The model is round-tripped through JSON into a map for the request; Gson's default
            // map typing turns numeric fields into Double values.
            val map: Map<String, Any> = Gson().fromJson(Gson().toJson(faBuMaiFangM!!), object : TypeToken<Map<String, Any>>() {}.type)
            saveSecondhouse(map)
        }
        // Runs once while the view is set up, after the listeners are attached but before any tap,
        // so the prefilled model is what the first submit starts from.
        if (isBianJi) {
            tv_title_title.text = "编辑房屋信息"
            // In edit mode the caller must pass a non-null "bean" extra; the cast and the later !!
            // calls throw otherwise.
            bean = intent.getSerializableExtra("bean") as ErShouFangDetailsM.DataBean
            etTitle.setText(bean!!.title)
            faBuMaiFangM!!.title = bean!!.title
            etHeXin.setText(bean!!.coreIntroduced)
            faBuMaiFangM!!.coreIntroduced = bean!!.coreIntroduced
            etHuXingJieShao.setText(bean!!.modelIntroduced)
            faBuMaiFangM!!.modelIntroduced = bean!!.modelIntroduced
            etJiaoTong.setText(bean!!.transportation)
            faBuMaiFangM!!.transportation = bean!!.transportation
            etXiaoQuJieSao.setText(bean!!.estateIntroduced)
            faBuMaiFangM!!.estateIntroduced = bean!!.estateIntroduced
            // Copying modelImg and firstImg lets a submit pass the floor-plan check without a new
            // upload.
            faBuMaiFangM!!.modelImg = bean!!.modelImg!!
            faBuMaiFangM!!.firstImg = bean!!.firstImg
            faBuMaiFangM!!.contentImg.addAll(bean!!.contentImg!!)


            val img = bean!!.modelImg!!
            CommonTools.showGlideImage(this, img, ivHuXingPic)
            // The list is rebuilt in the stored order, and the cover is then put first. For
            // example, contentImg [a, b] gives [cover, a, b, "-1"].
            imageList.clear()
            bean!!.contentImg!!.forEach {
                imageList.add(ImageM(it.trim(), false))
            }
            imageList.add(0, ImageM(bean!!.firstImg!!.trim(), true))
            // With four or fewer stored images the add tile is appended; five images leave no room
            // for another.
            if (imageList.size < 5) {
                imageList.add(ImageM("-1", false))
            }

        }
    }

    /**
     * Existing listing used only in edit mode to prefill the form.
     */
    private var bean: ErShouFangDetailsM.DataBean? = null

    private var isBianJi = false

    var mPhotoHelper: BGAPhotoHelper? = null
    /**
     * Shared by the adapter, the upload callback and the submit handler; the "-1" entry is the add
     * tile and appears only at the end, and the cover tap handler leaves at most one entry marked
     * isFengMian.
     */
    var imageList = ArrayList<ImageM>()

    inner class ImageAdapter(data: List<ImageM>) : BaseQuickAdapter<ImageM, BaseViewHolder>(R.layout.item_image_fabu, data) {
        override fun convert(helper: BaseViewHolder, item: ImageM) {
            val tvFengMian = helper.getView<TextView>(R.id.tvFengMian)
            // Tapping "set cover" clears the flag on all entries and then sets it on this one; the
            // full rebind then hides the label on the new cover and shows it on the old one.
            tvFengMian.clickDelay {
                imageList.forEach {
                    it.isFengMian = false
                }
                item.isFengMian = true
                notifyDataSetChanged()
            }
            val imageView = helper.getView<ImageView>(R.id.ivPic)

            // The label is hidden on the add tile and on the current cover, so only other photos
            // offer it.
            if (item.picUrl == "-1") {
                tvFengMian.visibility = View.GONE
                imageView.setImageResource(R.mipmap.icon_add_pic)
            } else {
                CommonTools.showGlideImage(this@SellFangThirdActivity, item.picUrl!!, imageView)
                if (item.isFengMian) {
                    tvFengMian.visibility = View.GONE
                } else {
                    tvFengMian.visibility = View.VISIBLE
                }
            }
            imageView.setOnClickListener {
                // A tap on a filled photo records its position, so the next upload replaces that
                // entry's URL and keeps its cover flag.
                courentPosition = helper.layoutPosition
                var maxNum = 1
                if (item.picUrl == "-1") {
                    // -1 tells uploadFile to insert the new photo at the front instead of
                    // replacing one.
                    courentPosition = -1
                    if (imageList.size == 1) {
                        maxNum = 5
                    } else {
                        maxNum = 5 - (imageList.size)
                    }
                }
                if (maxNum > 5) {
                    return@setOnClickListener
                }
                // Request code 0 marks a listing-photo pick, and its crop comes back as code 1.
                startActivityForResult(mPhotoHelper!!.chooseSystemGalleryIntent, 0)
            }
        }
    }

    var courentPosition = -1

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the gallery picks (0 and 2) need an Intent. A crop (1 and 3) may return without
        // one, as it writes to its output file, and a cancelled crop still gets the cleanup below.
        if (data == null && requestCode != 1 && requestCode != 3) {
            return
        }
        // Codes 0 and 1 serve listing photos and codes 2 and 3 serve the floor plan, so each pick
        // chains into a crop and each crop into compression with its own type.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                try {
                    // The crop targets 360×220 dp, converted to pixels for the current screen
                    // density; if the picked file cannot be cropped, the crop file is removed and
                    // a message is shown.
                    startActivityForResult(mPhotoHelper!!.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data!!.data), SizeUtils.dp2px(360f), SizeUtils.dp2px(220f)), 1)
                } catch (e: Exception) {
                    mPhotoHelper!!.deleteCropFile()
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop)
                    e.printStackTrace()
                }

            }
            if (requestCode == 1) {
                val cropFilePath = mPhotoHelper!!.cropFilePath

                // Type 0 sends the compressed file into the photo grid.
                lubanMethod(cropFilePath, 0)


            }
            if (requestCode == 2) {
                try {
                    startActivityForResult(mPhotoHelper!!.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data!!.data), SizeUtils.dp2px(360f), SizeUtils.dp2px(220f)), 3)
                } catch (e: Exception) {
                    mPhotoHelper!!.deleteCropFile()
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop)
                    e.printStackTrace()
                }

            }
            if (requestCode == 3) {
                val cropFilePath = mPhotoHelper!!.cropFilePath
                // Type 1 sends the compressed file into the floor-plan slot.
                lubanMethod(cropFilePath, 1)
            }
        } else if (requestCode == 1 || requestCode == 3) {
            mPhotoHelper!!.deleteCameraFile()
            mPhotoHelper!!.deleteCropFile()
        }
    }

    /**
     * On a compression error nothing is uploaded and a toast tells the user.
     */
    private fun lubanMethod(filePath: String, type: Int) {
        // Compression runs asynchronously, and the type given here passes through unchanged to
        // uploadFile to choose where the URL goes.
        Luban.with(this)
                .load(File(filePath))
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {

                    }

                    override fun onSuccess(file: File) {
                        uploadFile(file, type)

                    }

                    override fun onError(e: Throwable) {
                        ToastUtils.showShort("图片压缩失败")
                    }
                }).launch()
    }

    private fun uploadFile(file: File, type: Int) {
        showProgressDialog()
        // The file is sent as the form part "file" with an image/jpg type; Constans.userId and
        // Constans.token must be set, or the !! throws before the request starts.
        val requestBody = RequestBody.create(MediaType.parse("image/jpg"), file)
        val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)
        // The request runs on the IO scheduler and its results come back on the main thread, so
        // onNext can change imageList and the views directly; the progress dialog closes in
        // onCompleted or onError.
        mCompositeSubscription!!.add(retrofitService!!.uploadFile(filePart, Constans.userId!!, Constans.token!!)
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

                    override fun onNext(t: ResponseBody) {
                        val jsonObject = JSONObject(t.string())
                        // The code is compared as a string, so only the exact value "200" counts
                        // as success and anything else shows the server's message.
                        if (jsonObject.getString("code") == "200") {
                            val url = jsonObject.getString("data")//img加载地址
                            if (type == 0) {
                                // The position is read when the response arrives. For example,
                                // adding to [a, b, c, d, "-1"] gives [new, a, b, c, d, "-1"], the
                                // tail tile is removed, and with five photos no tile is added
                                // back.
                                if (courentPosition == -1) {
                                    imageList.add(0, ImageM(url, false))
                                } else {
                                    imageList[courentPosition].picUrl = url
                                }
                                // 只移除末尾的添加占位项
                                if (imageList[imageList.size - 1].picUrl == "-1") {
                                    imageList.removeAt(imageList.size - 1)
                                }
                                // Re-adding the tile only below five entries caps the grid at five
                                // photos.
                                if (imageList.size < 5) {
                                    imageList.add(ImageM("-1", false))
                                }
                                // A full refresh is needed because an insert at 0 moves every
                                // position.
                                recyclerView.adapter!!.notifyDataSetChanged()
                            } else {
                                // Floor-plan uploads skip the grid and update the model and the
                                // preview directly.
                                faBuMaiFangM!!.modelImg = url
                                CommonTools.showGlideImage(this@SellFangThirdActivity, url, ivHuXingPic)
                            }
                        } else {
                            val message = jsonObject.getString("message")
                            ToastUtils.showShort(message)
                        }
                    }
                }))
    }

    /**
     * 新增二手房
     */
    private fun saveSecondhouse(map: Map<String, Any>) {
        showProgressDialog()
        // The map from the submit handler is posted with the token only; on success the parse
        // listener opens ChuZuSuccessActivity.
        mCompositeSubscription!!.add(retrofitService!!.saveSecondhouse(map, Constans.token!!)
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

                    override fun onNext(t: ResponseBody) {
                        val json = t.string()
                        CommonTools.parsingReturnData(json, object : CommonTools.Companion.OnParsingReturnListener {
                            override fun onParsingSuccess() {
                                goToActivity(Intent(this@SellFangThirdActivity, ChuZuSuccessActivity::class.java), true)
                            }
                        })
                    }
                }))
    }


}
