package start

import app.deviceinfo.ServiceLocatorHolder
import android.content.SharedPreferences
import app.instrument.SettingsManager
import app.instrument.UserStore
import com.obbedor.base.app.pay.PaySetting
import com.obbedor.base.app.wx.WXUserInfo
import com.google.gson.JsonParser
import com.obbedor.base.app.db.AppDatabase
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/** Test set-up of the user: what earlier runs of the app would have left behind. */
object Accounts {
    /**
     * A first run: the stand-in server with the data file's state again, and none of the state that
     * earlier tests left in this process (the MMKV stand-in's stores, the settings that the app's
     * singletons keep open, the pay state, sticky events).
     */
    fun server(): StandInServer {
        // The preference files are reached by reflection. The class is loaded by name and its
        // Companion is read as a static field. Its getTuner and getMark accessors each return a
        // file, and that file's getPrefs gives the SharedPreferences.
        val files = Class.forName("app.settings.PreferenceFile")
        val companion = files.getDeclaredField("Companion").get(null)
        // SettingsManager holds its SharedPreferences in a private prefs field, read here with
        // access forced. This way the preferences the singleton already has open are cleared, not
        // some other copy.
        val kept = listOf(SettingsManager.getInstance().let { it.javaClass.getDeclaredField("prefs").apply { isAccessible = true }.get(it) }) +
            listOf("getTuner", "getMark").map { files.getMethod("getPrefs").invoke(companion.javaClass.getMethod(it).invoke(companion)) }
        kept.forEach { (it as SharedPreferences).edit().clear().commit() }
        (MMKV::class.java.getDeclaredField("stores").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The pay flag and sticky events are reset as well, so an earlier test's purchase or
        // posted event cannot reach the next launch.
        PaySetting.inst.setPaid(false)
        EventBus.getDefault().removeAllStickyEvents()
        AppDatabase.destroyInstance()
        // The one shared server is reset in place and returned, so a test reads and edits the same
        // instance the app talks to.
        return StandInServer.shared().apply { reset() }
    }

    /** The privacy guide was agreed to on an earlier run. */
    fun privacyAgreed() = PaySetting.inst.setReadMeShowed()

    /** This device logged in with WeChat earlier: the server binds the account, the app keeps its user info. */
    fun loggedInWith(code: String): WXUserInfo {
        // The device id is the one the app itself reports through the service locator, so the
        // server binds the account to this device.
        val deviceId = ServiceLocatorHolder.getLocator().getDeviceInfo().getDeviceId()
        // The code is spliced into the JSON without escaping, so it must not contain quotes or
        // backslashes.
        val answer = post("api/user/wxLogin", """{"authRespCode":"$code","deviceId":"$deviceId"}""")
        // The reply must hold data.wxInfo with unionid and nickname; if any of them is missing, an
        // exception is thrown and the test fails.
        val info = JsonParser.parseString(answer).asJsonObject.getAsJsonObject("data").getAsJsonObject("wxInfo")
        // What the server returned is then kept locally through keptUser, just as a login on an
        // earlier run would have left it.
        return keptUser(info.get("unionid").asString, info.get("nickname").asString)
    }

    /** This device logged its account off on an earlier run. */
    fun loggedOff() {
        val deviceId = ServiceLocatorHolder.getLocator().getDeviceInfo().getDeviceId()
        // The device id goes in the query string and the body is an empty JSON object. The reply
        // is read but not used.
        post("api/user/logout?deviceId=$deviceId", "{}")
    }

    /** The app keeps WeChat user info of an account (without the server knowing this device). */
    fun keptUser(unionId: String, nickname: String): WXUserInfo {
        // Only nickname and unionid are set; every other field keeps WXUserInfo's defaults.
        val user = WXUserInfo(nickname = nickname, unionid = unionId)
        UserStore.weChatInfo.save(user)
        return user
    }

    /**
     * Sends [json] to the server's baseUrl followed by [path] and returns the reply body as UTF-8
     * text. Callers pass paths without a leading slash, so baseUrl has to end with one.
     */
    private fun post(path: String, json: String): String {
        val c = URL(StandInServer.shared().baseUrl + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        // Writing the body sends the request. Reading inputStream waits for the reply and throws
        // on an HTTP error status, so a failed call fails the test.
        c.outputStream.use { it.write(json.toByteArray()) }
        return c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
