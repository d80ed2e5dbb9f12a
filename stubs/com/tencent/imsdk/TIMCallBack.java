// Stand-in for Tencent IM SDK (com.tencent.imsdk): result callback of login and logout.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
