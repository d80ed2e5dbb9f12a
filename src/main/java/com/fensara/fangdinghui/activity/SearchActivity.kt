/*
 * Runs a property search screen: the user picks a listing kind, then types a keyword or taps an
 * earlier one, and the screen opens the matching list screen with that keyword and the incoming
 * resource value. The type field is changed only by the kind picker dialog, and it decides the
 * target screen for the keyboard search action, the search button and history taps alike. Search
 * history lives in mDataList, which onResume reloads from CommonTools and which each new search
 * pushes onto and saves back through CommonTools. The adapter is built over mDataList and lays the
 * terms out as flexbox tags.
 */
package com.fensara.fangdinghui.activity

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.fensara.fangdinghui.Constans
import com.fensara.fangdinghui.R
import com.fensara.fangdinghui.XinOrErShouActivity
import com.fensara.fangdinghui.activity.zufang.ZuHouseListActivity
import com.fensara.fangdinghui.base.BaseActivity
import com.fensara.fangdinghui.dialog.MyBaseDialog
import com.fensara.fangdinghui.dialog.SelectFangXingDialog
import com.fensara.fangdinghui.utils.CommonTools
import com.fensara.fangdinghui.view.clickDelay
import com.flyco.animation.SlideEnter.SlideTopEnter
import com.flyco.animation.SlideExit.SlideTopExit
import com.google.android.flexbox.FlexboxLayoutManager

class SearchActivity : BaseActivity() {

    // 1 - 二手房 2 - 新房 3- 租房
    var type = 1

    /**
     * Holds the resource extra, 1 when the extra is absent, and is forwarded unchanged to every
     * screen opened from here.
     */
    var resource = 1

    private lateinit var myAdapter: SearchHistoryAdapter

    /**
     * Saved search terms, newest first; the search handlers keep it at 10 entries at most.
     */
    var mDataList = ArrayList<String>()

    override fun initView() {

        resource = intent.getIntExtra(POSTION_resource, 1)

        findViewById<ImageView>(R.id.ivBack).clickDelay {
            finish()
        }

        findViewById<ImageView>(R.id.ivDelete).clickDelay {
            // The history is cleared only when the user confirms; cancel leaves the list and the
            // stored value as they are.
            MyBaseDialog(this@SearchActivity)
                    .setMessageOneText("是否删除搜索记录？")
                    .setOnDialogClickListener(object : MyBaseDialog.OnDialogClickListener {
                        override fun onClick() {
                            // Clears the in-memory list, redraws the history view, then overwrites
                            // Constans.searchHistory.
                            mDataList.clear()
                            findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
                            Constans.searchHistory = ""
                        }

                        override fun onCancle() {
                        }
                    }).show()
        }

        // Handles only the IME search action; any other action returns false, so the default
        // editor handling still applies.
        findViewById<EditText>(R.id.etSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {

                        val name = findViewById<EditText>(R.id.etSearch).text.toString()
                        // Empty text shows a prompt and returns false, leaving the action
                        // unconsumed.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtils.showShort("请输入您要搜索的内容")
                            return false
                        }
                        // A term already in history is neither duplicated nor moved to the front.
                        // A new term goes in at index 0, and if that makes 11 entries the one at
                        // index 10 is dropped. For example, 10 saved terms plus "x" leaves "x"
                        // followed by the 9 newest earlier terms. The list is then passed to
                        // CommonTools.addSearchHistory.
                        if (!mDataList.contains(name)) {
                            mDataList.add(0, name)
                            if (mDataList.size == 11) {
                                mDataList.removeAt(10)
                            }
                            CommonTools.addSearchHistory(mDataList)
                        }
                        // Types 1 and 2 open the same screen on its 二手房 (0) or 新房 (1) page. Type 3 opens
                        // the rental list without "current". Any other type value saves the term
                        // but opens nothing.
                        when (type) {
                            1 -> goToActivity(Intent(this@SearchActivity, XinOrErShouActivity::class.java)
                                    .putExtra(POSTION_resource, resource)
                                    .putExtra("current", 0)
                                    .putExtra("keyword", name), false)
                            2 -> goToActivity(Intent(this@SearchActivity, XinOrErShouActivity::class.java)
                                    .putExtra(POSTION_resource, resource)
                                    .putExtra("current", 1)
                                    .putExtra("keyword", name), false)
                            3 -> goToActivity(Intent(this@SearchActivity, ZuHouseListActivity::class.java)
                                    .putExtra(POSTION_resource, resource)
                                    .putExtra("keyword", name), false)
                        }

                        // Any search action with text is reported as handled, even when type
                        // matched no branch.
                        true
                    }
                    else -> false
                }
            }
        })

        // Repeats the keyboard action's validation, history update and navigation, so a change to
        // one must also be made in the other.
        findViewById<TextView>(R.id.tvSearch).clickDelay {
            val name = findViewById<EditText>(R.id.etSearch).text.toString()
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("请输入您要搜索的内容")
                return@clickDelay
            }
            if (!mDataList.contains(name)) {
                mDataList.add(0, name)
                if (mDataList.size == 11) {
                    mDataList.removeAt(10)
                }
                CommonTools.addSearchHistory(mDataList)
            }
            when (type) {
                1 -> goToActivity(Intent(this@SearchActivity, XinOrErShouActivity::class.java)
                        .putExtra(POSTION_resource, resource)
                        .putExtra("current", 0)
                        .putExtra("keyword", name), false)
                2 -> goToActivity(Intent(this@SearchActivity, XinOrErShouActivity::class.java)
                        .putExtra(POSTION_resource, resource)
                        .putExtra("current", 1)
                        .putExtra("keyword", name), false)
                3 -> goToActivity(Intent(this@SearchActivity, ZuHouseListActivity::class.java)
                        .putExtra(POSTION_resource, resource)
                        .putExtra("keyword", name), false)
            }
        }

        findViewById<TextView>(R.id.tvFangXingName).clickDelay {

            SelectFangXingDialog(this@SearchActivity).apply {

                onDialogSelectLiseter = object : SelectFangXingDialog.OnDialogSelectLiseter {
                    override fun onSelected(position: Int) {
                        // The picked position is stored directly as type. Only positions 1 to 3
                        // update the label; any other value changes type but leaves the label
                        // showing the previous kind.
                        this@SearchActivity.type = position
                        when (this@SearchActivity.type) {
                            1 -> this@SearchActivity.findViewById<TextView>(R.id.tvFangXingName).text = "二手房"
                            2 -> this@SearchActivity.findViewById<TextView>(R.id.tvFangXingName).text = "新房"
                            3 -> this@SearchActivity.findViewById<TextView>(R.id.tvFangXingName).text = "租房"
                        }
                    }
                }

                // Anchors the picker to the kind label, centred and below it, sliding in and out
                // from the top without dimming the screen.
                alignCenter(true)
                anchorView(this@SearchActivity.findViewById<TextView>(R.id.tvFangXingName))
                gravity(Gravity.BOTTOM)
                showAnim(SlideTopEnter())
                dismissAnim(SlideTopExit())
                dimEnabled(false)

            }.show()
        }

        // FlexboxLayoutManager wraps the history tags across rows instead of stacking them in one
        // column.
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = FlexboxLayoutManager()
        myAdapter = SearchHistoryAdapter(mDataList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = myAdapter
    }

    /**
     * Each time the screen resumes, the list contents are replaced with what
     * CommonTools.getSearchHistoryList() returns.
     */
    override fun onResume() {
        super.onResume()
        mDataList.clear()
        mDataList.addAll(CommonTools.getSearchHistoryList())
    }

    /**
     * 搜索适配器
     */
    inner class SearchHistoryAdapter(data: List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search, data) {
        /**
         * Each tag shows one saved term. Tapping it searches with that term under the current type
         * and leaves the history order unchanged.
         */
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.tvStreet, item).setOnClickListener(R.id.tvStreet, View.OnClickListener {
                when (type) {
                    1 -> goToActivity(Intent(this@SearchActivity, XinOrErShouActivity::class.java)
                            .putExtra(POSTION_resource, resource)
                            .putExtra("keyword", item)
                            .putExtra("current", 0), false)
                    2 -> goToActivity(Intent(this@SearchActivity, XinOrErShouActivity::class.java)
                            .putExtra(POSTION_resource, resource)
                            .putExtra("keyword", item)
                            .putExtra("current", 1), false)
                    3 -> goToActivity(Intent(this@SearchActivity, ZuHouseListActivity::class.java)
                            .putExtra(POSTION_resource, resource)
                            .putExtra("keyword", item), false)
                }
            })
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_search

    companion object {
        const val POSTION_resource = "resource"
        /**
         * Lets other screens open this one; initView reads the resource back.
         * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of this screen in the task to
         * the front instead of creating a new one.
         */
        fun openMain(context: Context, resource: Int) {
            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra(POSTION_resource, resource)
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            context.startActivity(intent)
        }
    }
}
