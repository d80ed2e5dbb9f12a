/*
 * Turns message codes into show, hide and editor-change callbacks on the owning keyboard's
 * listeners.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
	final UPSaftyKeyboard keyboard;

	UPSaftyKeyboard$1(UPSaftyKeyboard owner) {
		keyboard = owner;
	}

	// 0: keyboard shown, 1: keyboard hidden, 2: editor content changed
	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (keyboard.onShowListener != null) {
				keyboard.onShowListener.onShow();
			}
			return true;
		case 1:
			if (keyboard.onHideListener != null) {
				keyboard.onHideListener.onHide();
			}
			// Runs after the hide listener, even when none is set.
			UPSaftyKeyboard.access$3100(keyboard);
			return true;
		case 2:
			if (keyboard.onEditorChangeListener != null) {
				// Stored only when a listener exists, so otherwise inputLength keeps its old
				// value.
				keyboard.inputLength = msg.arg1;
				keyboard.onEditorChangeListener.onEditorChanged(keyboard.inputLength);
			}
			return true;
		default:
			// False lets the Handler try its own handleMessage.
			return false;
		}
	}
}
