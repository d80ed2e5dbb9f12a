// Stand-in for Tencent IM SDK (com.tencent.imsdk): the conversation kinds the app names.
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
