/*
 * Full-screen sharing popup built from the share_url layout with five tappable targets, each of
 * which closes the popup on tap. The Bitmap constructor also starts a Umeng share after closing:
 * the image goes to WeChat moments, QQ or Qzone through toShareImage. The WeChat button instead
 * sends a mini program card through toShareXiaoChengxu. The content-string constructor wires the
 * same views but only closes the popup, and every share reports back through shareListener.
 */
package com.fensara.fangdinghui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fensara.fangdinghui.MyApp;
import com.fensara.fangdinghui.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

import java.lang.reflect.Field;

/**
   * 分享url
   */
public class ShareUrlPopupWindow extends PopupWindow {
    TextView close;
    /**
     * Root of the inflated layout; it is both the content view and the touch target that closes
     * the popup.
     */
    private View mMenuView;
    private ImageView weixin, pen;

/**
 * Builds the same full-screen window as the Bitmap constructor, but its button handlers start no
 * share.
 */
public ShareUrlPopupWindow(Activity context, String content, String title, String htmlUrl) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_url, null);

        close = mMenuView.findViewById(R.id.btn_cancel);
        pen =  mMenuView.findViewById(R.id.pen);
        weixin =  mMenuView.findViewById(R.id.weixin);
        //取消按钮
        close.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        }

        });
        pen.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        }

        });
        weixin.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        }

        });
        mMenuView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        }
        });
        mMenuView.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        // Lets the window extend past the screen edges, working together with the MATCH_PARENT
        // size and the mLayoutInScreen flag set below.
        this.setClippingEnabled(false);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Only touches that no child view consumes reach this listener, such as taps on empty
        // space around the buttons. It closes the popup and returns false, so the event is not
        // marked handled.
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
public boolean onTouch(View v, MotionEvent event) {
        if(isShowing()){
        dismiss();
        }
        return false;
        }
        });

        //通过反射让弹出窗体布局在整个屏幕内
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
// mLayoutInScreen is a private PopupWindow field looked up by name. If it is missing or
// inaccessible, the exception is printed and construction carries on without the flag.
Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
        mLayoutInScreen.setAccessible(true);
        mLayoutInScreen.set(this, true);
        }catch (NoSuchFieldException e) {
e.printStackTrace();
        } catch (IllegalAccessException e) {
e.printStackTrace();
        }
        }
        }


/**
 * Main sharing constructor; the click handlers capture the bitmap, title and htmlUrl and pass them
 * on when a target is tapped.
 */
public ShareUrlPopupWindow(Activity context, Bitmap bitmap, String title, String htmlUrl) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.share_url, null);

        close = mMenuView.findViewById(R.id.btn_cancel);
        pen =  mMenuView.findViewById(R.id.pen);
        weixin =  mMenuView.findViewById(R.id.weixin);
        //取消按钮
        close.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        }

        });
        pen.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        // Moments, QQ and Qzone all get the plain image, while only the WeChat button below sends
        // a mini program card.
        toShareImage(context, SHARE_MEDIA.WEIXIN_CIRCLE, bitmap, htmlUrl, title);
        }

        });
        weixin.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        toShareXiaoChengxu(context, SHARE_MEDIA.WEIXIN, bitmap, htmlUrl, title);
        }

        });
        mMenuView.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        toShareImage(context, SHARE_MEDIA.QQ, bitmap, htmlUrl, title);
        }
        });
        mMenuView.findViewById(R.id.kj).setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
        //销毁弹出框
        dismiss();
        toShareImage(context, SHARE_MEDIA.QZONE, bitmap, htmlUrl, title);
        }
        });

        //设置弹出窗体的View
        this.setContentView(mMenuView);
        this.setClippingEnabled(false);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获取焦点
        this.setFocusable(true);
        //实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable();
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
public boolean onTouch(View v, MotionEvent event) {
        if(isShowing()){
        dismiss();
        }
        return false;
        }
        });

        //通过反射让弹出窗体布局在整个屏幕内
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
        mLayoutInScreen.setAccessible(true);
        mLayoutInScreen.set(this, true);
        }catch (NoSuchFieldException e) {
e.printStackTrace();
        } catch (IllegalAccessException e) {
e.printStackTrace();
        }
        }

        }

/**
 * Wraps the bitmap in a UMImage and shares it alone to the given platform; htmlUrl and title are
 * not part of this share.
 */
public void toShareImage(Activity context, SHARE_MEDIA media, Bitmap bitmap, String htmlUrl, String title) {

        UMImage image = new UMImage(context, bitmap);//位图图片

        new ShareAction(context)
        .setPlatform(media)    //传入平台
        .withMedia(image)//分享内容
        .setCallback(shareListener)//回调监听器
        .share();
        }

public void toShareXiaoChengxu(Activity context, SHARE_MEDIA media, Bitmap bitmap, String htmlUrl, String title) {

        UMImage image = new UMImage(context, bitmap);//位图图片
        // htmlUrl is used both to build the UMMin and as its page path, and the bitmap becomes the
        // card's thumbnail. The same image is also attached through withExtra.
        UMMin umMin = new UMMin(htmlUrl);
//兼容低版本的网页链接
        umMin.setTitle(title);
// 小程序消息title
        umMin.setThumb(image);
// 小程序消息封面
        umMin.setPath(htmlUrl);
//小程序页面路径
        umMin.setUserName("YOUR_MINI_PROGRAM_ID");
//原始ID

        new ShareAction(context)
        .setPlatform(media)    //传入平台
        .withMedia(umMin)//分享内容
        .withExtra(image)//分享内容
        .setCallback(shareListener)//回调监听器
        .share();
        }

/**
 * One listener instance serves both share methods, and the share library calls it as the share
 * proceeds. onStart does nothing, while result, error and cancel each show a short toast.
 */
public UMShareListener shareListener = new UMShareListener() {
@Override
public void onStart(SHARE_MEDIA platform) {

        }

@Override
public void onResult(SHARE_MEDIA platform) {
Toast.makeText(MyApp.Companion.getContext(), "用户分享成功", Toast.LENGTH_SHORT).show();

        }

@Override
public void onError(SHARE_MEDIA platform, Throwable t) {
// Errors show the throwable's own message as the toast text.
Toast.makeText(MyApp.Companion.getContext(), t.getMessage(), Toast.LENGTH_SHORT).show();

        }

@Override
public void onCancel(SHARE_MEDIA platform) {
Toast.makeText(MyApp.Companion.getContext(), "取消了分享", Toast.LENGTH_SHORT).show();
        }
        };

        }
