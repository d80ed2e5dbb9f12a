/*
 * Walks the agency certification screen through five stages against the backend server that
 * AppHarness starts. The stages are an empty submit, a full first submit, the read-only pending
 * state, a resubmit after rejection, and a submit from a screen opened without a session. Each
 * stage launches the screen, waits on the main looper for replies, and checks stored results
 * through the app's own query call.
 */
package com.fensara.fangdinghui

import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import backend.BackendServer
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity
import com.fensara.fangdinghui.activity.user.ZhongJieRenZhengActivity
import com.google.gson.JsonObject
import kotlinx.android.synthetic.main.activity_zhong_jie_ren_zheng.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** J25: the agency certification form saves to the backend; a pending one is read-only, a rejected one may be resubmitted. */
@RunWith(RobolectricTestRunner::class)
class AgencyCertificationTest {

    @Test
    fun certifiesAgency() {
        // Logging in stores the token in Constans for the screen's requests, and user supplies the
        // id and token for the later queries.
        val user = AppHarness.login("15933000031")
        val form = AppHarness.launch(ZhongJieRenZhengActivity::class.java, Intent(RuntimeEnvironment.getApplication(), ZhongJieRenZhengActivity::class.java))
        // Submitting with no licence chosen is refused with the licence message, even though every
        // text field is still empty.
        form.tvCommit.performClick()
        AppHarness.settle(300)
        assertEquals("请上传营业执照！", AppHarness.toast())

        // the licence photo, taken into the picker's camera folder, chosen in the picker screen
        val camera = File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerTakePhoto").apply { mkdirs() }
        // The image bytes come from the backend's img path, so the picker lists a real image file.
        File(camera, "licence.png").writeBytes(URL(AppHarness.server.baseUrl() + "img/licence.png").readBytes())
        pickLicence(form)

        form.etGongSiMing.setText("鼎盛地产")
        form.etGongSiAddress.setText("金水区文化路1号")
        form.etFaRenName.setText("赵六")
        form.etFaRenCardNo.setText("410105199001010033")
        form.etPhone.setText("13700000000")
        // The wait gives the upload started by pickLicence time to finish before the submit.
        AppHarness.settle(600)
        form.tvCommit.performClick()
        // until gives up after 10 s and returns false, so a screen that never finishes fails here
        // instead of hanging.
        assertTrue(AppHarness.until { form.isFinishing })
        assertEquals("认证成功，请耐心等待！", AppHarness.toast())
        val saved = AppHarness.data(AppHarness.api.queryagencyInfo(user.id!!, user.token!!)).asJsonObject
        assertEquals("鼎盛地产", saved["company"].asString)
        assertEquals(1, saved["status"].asInt) // waits for review
        assertTrue(saved["licenseImg"].asString.startsWith(AppHarness.server.baseUrl() + "upload/"))

        val edit = Intent(RuntimeEnvironment.getApplication(), ZhongJieRenZhengActivity::class.java).putExtra("isBianJi", true)
        val pending = AppHarness.launch(ZhongJieRenZhengActivity::class.java, edit)
        // The saved record loads asynchronously, so the check waits until the company field is
        // filled.
        AppHarness.until { pending.etGongSiMing.text.isNotEmpty() }
        assertEquals("鼎盛地产", pending.etGongSiMing.text.toString())
        assertEquals(View.GONE, pending.tvCommit.visibility) // under review: no resubmitting

        @Suppress("UNCHECKED_CAST")
        val agencies = BackendServer::class.java.getDeclaredField("agencies").apply { isAccessible = true }.get(AppHarness.server) as Map<Long, JsonObject>
        agencies[user.id!!.toLong()]!!.addProperty("status", -1) // the review desk rejects it
        val rejected = AppHarness.launch(ZhongJieRenZhengActivity::class.java, edit)
        AppHarness.until { rejected.etGongSiMing.text.isNotEmpty() }
        assertEquals(View.VISIBLE, rejected.tvCommit.visibility)
        rejected.etGongSiMing.setText("鼎盛地产有限公司")
        rejected.tvCommit.performClick()
        assertTrue(AppHarness.until { rejected.isFinishing })
        val resubmitted = AppHarness.data(AppHarness.api.queryagencyInfo(user.id!!, user.token!!)).asJsonObject
        assertEquals("鼎盛地产有限公司", resubmitted["company"].asString)
        assertEquals(1, resubmitted["status"].asInt)

        Constans.token = "" // the session lapses: the saved record can't be loaded
        val unloaded = AppHarness.launch(ZhongJieRenZhengActivity::class.java, edit)
        // Logging in again after the launch restores the token for the upload and submit that
        // follow.
        AppHarness.login("15933000031")
        pickLicence(unloaded)
        listOf(unloaded.etGongSiMing, unloaded.etGongSiAddress, unloaded.etFaRenName, unloaded.etFaRenCardNo, unloaded.etPhone).forEach { it.setText("鼎盛") }
        AppHarness.settle(600)
        unloaded.tvCommit.performClick()
        assertTrue(AppHarness.until { unloaded.isFinishing })
    }

    /** The licence photo (in the picker's camera folder) chosen in the picker screen, uploaded and shown. */
    private fun pickLicence(form: ZhongJieRenZhengActivity) {
        form.ivZhiZhao.performClick()
        val picker = AppHarness.next(BGAPhotoPickerActivity::class.java)
        // Row 0 of the first ListView in the picker's view tree is clicked, and then the done
        // label confirms the choice.
        listIn(picker.window.decorView)!!.performItemClick(null, 0, 0)
        AppHarness.tap(picker.window.decorView, "完成")
        // The old drawable is kept so the wait below can tell, by identity, that a new image was
        // shown.
        val empty = form.ivZhiZhao.drawable
        // The picker's result code and intent are handed to the form by hand, matched to the
        // request by the picker's intent.
        shadowOf(form).receiveResult(picker.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(AppHarness.until { form.ivZhiZhao.drawable !== empty })
    }

    /**
     * A depth-first search that returns the first ListView it finds, or null when the tree has
     * none.
     */
    private fun listIn(v: View): ListView? =
        if (v is ListView) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
}
