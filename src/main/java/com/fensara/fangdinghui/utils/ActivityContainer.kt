/*
 * Keeps a process-wide list of activities in the companion object, reached through the single
 * instance. Callers add and remove activities, finish all of them or all but one, and test
 * membership by identity.
 */
package com.fensara.fangdinghui.utils

import android.support.v7.app.AppCompatActivity
import java.util.LinkedList

class ActivityContainer private constructor() {

    fun addActivity(aty: AppCompatActivity) {
        activityStack.add(aty)
    }

    fun removeActivity(aty: AppCompatActivity) {
        activityStack.remove(aty)
    }

    //移除所有的activity
    fun finishAllActivity() {
        for (i in activityStack.indices) {
            activityStack[i].finish()
        }
        // Clearing after the loop, not inside it, keeps the indices valid while each activity is
        // finished.
        activityStack.clear()
    }

    //关闭除传入页面外的所有activity
    fun finishAllButNoMeActivity(aty: AppCompatActivity) {
        for (i in activityStack.indices) {
            if (aty !== activityStack[i]) {
                activityStack[i].finish()
            }
        }
    }

    //判断是否为栈中的 activity
    fun haveThisActivity(aty: AppCompatActivity): Boolean {
        var have = false
        for (i in activityStack.indices) {
            // Matches by reference (===), so an equal but distinct object is not found. An empty
            // list returns false.
            if (aty === activityStack[i]) {
                have = true
                break
            }
        }
        return have
    }

    companion object {
        val instance: ActivityContainer = ActivityContainer()
        private val activityStack: LinkedList<AppCompatActivity> = LinkedList<AppCompatActivity>()
    }
}
