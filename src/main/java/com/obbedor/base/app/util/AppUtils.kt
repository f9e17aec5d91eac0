/*
 * init must run before any getter, because app is lateinit and an earlier call throws
 * UninitializedPropertyAccessException. The context getters all return the application's context,
 * and the activity lookups delegate to ActivityUtils.
 */
package com.obbedor.base.app.util

import android.app.Activity
import android.app.Application
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils

/**
 * Holds the application given at start-up.
 */
object AppUtils {
    private lateinit var app: Application

    @JvmStatic
    fun init(application: Application) {
        app = application
    }

    @JvmStatic
    fun getApp(): Application = app

    @JvmStatic
    fun getContext(): Context = app.applicationContext

    val context: Context
        /**
         * JvmName lets Java callers reach this property as context().
         */
        @JvmName("context") get() = getContext()

    @JvmStatic
    fun appContext(): Context = getContext()

    @JvmStatic
    fun getActivityList(): List<Activity> = ActivityUtils.getActivityList()

    @JvmStatic
    fun getTopActivity(): Activity? = ActivityUtils.getTopActivity()
}
