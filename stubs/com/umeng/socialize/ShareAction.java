// Stand-in for Umeng share (com.umeng.socialize): sends the content to the chosen platform's app. No share SDK or
// platform app is linked here, so share() reports to the listener as follows: onStart, then onError ("没有安装应用")
// when the platform's app (WeChat com.tencent.mm, QQ com.tencent.mobileqq) is not installed, else onResult.
package com.umeng.socialize;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private Object media;
    private UMImage extra;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        media = min;
        return this;
    }

    public ShareAction withExtra(UMImage image) {
        extra = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        // Media and extra go unread here, unlike Umeng, which sends them; the app check alone
        // decides the result.
        callback.onStart(platform);
        String app = platform == SHARE_MEDIA.QQ || platform == SHARE_MEDIA.QZONE ? "com.tencent.mobileqq" : "com.tencent.mm";
        try {
            activity.getPackageManager().getPackageInfo(app, 0);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onError(platform, new Throwable("没有安装应用"));
            return;
        }
        callback.onResult(platform);
    }
}
