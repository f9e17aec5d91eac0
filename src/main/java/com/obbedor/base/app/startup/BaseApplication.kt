package com.obbedor.base.app.startup

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.AppUtils as BlankjAppUtils
import com.blankj.utilcode.util.Utils
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.obbedor.base.app.mingjia.MyExo2PlayerManager
import com.obbedor.base.app.pay.IPayService
import com.obbedor.base.app.pay.PayService
import com.obbedor.base.app.pay.PaySetting
import com.obbedor.base.app.pay.commonpay.CommonPayWrapper
import com.obbedor.base.app.util.AppUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import app.deviceinfo.DefaultAppInfoProvider
import app.deviceinfo.ServiceLocatorHolder
import app.deviceinfo.ServiceLocatorImpl
import app.instrument.ConfigUtils
import app.instrument.MusicAssetCache
import app.instrument.ProcessUtils
import app.instrument.SharedPreferenceUtils
import app.instrument.StatusBarUtils
import logging.Logger
import settings.PreferenceStore
import settings.PreferenceStoreFactory
import threading.ThreadingService
import threading.ThreadingServiceImpl
import com.obbedor.base.app.crash.CrashCaughtActivity
import android.content.Intent
import android.util.Log
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager

/**
 * BaseApplication
 * <pre>
 * 初始化
 */
abstract class BaseApplication : MultiDexApplication() {

    abstract fun getPayParams(): CommonPayWrapper.CommonPayParams

    abstract fun getAppKey(): String

    /**
     * 获取腾讯bugly崩溃的App ID
     */
    abstract fun getCrashAppId(): String

    companion object {
        /**
         * 子类应用初实化标志位
         */
        private var initialized = false

        // 业务逻辑上重要的基础服务
        lateinit var mThreadingSvc: ThreadingService
        lateinit var SYS: ServiceLocatorImpl
        lateinit var mSettingSvc: PreferenceStore


        /**
         * 配置（友盟等）
         */
        fun initUmengIfConsented(application: Context) {
            if (System.getProperty("LOCALHACK") == null) return
            // Umeng is skipped entirely on the "Tencent" channel. Elsewhere it starts only once
            // the read-me flag is set, so no analytics run before the user has seen it.
            if (!Companion.isTencentChannel()) {
                UMConfigure.setLogEnabled(false)
                val setting = PaySetting.inst
                if (setting.isShowReadMeShowed()) {
                    UMConfigure.preInit(application, null, ConfigUtils.getConfigString())
                    UMConfigure.init(application, null, ConfigUtils.getConfigString(), 0, null)
                }
            }
        }

        private fun isTencentChannel(): Boolean {
            return "Tencent" == ConfigUtils.getConfigString()
        }

        /**
         * 初始化统计
         * @param application 上下文
         */
        fun initAnalytics(application: Context) {
            if (!Companion.isTencentChannel()) {
                // 友盟预初始化
                UMConfigure.preInit(application, null, ConfigUtils.getConfigString())
                UMConfigure.init(application, null, ConfigUtils.getConfigString(), 0, null)
                // The cast works only when the application context is a BaseApplication subclass,
                // otherwise it throws ClassCastException. Unlike initUmengIfConsented, this path
                // does not check the read-me flag.
                CrashReport.initCrashReport(application, (application.applicationContext as BaseApplication).getCrashAppId(), false)
            }
        }

    }

    /**
     * 设置全局错误处理器
     */
    private fun initRxErrorHandler() {
        // Every error routed through RxJavaPlugins is dropped on purpose, so those errors never reach
        // the default handler and never crash the process.
        RxJavaPlugins.setErrorHandler { e: Throwable? -> ignoreError(e) }
    }

    /**
     * An uncaught exception opens CrashCaughtActivity with the stack trace, then ends the process.
     */
    private fun initCrashScreen() {
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            val intent = Intent(this, CrashCaughtActivity::class.java)
                .putExtra("stacktrace", Log.getStackTraceString(e))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
            android.os.Process.killProcess(android.os.Process.myPid())
        }
    }

    private fun ignoreError(e: Throwable?) {
        // do nothing
    }

    /**
     * 注册全局屏幕变化通知
     */
    private fun registerActivityCallbacks() {
        BlankjAppUtils.registerAppStatusChangedListener(object : Utils.OnAppStatusChangedListener {

            override fun onForeground(activity: Activity) {
                activity.window.decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                if (isLightStatusBar(activity)) {
                    StatusBarUtils.enableDarkStatusBarIcon(activity)
                } else {
                    StatusBarUtils.disableDarkStatusBarIcon(activity)
                }
            }

            override fun onBackground(activity: Activity) {
            }
        })
    }

    /**
     * 初始化一次
     */
    private fun initOnce() {
        // Double-checked locking keeps core services and SDK setup to a single run even if
        // onCreate is entered again. The flag is a plain companion field, so it lives as long as
        // the process.
        if (!initialized) {
            synchronized(this@BaseApplication) {
                if (!initialized) {
                    // Core services must come first, because initThirdPartySdks registers the pay
                    // service on SYS, which is only assigned here.
                    initCoreServices()
                    initThirdPartySdks()
                    // The flag is set only after both steps return. If either throws, it stays
                    // false and the next call tries the whole setup again.
                    initialized = true
                }
            }
        }
    }

    /**
     * 删除已导入的数据
     */
    private fun deleteOldDatabases() {
        try {
            synchronized(this@BaseApplication) {
                // The marker key includes versionCode, so the cleanup runs once per installed
                // version. Each upgrade deletes the config.db files again.
                val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
                if (!SharedPreferenceUtils.getBoolean("MOVE_ASSETS_DB_$versionCode")) {
                    val databaseList = databaseList()
                    val deleteFileNames: MutableList<String> = ArrayList()
                    // 获取需要删除的数据库名称
                    for (dbName in databaseList) {
                        // The startsWith check also matches companion files such as
                        // config.db-journal, so they are removed together with the main database.
                        if (dbName.startsWith("config.db")) {
                            deleteFileNames.add(dbName)
                        }
                    }
                    // 删除数据文件
                    for (name in deleteFileNames) {
                        val databasePath = getDatabasePath(name)
                        if (databasePath.exists() && databasePath.isFile) {
                            databasePath.delete()
                        }
                    }
                    Logger.log("删除旧数据", "删除旧数据")
                    // 保存操作记录
                    SharedPreferenceUtils.putBoolean2("MOVE_ASSETS_DB_$versionCode", true)
                }
            }
        } catch (e: Exception) {
            // Any failure is logged and reported, not thrown. Startup goes on without the cleanup,
            // and the marker stays unset so the next launch tries again.
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * 配置一类的第三方插件sdk
     */
    private fun initThirdPartySdks() {
        SYS.registerService(IPayService::class.java, PayService())
        //bugly收集渠道
        CrashReport.setAppChannel(this, ConfigUtils.getConfigString())
        //初始化友盟
        initUmengIfConsented(this)
        //设置页面统计模式为自动统计
if (System.getProperty("LOCALHACK") != null)         MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //关闭友盟崩溃收集
if (System.getProperty("LOCALHACK") != null)         MobclickAgent.setCatchUncaughtExceptions(false)
    }

    /**
     * 初使化核心服务
     */
    private fun initCoreServices() {
        // App辅助信息提供类
        val appInfoProvider = DefaultAppInfoProvider(applicationContext)
        // Service服务定位器
        SYS = ServiceLocatorImpl(applicationContext, appInfoProvider)
        ServiceLocatorHolder.setLocator(SYS)
        // 线程服务
        mThreadingSvc = ThreadingServiceImpl()
        SYS.registerService(ThreadingService::class.java, mThreadingSvc)
        // 设置服务
        mSettingSvc = PreferenceStoreFactory.create(applicationContext)
        SYS.registerService(PreferenceStore::class.java, mSettingSvc)
    }

    /**
     * 初始化崩溃报告
     */
    private fun initCrashReporting() {
        // 配置全局异常处理器
        initRxErrorHandler()
        initCrashScreen()
        // 初始化腾讯bugly异常报告
        if (!PaySetting.inst.isShowReadMeShowed()) return
        // Bugly starts only after the read-me flag is set, and never on the "Tencent" channel.
        if (isTencentChannel()) return
        CrashReport.initCrashReport(applicationContext, getCrashAppId(), false)
    }

    /**
     * 迁移json数据
     */
    private fun moveAssetsJsonData() {
        val jsondata = "jsondata"
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        // The marker key uses versionName. The copy happens again whenever versionName changes.
        if (!SharedPreferenceUtils.getBoolean("MOVE_ASSETS_JSON_DATA_$versionName")) {
            Observable.just(jsondata)
                    .subscribeOn(Schedulers.io())
                    .map { s: String -> MusicAssetCache.copyAssetFolder(jsondata, filesDir.absolutePath); s }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { s: String? -> SharedPreferenceUtils.putBoolean2("MOVE_ASSETS_JSON_DATA_$versionName", true) }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Utils.init is given the application before anything else runs. The listener that
        // registerActivityCallbacks registers through AppUtils depends on it.
        Utils.init(this)
        AppUtils.init(this)
        // 初使化
        initOnce()
        // 初始化崩溃报告
        initCrashReporting()
        // 注册生命周期管理
        registerActivityCallbacks()
        val startTime = System.currentTimeMillis()
        val initialize = MMKV.initialize(this)
        Logger.info("MMKV目录", initialize)
        val isMainProcess = ProcessUtils.isMainProcess(applicationContext)
        Logger.log("是否主线程", "" + isMainProcess)
        // Database cleanup and the asset copy run only in the main process, so secondary processes
        // never touch these files.
        if (isMainProcess) {
            Logger.log("配置耗时", (System.currentTimeMillis() - startTime).toString())
            deleteOldDatabases()
            Logger.log("总配置耗时", (System.currentTimeMillis() - startTime).toString())
            // 数据导入
            moveAssetsJsonData()
        }
        // 初始化回放播放器
        PlayerFactory.setPlayManager(MyExo2PlayerManager::class.java)
        // 设置ExoPlayer缓存管理
        CacheFactory.setCacheManager(ExoPlayerCacheManager::class.java)
    }

    /**
     * 是否亮色状态栏
     * @param activity Activity
     * @return Boolean
     */
    fun isLightStatusBar(activity: Activity): Boolean {
        var isLightStyle = true
        try {
            val values = intArrayOf(android.R.attr.windowLightStatusBar)
            val array = activity.obtainStyledAttributes(values)
            // If the theme does not set windowLightStatusBar, or reading it throws, the method
            // falls back to true, and the status bar gets dark icons.
            isLightStyle = array.getBoolean(0, true)
            array.recycle()
        } catch (t: Throwable) {
        }
        return isLightStyle
    }

}
