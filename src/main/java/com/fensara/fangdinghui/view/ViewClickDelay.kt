/*
 * Adds a click listener that ignores repeat clicks on the same view within SPACE_TIME
 * milliseconds, using one shared ViewClickDelay state for all views.
 */
package com.fensara.fangdinghui.view

import android.view.View

fun View.clickDelay(clickAction: () -> Unit) {
    this.setOnClickListener {
        if(hashCode() != ViewClickDelay.hash){
            ViewClickDelay.hash = hashCode()
            ViewClickDelay.lastClickTime = System.currentTimeMillis()
            clickAction()
        }else if(System.currentTimeMillis() - ViewClickDelay.lastClickTime > ViewClickDelay.SPACE_TIME){
            ViewClickDelay.lastClickTime = System.currentTimeMillis()
            clickAction()
        }
    }
}


object ViewClickDelay {
    var hash: Int = 0
    var lastClickTime: Long = 0
    var SPACE_TIME: Long = 500
}
