/*
 * Bottom dialog for choosing a three-level place from a CityTreeM tree: rlSheng lists the top
 * entries, rlShi the children of the chosen top entry, and rlQu the children of the chosen middle
 * entry. A level's choice is whichever row sits first in view once that list stops scrolling. A
 * choice at an upper level refills the lower lists in place and resets them to their first rows.
 * The sheng, shi and qu name and code fields hold the current choice and go to OnClickLister on
 * confirm; onCreateView must run before setUiBeforShow, which looks up views in the inflated
 * layout.
 */
package com.fensara.fangdinghui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fensara.fangdinghui.R;
import com.fensara.fangdinghui.bean.CityTreeM;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectCityDialog extends BottomBaseDialog<SelectCityDialog> {


    private View customView;
    private ArrayList<CityTreeM.DataBean> list;//所有的数据源
    /**
     * listShi and listQu are the very lists given to the second and third adapters, so they are
     * cleared and refilled rather than replaced, then followed by notifyDataSetChanged.
     */
    private ArrayList<CityTreeM.DataBean.TreesBean> listShi = new ArrayList<>();
    private ArrayList<CityTreeM.DataBean.TreesBean> listQu = new ArrayList<>();


    private Context context;
    private RecyclerView rlSheng;
    private RecyclerView rlShi;
    private RecyclerView rlQu;

    public SelectCityDialog(Context context, List<CityTreeM.DataBean> list) {
        super(context);
        this.context = context;
        // The caller's list is kept by reference, not copied, and becomes the first adapter's
        // data.
        this.list = (ArrayList<CityTreeM.DataBean>) list;

    }

    private OnClickLister onClickLister;

    public void setOnClickLister(OnClickLister onClickLister) {
        this.onClickLister = onClickLister;
    }

    @Override
    public View onCreateView() {
        customView = LayoutInflater.from(context).inflate(R.layout.dialog_select_city, null);
        return customView;
    }

    @Override
    public void setUiBeforShow() {
        // Cancel closes the dialog without calling the listener.
        customView.findViewById(R.id.tvCancle).setOnClickListener(v -> dismiss());
        customView.findViewById(R.id.tvComint).setOnClickListener(v -> {

            if (onClickLister != null) {
                // Sends whatever the six fields hold at tap time; with an empty source list, all
                // six are still empty strings.
                onClickLister.onClick(sheng, shi, qu,shengcode,shicode,qucode);
            }
            dismiss();

        });

        rlSheng = customView.findViewById(R.id.recyclerViewSheng);
        rlShi = customView.findViewById(R.id.recyclerViewShi);
        rlQu = customView.findViewById(R.id.recyclerViewQ);
        // Each RecyclerView gets its own LayoutManager because one manager instance cannot be
        // attached to two RecyclerViews.
        RecyclerView.LayoutManager lm = new LinearLayoutManager(context);
        RecyclerView.LayoutManager lmShi = new LinearLayoutManager(context);
        RecyclerView.LayoutManager lmQu = new LinearLayoutManager(context);
        rlSheng.setLayoutManager(lm);
        rlShi.setLayoutManager(lmShi);
        rlQu.setLayoutManager(lmQu);
        CityAdapter cityAdapter = new CityAdapter(R.layout.item_select_city_dialog, list);
        rlSheng.setAdapter(cityAdapter);

        // Pre-selects the first path through the tree before any scrolling, so confirming at once
        // returns real values. For example, a first entry A whose first child is B, whose own
        // first child is C, gives sheng A, shi B and qu C.
        if (list.size() > 0) {
            listShi.addAll(list.get(0).getTrees());

            sheng = list.get(0).getName();
            // Ids are turned into text by string concatenation; an id of 42 is kept as "42".
            shengcode = list.get(0).getId()+"";
        }
        if (listShi.size() > 0) {
            shi = listShi.get(0).getName();
            shicode = listShi.get(0).getId()+"";

            listQu.addAll(listShi.get(0).getTrees());
            qu = listQu.get(0).getName();
            qucode = listQu.get(0).getId()+"";
        }
        CityAdapterTwo cityAdapterTwo = new CityAdapterTwo(R.layout.item_select_city_dialog, listShi);
        rlShi.setAdapter(cityAdapterTwo);
        // The third level reuses CityAdapterTwo because its rows are the same TreesBean type as
        // the second level.
        CityAdapterTwo cityAdapterThree = new CityAdapterTwo(R.layout.item_select_city_dialog, listQu);
        rlQu.setAdapter(cityAdapterThree);


        // Runs only when scrolling settles (state 0); the first visible province becomes the
        // selection and the lower levels reset to their first entries, scrolled back to the top.
        rlSheng.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //返回用户是否在滚动这个手段
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState 会在三个值中变化
                //0代表没有滚动 手段离开
                //1代表滚动 手段没有离开
                //2代表快速滚动  离开屏幕时候
                //0---1---2
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    //拿到线性布局管理器
                    RecyclerView.LayoutManager layoutManager =
                            recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager =
                                (LinearLayoutManager) layoutManager;
                        //第一个可见的位置
                        int firstVisibleItemPosition =
                                manager.findFirstVisibleItemPosition();


                        // The row at the top edge, even if only partly shown, becomes the new
                        // top-level choice, and its children then replace listShi.
                        sheng = list.get(firstVisibleItemPosition).getName();
                        shengcode = list.get(firstVisibleItemPosition).getId()+"";
                        listShi.clear();
                        listShi.addAll(list.get(firstVisibleItemPosition).getTrees());
                        // Needed because listShi was changed in place; without it, rlShi would
                        // keep drawing the old rows.
                        rlShi.getAdapter().notifyDataSetChanged();
                        // Jumping to the top makes the first visible row match index 0, which is
                        // taken as the new shi just below.
                        rlShi.scrollToPosition(0);

                        // The lower choices are set here directly from the refreshed lists rather
                        // than through rlShi's own listener, so shi, qu and their codes describe
                        // the new top entry's first branch.
                        shi = listShi.get(0).getName();
                        shicode = listShi.get(0).getId()+"";
                        listQu.clear();
                        listQu.addAll(listShi.get(0).getTrees());
                        rlQu.getAdapter().notifyDataSetChanged();
                        rlQu.scrollToPosition(0);
                        qu = listQu.get(0).getName();
                        qucode = listQu.get(0).getId()+"";
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Same settle rule for cities: the first visible city is chosen and the district list
        // resets to its first entry, scrolled back to the top.
        rlShi.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //返回用户是否在滚动这个手段
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState 会在三个值中变化
                //0代表没有滚动 手段离开
                //1代表滚动 手段没有离开
                //2代表快速滚动  离开屏幕时候
                //0---1---2
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    //拿到线性布局管理器
                    RecyclerView.LayoutManager layoutManager =
                            recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager =
                                (LinearLayoutManager) layoutManager;
                        //第一个可见的位置
                        int firstVisibleItemPosition =
                                manager.findFirstVisibleItemPosition();
                        // Same settle rule one level down: sheng is left as it is, and only the
                        // third list is refilled and reset.
                        shi = listShi.get(firstVisibleItemPosition).getName();
                        shicode = listShi.get(firstVisibleItemPosition).getId()+"";
                        listQu.clear();
                        listQu.addAll(listShi.get(firstVisibleItemPosition).getTrees());
                        rlQu.getAdapter().notifyDataSetChanged();
                        rlQu.scrollToPosition(0);
                        qu = listQu.get(0).getName();
                        qucode = listQu.get(0).getId()+"";
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // The bottom level has no children, so settling here only updates qu and qucode.
        rlQu.setOnScrollListener(new RecyclerView.OnScrollListener() {
            //返回用户是否在滚动这个手段
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //newState 会在三个值中变化
                //0代表没有滚动 手段离开
                //1代表滚动 手段没有离开
                //2代表快速滚动  离开屏幕时候
                //0---1---2
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    //拿到线性布局管理器
                    RecyclerView.LayoutManager layoutManager =
                            recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager =
                                (LinearLayoutManager) layoutManager;
                        //第一个可见的位置
                        int firstVisibleItemPosition =
                                manager.findFirstVisibleItemPosition();

                        qu = listQu.get(firstVisibleItemPosition).getName();
                        qucode = listQu.get(firstVisibleItemPosition).getId()+"";

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

    }

    /**
     * Current choice, all starting empty; names come from getName and codes from getId as text.
     */
    private String sheng = "";
    private String shi = "";
    private String qu = "";
    private String shengcode = "";
    private String shicode = "";
    private String qucode = "";


    /**
     * Binds each top-level entry's name into tvName of item_select_city_dialog.
     */
    public class CityAdapter extends BaseQuickAdapter<CityTreeM.DataBean, BaseViewHolder> {

        public CityAdapter(int layoutResId, List<CityTreeM.DataBean> list) {

            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CityTreeM.DataBean item) {
            helper.setText(R.id.tvName, item.getName());
        }
    }

    /**
     * Serves both lower levels, showing each TreesBean name in tvName.
     */
    public class CityAdapterTwo extends BaseQuickAdapter<CityTreeM.DataBean.TreesBean, BaseViewHolder> {

        public CityAdapterTwo(int layoutResId, List<CityTreeM.DataBean.TreesBean> list) {

            super(layoutResId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, CityTreeM.DataBean.TreesBean item) {
            helper.setText(R.id.tvName, item.getName());
        }
    }


    /**
     * Receives the three names first, then the three codes in the same order.
     */
    public interface OnClickLister {
        void onClick(String sheng, String shi, String qu,String shengcode, String shicode, String qucode);
    }
}
