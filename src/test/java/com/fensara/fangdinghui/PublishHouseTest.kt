/*
 * Walks both publish flows from MainActivity through each kind's three step screens. fill() sets
 * text fields, placeAndEstate() picks the city and estate, chooseFirstOptions() ticks enum options
 * and pickPhoto() feeds in a picture. Each test checks the refusal toasts along the way, reads the
 * saved listing back through AppHarness.api and then takes it down. publishingGate first uses up
 * the free quota through the API. It then switches to 中介 mode and changes the backend's private
 * agencies map by reflection to step through the certification states.
 */
package com.fensara.fangdinghui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import backend.BackendServer
import com.fensara.fangdinghui.activity.rentalhouse.ChuZuFirstActivity
import com.fensara.fangdinghui.activity.rentalhouse.ChuZuSecondActivity
import com.fensara.fangdinghui.activity.rentalhouse.ChuZuSuccessActivity
import com.fensara.fangdinghui.activity.rentalhouse.ChuZuThirdActivity
import com.fensara.fangdinghui.activity.rentalhouse.SelectXiaoQuActivity
import com.fensara.fangdinghui.activity.sellhouse.SellFangFirstActivity
import com.fensara.fangdinghui.activity.sellhouse.SellFangSecondActivity
import com.fensara.fangdinghui.activity.sellhouse.SellFangThirdActivity
import com.fensara.fangdinghui.activity.user.ZhongJieRenZhengActivity
import com.fensara.fangdinghui.dialog.WaitDialog
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL

/** J19/J20: publishing a rental or a second-hand house in three steps from 首页, and the gate in front of it. */
@RunWith(RobolectricTestRunner::class)
class PublishHouseTest {

    @Test
    fun publishesRentalInThreeSteps() {
        val user = AppHarness.login("15933000001")
        Constans.cityName = "郑州市"
        val main = AppHarness.launch(MainActivity::class.java)
        main.findViewById<View>(R.id.llChuZu).performClick()
        AppHarness.settle()
        val first = AppHarness.next(ChuZuFirstActivity::class.java)
        placeAndEstate(first, R.id.tvCityName, R.id.tvXiaoQuName)
        fill(first, R.id.etMoney to "2600", R.id.etUserName to "王先生")
        first.findViewById<View>(R.id.tvToNext).performClick()
        AppHarness.settle(300)
        assertEquals("请阅读并勾选发布房源协议", AppHarness.toast()) // the agreement must be ticked
        first.findViewById<View>(R.id.llXieYi).performClick()
        AppHarness.settle(600)
        first.findViewById<View>(R.id.tvToNext).performClick()

        val second = AppHarness.next(ChuZuSecondActivity::class.java)
        fill(second, R.id.etShi to "2", R.id.etTing to "1", R.id.etMianJi to "80")
        chooseFirstOptions(second.findViewById(R.id.recyclerView))
        second.findViewById<View>(R.id.tvToNext).performClick()
        AppHarness.next(ChuZuThirdActivity::class.java) // back from step 3, and next again
        second.findViewById<View>(R.id.tvToNext).performClick()

        val third = AppHarness.next(ChuZuThirdActivity::class.java)
        val grid = third.findViewById<RecyclerView>(R.id.recyclerView)
        // The grid grows from one cell to two once the picked picture has been added.
        pickPhoto(third, grid.getChildAt(0).findViewById(R.id.ivPic)) { grid.childCount == 2 }
        third.findViewById<View>(R.id.tvCommit).performClick()
        AppHarness.settle(300)
        // A photo alone does not allow the commit: one photo must be set as the cover through its
        // tvFengMian.
        assertEquals("请设置房源封面", AppHarness.toast())
        grid.getChildAt(0).findViewById<View>(R.id.tvFengMian).performClick()
        fill(third, R.id.etTitle to "金水花园 精装两居")
        AppHarness.settle(600)
        third.findViewById<View>(R.id.tvCommit).performClick()
        AppHarness.settle()
        AppHarness.next(ChuZuSuccessActivity::class.java)

        // The first page (size 10) of this user's rentals is expected to hold just the listing
        // published above.
        val stored = AppHarness.data(AppHarness.api.myrenthouseList(user.id!!, "", 10, 1, user.token!!)).asJsonArray
        assertEquals(1, stored.size())
        val house = stored[0].asJsonObject
        assertEquals("金水花园 精装两居", house["title"].asString)
        assertEquals("金水花园", house["estate"].asString)
        assertEquals(2600, house["rentPrice"].asInt)
        assertEquals(80, house["area"].asInt)
        // Listings published outside 中介 mode store resource 1; publishingGate expects resource 2
        // once 中介 mode is on.
        assertEquals(1, house["resource"].asInt)
        assertEquals(1, house["facilities"].asJsonArray.size()) // the one ticked, once
        assertEquals(1, house["featurePoints"].asJsonArray.size())
        // The image URL points into the server's upload/ folder, which shows the picked picture
        // went through the upload.
        assertTrue(house["firstImg"].asString.startsWith(AppHarness.server.baseUrl() + "upload/"))
        AppHarness.data(AppHarness.api.renthouseChangeStatus(house["id"].asInt, user.token!!, "3", "4")) // off the public lists again
    }

    @Test
    fun publishesSaleOnlyWithFloorPlan() {
        val user = AppHarness.login("15933000002")
        Constans.cityName = "郑州市"
        val main = AppHarness.launch(MainActivity::class.java)
        main.findViewById<View>(R.id.llSellFang).performClick()
        AppHarness.settle()
        val first = AppHarness.next(SellFangFirstActivity::class.java)
        placeAndEstate(first, R.id.tvCityName, R.id.tvXiaoQuName)
        first.findViewById<View>(R.id.tvToNext).performClick()
        AppHarness.settle(300)
        // With city and estate already chosen, the first refusal concerns the missing price.
        assertEquals("请输入售价", AppHarness.toast())
        fill(first, R.id.etMoney to "150", R.id.etUserName to "李女士")
        first.findViewById<View>(R.id.llXieYi).performClick()
        first.findViewById<View>(R.id.tvToNext).performClick()

        val second = AppHarness.next(SellFangSecondActivity::class.java)
        fill(second, R.id.etShi to "3", R.id.etTing to "2", R.id.etMianJi to "120", R.id.etTiHuBiLi to "2")
        chooseFirstOptions(second.findViewById(R.id.recyclerView))
        second.findViewById<View>(R.id.tvToNext).performClick()

        val third = AppHarness.next(SellFangThirdActivity::class.java)
        val grid = third.findViewById<RecyclerView>(R.id.recyclerView)
        pickPhoto(third, grid.getChildAt(0).findViewById(R.id.ivPic)) { grid.childCount == 2 }
        grid.getChildAt(0).findViewById<View>(R.id.tvFengMian).performClick()
        fill(third, R.id.etTitle to "金水花园 三居出售")
        AppHarness.settle(600)
        third.findViewById<View>(R.id.tvCommit).performClick()
        AppHarness.settle(300)
        // A sale needs a floor plan as well as a cover photo; without one the commit is refused
        // and step 3 stays open.
        assertEquals("请上传户型图", AppHarness.toast())
        assertFalse(third.isFinishing)
        val plan = third.findViewById<android.widget.ImageView>(R.id.ivHuXingPic)
        // Keeping the placeholder drawable lets the wait below detect, by identity, when the
        // uploaded plan replaces it.
        val empty = plan.drawable
        pickPhoto(third, plan) { plan.drawable !== empty } // the uploaded floor plan is shown
        AppHarness.settle(600)
        third.findViewById<View>(R.id.tvCommit).performClick()
        AppHarness.settle()
        // Sales end on the same ChuZuSuccessActivity as rentals.
        AppHarness.next(ChuZuSuccessActivity::class.java)

        val house = AppHarness.data(AppHarness.api.mySecondhouse(user.id!!, "", 10, 1, user.token!!)).asJsonArray[0].asJsonObject
        assertEquals("金水花园 三居出售", house["title"].asString)
        assertEquals(150, house["totalPrice"].asInt)
        assertEquals(3, house["formTypeRoom"].asInt)
        assertTrue(house["modelImg"].asString.startsWith(AppHarness.server.baseUrl() + "upload/"))
        assertTrue(house["firstImg"].asString.startsWith(AppHarness.server.baseUrl() + "upload/"))
        AppHarness.data(AppHarness.api.renthouseChangeStatus(house["id"].asInt, user.token!!, "1", "4")) // off the public lists again
    }

    /** enableFaBu false past the free quota → the VIP offer; in 中介 mode queryagency's -1 / 0 / other decide. */
    @Test
    fun publishingGate() {
        val user = AppHarness.login("15933000003")
        repeat(3) { // the free quota (3) of rentals used up (taken down: they still count)
            val id = AppHarness.data(AppHarness.api.saveRentHouse(mapOf("title" to "房$it", "estateId" to 1, "rentPrice" to 1000, "resource" to 1), user.token!!)).asInt
            AppHarness.data(AppHarness.api.renthouseChangeStatus(id, user.token!!, "3", "4"))
        }
        val main = AppHarness.launch(MainActivity::class.java)
        val chuZu = main.findViewById<View>(R.id.llChuZu)
        chuZu.performClick()
        AppHarness.settle()
        // Past the quota, tapping 出租 opens this offer instead of step 1, and its 确定 leads to
        // BuyVipActivity.
        val offer = dialog()
        assertTrue(AppHarness.texts(offer).contains("免费发布房源次数已用完，开通VIP可无限次发布"))
        AppHarness.tap(offer, "确定")
        AppHarness.next(BuyVipActivity::class.java)
        main.findViewById<View>(R.id.llSellFang).performClick() // the quota counts each kind apart
        AppHarness.settle()
        AppHarness.next(SellFangFirstActivity::class.java)

        // Logging in as a second user switches the session while the same MainActivity stays open.
        val agent = AppHarness.login("15933000004")
        main.findViewById<View>(R.id.llZhongJie).performClick()
        // Each pass waits, taps 出租 again and settles, so the gate is asked anew and its dialog
        // reflects the agency status set just before.
        fun gate() {
            AppHarness.settle(600)
            chuZu.performClick()
            AppHarness.settle()
        }
        gate()
        assertTrue(AppHarness.texts(dialog()).contains("去认证")) // 0: not certified
        AppHarness.tap(dialog(), "去认证")
        // The first certification opens ZhongJieRenZhengActivity with isBianJi false; after a
        // rejection it opens with true.
        assertFalse(AppHarness.next(ZhongJieRenZhengActivity::class.java).intent.getBooleanExtra("isBianJi", false))

        AppHarness.data(AppHarness.api.saveagency(mapOf("customerId" to agent.id!!, "licenseImg" to "x", "company" to "鼎"), agent.token!!))
        @Suppress("UNCHECKED_CAST")
        val agencies = BackendServer::class.java.getDeclaredField("agencies").apply { isAccessible = true }.get(AppHarness.server) as Map<Long, JsonObject>
        agencies[agent.id!!.toLong()]!!.addProperty("status", -1) // the review desk rejects it
        gate()
        assertTrue(AppHarness.texts(dialog()).contains("您的审核已被驳回"))
        AppHarness.tap(dialog(), "重新提交")
        assertTrue(AppHarness.next(ZhongJieRenZhengActivity::class.java).intent.getBooleanExtra("isBianJi", false))

        agencies[agent.id!!.toLong()]!!.addProperty("status", 1) // pending review: may publish
        gate()
        // Status 1 lets 中介 mode through to step 1, and the Intent carries resource 2.
        assertEquals(2, AppHarness.next(ChuZuFirstActivity::class.java).intent.getIntExtra("resource", 0))
    }

    /** The dialog the app shows next (waiting up to 10 s for the reply that opens it). */
    private fun dialog(): View {
        // Polls every 100 ms for the newest showing dialog. WaitDialogs are skipped, so a progress
        // dialog is never returned in place of the one the test expects.
        val end = System.currentTimeMillis() + 10000
        while (true) {
            val shown = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it !is WaitDialog }
            if (shown != null || System.currentTimeMillis() > end) return shown!!.window!!.decorView
            AppHarness.settle(100)
        }
    }

    /**
     * EditText extends TextView, so input fields are filled the same way; pairs are applied in the
     * order given.
     */
    private fun fill(activity: Activity, vararg fields: Pair<Int, String>) =
        fields.forEach { (id, text) -> activity.findViewById<android.widget.TextView>(id).text = text }

    /** Step 1's city dialog (first city, region and town) and the estate list's 金水花园. */
    private fun placeAndEstate(first: Activity, city: Int, estate: Int) {
        first.findViewById<View>(city).performClick()
        AppHarness.settle()
        // tvComint confirms the dialog's first choices, and the field then shows city, region and
        // town joined with no separator.
        dialog().findViewById<View>(R.id.tvComint).performClick()
        assertEquals("郑州市金水区经八路街道", first.findViewById<android.widget.TextView>(city).text.toString())
        first.findViewById<View>(estate).performClick()
        val select = AppHarness.next(SelectXiaoQuActivity::class.java)
        AppHarness.until { AppHarness.texts(select.window.decorView).contains("金水花园") }
        AppHarness.tap(select.window.decorView, "金水花园")
        // Robolectric does not pass the picker's result back to step 1 by itself, so receiveResult
        // hands step 1's onActivityResult the picker's result code and Intent.
        shadowOf(first).receiveResult(select.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        assertEquals("金水花园", first.findViewById<android.widget.TextView>(estate).text.toString())
    }

    /** Step 2: ticks the first option of every enum group the backend sent. */
    private fun chooseFirstOptions(groups: RecyclerView) {
        // Waits until the backend's enum groups are bound before touching any row.
        assertTrue(AppHarness.until { groups.childCount > 0 })
        for (i in 0 until groups.childCount) {
            val row = groups.getChildAt(i) as ViewGroup
            // Each group row holds its options in a nested RecyclerView. first{} picks the first
            // such child that has options and throws if a group has none.
            val options = (0 until row.childCount).map { row.getChildAt(it) }.first { it is RecyclerView && it.childCount > 0 } as RecyclerView
            options.getChildAt(0).performClick()
        }
    }

    /** The gallery returns a real small picture, the crop screen writes it to the app's crop file (returning no Intent); Luban and the upload follow. */
    private fun pickPhoto(activity: Activity, tap: View, uploaded: () -> Boolean) {
        // A unique name per call keeps a second pick in the same test from reusing the first file.
        val image = File(RuntimeEnvironment.getApplication().cacheDir, "photo-${System.nanoTime()}.png")
        image.writeBytes(URL(AppHarness.server.baseUrl() + "img/photo.png").readBytes())
        tap.performClick()
        // The tap must start a gallery pick for result; the test answers it with the file's Uri.
        val gallery = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, gallery.action)
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        // The crop request names its output Uri in EXTRA_OUTPUT; the test writes the picture to
        // that path itself before answering RESULT_OK.
        image.copyTo(File(crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!), overwrite = true)
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null)
        assertTrue(AppHarness.until(uploaded))
    }
}
