// Stand-in for Tencent TUIKit (com.tencent.qcloud.tim.uikit): start and stop of the kit. The chat itself is the
// in-process store of the com.tencent.imsdk stand-in, so init only keeps the app context and SDKAppID.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

public class TUIKit {
    private static Context sAppContext;
    private static int sSdkAppId;

    public static void init(Context context, int sdkAppId) {
        sAppContext = context.getApplicationContext();
        sSdkAppId = sdkAppId;
    }

    public static void unInit() {
        sAppContext = null;
        sSdkAppId = 0;
    }
}
