/*
 * Collects the photos and text for a rental listing and submits them. Tapping a grid cell opens
 * the system gallery; the picked image is cropped, compressed with Luban and uploaded, and the
 * returned URL goes into imageList at the slot held in courentPosition. imageList is shared by the
 * adapter, the result handler and the upload callback. An entry whose picUrl is "-1" stands for
 * the add button, which stays last while fewer than five entries exist. On commit, the cover, the
 * other images and four text fields are copied into the FaBuChuZuM from the intent, which is then
 * turned into a map and posted; in edit mode the fields and images are first filled from a
 * ZuFangDetailsM.DataBean extra.
 */
package com.fensara.fangdinghui.activity.rentalhouse

import android.annotation.SuppressLint
import android.app.Activity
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
import com.fensara.fangdinghui.bean.FaBuChuZuM
import com.fensara.fangdinghui.bean.ImageM
import com.fensara.fangdinghui.bean.ZuFangDetailsM
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.File
import java.util.Stack

import kotlinx.android.synthetic.main.activity_chu_zu_third.*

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
 * 出租 第三步
 */

class ChuZuThirdActivity : BaseActivity() {


    /**
     * True when the screen edits an existing listing; read from the "isBianJi" extra, it decides
     * whether initView prefills from the "bean" extra.
     */
    private var isBianJi: Boolean = false
    /**
     * Listing model received in the "faBuChuZuM" extra; the commit and edit-mode code dereference
     * it with !!, so the extra must be present.
     */
    private var faBuChuZuM: FaBuChuZuM? = null
    /**
     * Existing listing shown in edit mode; stays null otherwise.
     */
    private var bean: ZuFangDetailsM.DataBean? = null
    var mPhotoHelper: BGAPhotoHelper? = null
    /**
     * Grid entries in display order; picUrl "-1" marks the add cell, and the entry with isFengMian
     * set becomes the cover on commit.
     */
    var imageList = arrayListOf<ImageM>()
    /**
     * Index of the cell whose image the next upload replaces, or -1 when the upload adds a new
     * image at the front of the list.
     */
    var courentPosition = -1
    override fun getLayoutResId(): Int = R.layout.activity_chu_zu_third
    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {
        isBianJi = intent.getBooleanExtra("isBianJi", false)
        iv_back_title.clickDelay {
            finish()
        }
        tv_title_title.text = "我要出租"
        faBuChuZuM = (intent.getSerializableExtra("faBuChuZuM")) as FaBuChuZuM?

        val takePhotoDir = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto")
        // Drives the gallery pick through the crop step; onActivityResult reads its crop file path
        // and deletes its files on cancel.
        mPhotoHelper = BGAPhotoHelper(takePhotoDir)
        // Starts with only the add cell, so an empty grid still offers a way to pick a photo.
        imageList.add(ImageM("-1", false))

        recyclerView.layoutManager = GridLayoutManager(this,3)
        recyclerView.adapter = ImageAdapter(imageList)
        tvCommit.clickDelay {
            // A size of one means only the add cell is left, because the upload callback re-adds
            // that cell whenever fewer than five entries remain.
            if (imageList.size == 1) {
                ToastUtils.showShort("请上传房源图片")
                return@clickDelay
            }
            // Cleared first so a second tap on commit does not append the same URLs again.
            faBuChuZuM!!.contentImg.clear()

            var firstImg = ""
            // The add cell is skipped, the cover goes to firstImg and every other image goes to
            // contentImg in grid order; if several entries were marked as cover, the last one
            // wins.
            imageList.forEach {
                if (it.picUrl != "-1") {
                    if (it.isFengMian) {
                        firstImg = it.picUrl!!.trim()
                    } else {
                        faBuChuZuM!!.contentImg.add(it.picUrl!!.trim())
                    }
                }
            }
            // Images can exist without any marked cover, for example after new uploads, which
            // arrive with isFengMian false.
            if (firstImg.isEmpty()) {
                ToastUtils.showShort("请设置房源封面")
                return@clickDelay
            }

            faBuChuZuM!!.firstImg = firstImg
            val title = etTitle.text.toString().trim()
            faBuChuZuM!!.title = title
            val hexin = etHeXin.text.toString().trim()
            faBuChuZuM!!.coreIntroduced = hexin
            val jiaotong = etJiaoTong.text.toString().trim()
            faBuChuZuM!!.transportation = jiaotong
            val jieshao = etXiaoQuJieSao.text.toString().trim()
            faBuChuZuM!!.estateIntroduced = jieshao


            //将bean 转换成Map传参数
            val jsonObject = JSONObject(Gson().toJson(faBuChuZuM!!))   // json字符串转JSONObject
            val stack = Stack<JSONObject>()
            stack.push(jsonObject)
            val map: HashMap<String, Any> = HashMap()

            JsonToMap(stack, map)
            // The model is serialized and read back as a generic map for the request; Gson turns
            // each JSON number into a Double in such a map.
            val type = object : TypeToken<Map<String, Any>>() {}.type
            val map1 = Gson().fromJson<Any>(Gson().toJson(faBuChuZuM!!), type) as Map<String, Any>
            saveRentHouse(map1)

        }

        // Prefills from the "bean" extra, which must then be present, since the cast and the !!
        // calls fail on null.
        if (isBianJi) {
            tv_title_title.text = "编辑房屋信息"
            bean = intent.getSerializableExtra("bean") as ZuFangDetailsM.DataBean
            etTitle.setText(bean!!.title)
            faBuChuZuM!!.title = bean!!.title
            etHeXin.setText(bean!!.coreIntroduced)
            faBuChuZuM!!.coreIntroduced = bean!!.coreIntroduced
            etJiaoTong.setText(bean!!.transportation)
            faBuChuZuM!!.transportation = bean!!.transportation
            etXiaoQuJieSao.setText(bean!!.estateIntroduced)
            faBuChuZuM!!.estateIntroduced = bean!!.estateIntroduced

            faBuChuZuM!!.firstImg = bean!!.firstImg
            // contentImg is cleared and rebuilt from the grid on commit, so this copy only holds
            // until then.
            faBuChuZuM!!.contentImg.addAll(bean!!.contentImg!!)
            imageList.clear()
            bean!!.contentImg!!.forEach {
                // The items keep the stored order; the cover is then put at the very front.
                imageList.add(ImageM(it.trim(), false))
            }
            // Example: three stored images plus the cover give four entries, so the add cell is
            // appended as the fifth; four stored images fill all five slots and no add cell is
            // shown.
            imageList.add(0, ImageM(bean!!.firstImg, true))
            if (imageList.size < 5) {
                imageList.add(ImageM("-1", false))
            }
        }
    }

    /**
     * Handles the two picking steps: request 0 is the gallery result and request 1 is the crop
     * result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the gallery pick needs an Intent. The crop may return without one, as it writes to
        // its output file, and a cancelled crop still gets the cleanup in the else branch.
        if (data == null && requestCode != 1) return

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                try {
                    // Reaching here with request 0 means data is not null, thanks to the early
                    // return; the crop target is 360 by 220 dp converted to pixels.
                    startActivityForResult(mPhotoHelper!!.getCropIntent(BGAPhotoHelper.getFilePathFromUri(data!!.data), SizeUtils.dp2px(360f), SizeUtils.dp2px(220f)), 1)
                } catch (e: Exception) {
                    // Devices without crop support end up here; the crop file is removed and the
                    // user is told.
                    mPhotoHelper!!.deleteCropFile()
                    BGAPhotoPickerUtil.show(R.string.bga_pp_not_support_crop)
                    e.printStackTrace()

                }

            }
            if (requestCode == 1) {
                // The cropped image is read from the helper's crop file rather than from the
                // returned Intent.
                val filePath = mPhotoHelper!!.cropFilePath
                // 压缩图片
                lubanMethod(filePath)
            }
        } else {
            // A cancelled or failed crop leaves camera and crop files behind, so both are deleted.
            if (requestCode == 1) {
                mPhotoHelper!!.deleteCameraFile()
                mPhotoHelper!!.deleteCropFile()
            }
        }
    }


    /**
     * Compression runs asynchronously once launched; only a successful result reaches the upload.
     */
    private fun lubanMethod(filePath: String) {
        Luban.with(this).load(File(filePath))  // 传人要压缩的图片
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() { // 压缩开始前调用，可以在该回调显示 loading 图
                    }

                    override fun onSuccess(file: File) { // 压缩成功后调用，返回压缩后的图片文件
                        uploadFile(file)
                    }

                    // On a compression error no upload starts and a toast tells the user.
                    override fun onError(e: Throwable) { //当压缩过程出现问题时调用
                        ToastUtils.showShort("图片压缩失败")
                    }
                }).launch()    //启动压缩
    }


    //使用retrofit上传文件
    private fun uploadFile(file: File) {
        // The dialog stays open until onCompleted or onError closes it.
        showProgressDialog()
        val requestFile = RequestBody.create(MediaType.parse("image/jpg"), file) //表单类型
        // Sent as a multipart part named "file" with the file's own name; userId and token must be
        // set, or the !! throws before the request starts.
        val body = MultipartBody.Part.createFormData("file", file.name, requestFile)
        mCompositeSubscription!!.add(
                retrofitService!!.uploadFile(body, Constans.userId!!, Constans.token!!)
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
                                // The body is read once here; a code other than "200" shows the
                                // server message and leaves the grid unchanged.
                                val responseString = data.string()
                                val jsonObject = JSONObject(responseString)
                                if (jsonObject.getString("code") == "200") {
                                    val url = jsonObject.getString("data") //获取到的图片地址
                                    // Example for an add: [A, +] becomes [B, A, +], the trailing
                                    // add cell is removed to give [B, A], and then it is
                                    // re-appended because two is below five. Adding to [A, B, C,
                                    // D, +] leaves five images and no add cell. A replace keeps
                                    // the slot and its cover flag.
                                    if (courentPosition == -1) {
                                        imageList.add(0, ImageM(url, false))
                                    } else {
                                        imageList[courentPosition].picUrl = url
                                    }


                                    // 只移除末尾的添加按钮占位项
                                    if (imageList[imageList.size - 1].picUrl == "-1") {
                                        imageList.removeAt(imageList.size - 1)
                                    }
                                    if (imageList.size < 5) {
                                        imageList.add(ImageM("-1", false))
                                    }
                                    // Refreshes the whole grid, since items may have been inserted
                                    // or replaced and the add cell moved.
                                    recyclerView.adapter!!.notifyDataSetChanged()
                                } else {
                                    ToastUtils.showShort(jsonObject.getString("message"))
                                }
                            }

                        }))
    }

    /**
     * Binds each ImageM to a grid cell and routes taps back into the activity's imageList and
     * courentPosition.
     */
    inner class ImageAdapter(data: List<ImageM>) : BaseQuickAdapter<ImageM, BaseViewHolder>(R.layout.item_image_fabu, data) {
        override fun convert(helper: BaseViewHolder, item: ImageM) {
            with(item) {
                val tvFengMian = helper.getView<TextView>(R.id.tvFengMian)
                // Marking a cover clears the flag on every other entry, so this button leaves
                // exactly one cover set.
                tvFengMian.clickDelay {
                    imageList.forEach {
                        it.isFengMian = false
                    }
                    item.isFengMian = true
                    notifyDataSetChanged()
                }
                val ivPic = helper.getView<ImageView>(R.id.ivPic)
                // The add cell and the current cover hide the cover button; every other image
                // shows it.
                if (picUrl == "-1") {
                    tvFengMian.visibility = View.GONE
                    ivPic.setImageResource(R.mipmap.icon_add_pic)
                } else {
                    CommonTools.showGlideImage(this@ChuZuThirdActivity, picUrl!!, ivPic)
                    if (item.isFengMian) {
                        tvFengMian.visibility = View.GONE
                    } else {
                        tvFengMian.visibility = View.VISIBLE
                    }
                }
                ivPic.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        var maxNum = 1
                        if (picUrl == "-1") {
                            maxNum = if (imageList.size == 1) {
                                5
                            } else {
                                5 - imageList.size
                            }
                            courentPosition = -1
                        } else {
                            // Tapping an image means replacing it, so its adapter position is
                            // remembered for the upload callback.
                            courentPosition = helper.layoutPosition
                        }
                        if (maxNum > 5) return
                        // The gallery result arrives in onActivityResult with request code 0.
                        startActivityForResult(mPhotoHelper!!.chooseSystemGalleryIntent, 0)
                    }

                })
            }
        }
    }

    //发布 出租房源接口
    private fun saveRentHouse(map: Map<String, Any>) {

        // The progress dialog is closed in onCompleted or onError.
        showProgressDialog()
        mCompositeSubscription!!.add(
                retrofitService!!.saveRentHouse(map, Constans.token!!)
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
                                // Only a success callback is supplied here; on success the success
                                // screen is opened.
                                CommonTools.parsingReturnData(data.string(), object : CommonTools.Companion.OnParsingReturnListener {
                                    override fun onParsingSuccess() {
                                        //成功
                                        goToActivity(Intent(this@ChuZuThirdActivity, ChuZuSuccessActivity::class.java), true)
                                    }

                                })

                            }
                        }))
    }

}
