// Stand-in for UnionPay's safety keyboard (com.unionpay.tsmservice.widget.UPSaftyKeyboard, from the UnionPay plug-in
// that JPay bundles): only the listener fields, the input length and the accessor that the kept UPSaftyKeyboard$1
// (its handler callback) uses; nothing in the app opens the keyboard. It has no anonymous or inner classes, so no
// compiled name can clash with UPSaftyKeyboard$1 (the nested interfaces are static, named UPSaftyKeyboard$On...).
package com.unionpay.tsmservice.widget;

public class UPSaftyKeyboard {

    public interface OnShowListener {
        void onShow();
    }

    public interface OnHideListener {
        void onHide();
    }

    public interface OnEditorChangeListener {
        void onEditorChanged(int length);
    }

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int inputLength;

    /** Run by the handler after the keyboard is hidden; this stand-in holds no keyboard state to clear. */
    static void access$3100(UPSaftyKeyboard keyboard) {
    }
}
