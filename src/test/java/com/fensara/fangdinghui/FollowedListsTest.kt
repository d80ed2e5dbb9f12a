/*
 * Seeds four follows through the API for a logged-in user, then opens each followed-houses screen
 * from the 我的 tab and checks which titles appear. The rental screen has two fragment pages, and
 * the second shows only personal listings. The second-hand and new-house screens list only what
 * was followed. Pages fill from asynchronous replies, so each check first polls until the expected
 * titles arrive.
 */
package com.fensara.fangdinghui

import android.support.v7.app.AppCompatActivity
import android.view.View
import com.fensara.fangdinghui.activity.user.MyGuanZuChuZuActivity
import com.fensara.fangdinghui.activity.user.MyGuanZuErShouFangActivity
import com.fensara.fangdinghui.activity.user.MyGuanZuXinFangActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J23: 我的 → the rental, second-hand and new houses I follow. */
@RunWith(RobolectricTestRunner::class)
class FollowedListsTest {

    @Test
    fun listsFollowedHouses() {
        val user = AppHarness.login("15933000021")
        // Each pair is (type, house id); the types line up with the screens whose titles are
        // checked later: 3 for the two rentals, 1 for second-hand and 2 for the new house.
        for ((type, id) in listOf("3" to "11", "3" to "12", "1" to "3", "2" to "21"))
            // The follows are stored before MainActivity launches, so every screen opened later
            // loads with them in place.
            AppHarness.data(AppHarness.api.addGuanZhu(id, user.id!!, true, user.token!!, type))
        val main = AppHarness.launch(MainActivity::class.java)
        main.findViewById<View>(R.id.tvTabWoDe).performClick()
        AppHarness.settle()
        fun open(entry: Int, cls: Class<out AppCompatActivity>): AppCompatActivity {
            // Each entry click is preceded by 600 ms, past the 500 ms click guard, because the
            // three entries are tapped in quick succession.
            AppHarness.settle(600)
            main.findViewById<View>(entry).performClick()
            return AppHarness.next(cls)
        }
        // Reads all text under the i-th fragment's view; the !! fails if that page has no view
        // yet.
        fun page(activity: AppCompatActivity, i: Int) = AppHarness.texts(activity.supportFragmentManager.fragments[i].view!!)

        val rentals = open(R.id.llGuanZuChuZu, MyGuanZuChuZuActivity::class.java)
        // Both pages load on their own, so the wait covers one title on each before any assertion.
        AppHarness.until { page(rentals, 0).contains("五里堡家园 合租主卧 月付") && page(rentals, 1).contains("名门国际 整租两居 拎包入住") }
        assertTrue(page(rentals, 0).containsAll(listOf("名门国际 整租两居 拎包入住", "五里堡家园 合租主卧 月付")))
        assertTrue(page(rentals, 1).contains("名门国际 整租两居 拎包入住")) // 个人房源 only
        assertFalse(page(rentals, 1).contains("五里堡家园 合租主卧 月付"))
        assertFalse(page(rentals, 0).contains("徐汇苑 整租一居"))

        val second = open(R.id.llGuanZuErShou, MyGuanZuErShouFangActivity::class.java)
        AppHarness.until { page(second, 0).contains("林山寨小区 低总价一居") }
        assertTrue(page(second, 0).contains("林山寨小区 低总价一居"))
        assertFalse(page(second, 0).contains("金水花园 南北通透三居 满五唯一"))

        val xin = open(R.id.llGuanZuXinFang, MyGuanZuXinFangActivity::class.java)
        fun titles() = AppHarness.texts(xin.findViewById(R.id.recyclerView))
        AppHarness.until { titles().contains("名门·天境") }
        val titles = titles()
        assertTrue(titles.contains("名门·天境"))
        assertFalse(titles.contains("五里堡·新城"))
    }
}
