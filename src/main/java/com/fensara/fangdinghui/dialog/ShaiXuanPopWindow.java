/*
 * Drop-down popup that dims its host activity while shown. showPop sets the given layout as
 * content, lowers the activity window alpha to 0.5 with FLAG_DIM_BEHIND, and anchors the popup
 * under the parent view with no offset. The dismiss listener set up at construction restores the
 * alpha to 1.
 */
package com.fensara.fangdinghui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class ShaiXuanPopWindow extends PopupWindow {

    private Context mContext;
    private Activity mActivity;

    public ShaiXuanPopWindow(Context context, Activity activity) {
        super(context);
        mContext = context;
        this.mActivity = activity;
        init(context);
    }

    private void init(Context context) {
        setPopupWindow();
    }

    private void setPopupWindow() {

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可获取焦点
        // 实例化一个空的BitmapDrawable作为背景
        BitmapDrawable dw = new BitmapDrawable();
        // A non-null background, even an empty one, is what lets the popup close on outside
        // touches and the back key on older platform versions.
        this.setBackgroundDrawable(dw);// 设置弹出窗体的背景
        this.setOnDismissListener(new OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
                params.alpha = 1f;
                mActivity.getWindow().setAttributes(params);
            }
        });
    }


    public void showPop(View popLayout, View parent) {
        this.setContentView(popLayout);
        // The host window's attributes must be re-applied through setAttributes for the alpha
        // change to take effect.
        WindowManager.LayoutParams params = mActivity.getWindow().getAttributes();
        params.alpha = 0.5f;
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mActivity.getWindow().setAttributes(params);
        this.showAsDropDown(parent, 0, 0);
    }


}
