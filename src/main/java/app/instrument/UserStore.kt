/*
 * Keeps user settings in MMKV: two lazily created ParcelablePref holders for stored user info, the
 * config version, per-yueqi tab bundles and a few flags. Saving a yueqi bundle bumps loginVersion,
 * which getVersionFlow hands out as a mutable flow.
 */
package app.instrument

import android.os.Bundle
import com.obbedor.base.app.wx.InitUserInfo
import com.obbedor.base.app.wx.WXUserInfo
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow

object UserStore {
    val instance: UserStore
        get() = this

    /**
     * Each ParcelablePref is created on first access, and its initial load from MMKV runs at that
     * point.
     */
    private val weChatInfoHolder by lazy { createWeChatInfoHolder() }
    private val initInfoHolder by lazy { createInitInfoHolder() }
    private val loginVersion: MutableStateFlow<Int> = MutableStateFlow(0)

    private fun createInitInfoHolder(): ParcelablePref<InitUserInfo> =
        ParcelablePref("initUserInfo", InitUserInfo::class.java)

    private fun createWeChatInfoHolder(): ParcelablePref<WXUserInfo> =
        ParcelablePref("weChatUserInfo", WXUserInfo::class.java)

    val initInfo: ParcelablePref<InitUserInfo>
        get() = initInfoHolder

    val weChatInfo: ParcelablePref<WXUserInfo>
        @JvmName("weChatInfo") get() = weChatInfoHolder

    fun getConfigVersion(): Int {
        val configVersionKey = PrefKeys.getVersionKey()
        // -1 means no version is stored for the current app version name.
        return MmkvStore.defaultStore().getInt(configVersionKey, -1)
    }

    fun getShareVideoText(): String? {
        // The default text holds one %s placeholder.
        return MMKV.defaultMMKV().getString("user_share_video_text", "投稿视频，请联系客服，QQ号%s")
    }

    fun getVersionFlow(): MutableStateFlow<Int> {
        return loginVersion
    }

    fun getYueqiBundle(yueqiName: String): Bundle? {
        val key = PrefKeys.getTabSortKey(yueqiName)
        return MMKV.defaultMMKV().decodeParcelable(key, Bundle::class.java)
    }

    fun getWeChatInfo(): ParcelablePref<WXUserInfo> {
        return weChatInfoHolder
    }

    fun isVideoTeachShown(): Boolean {
        return MMKV.defaultMMKV().getBoolean("open_video_use_teach", false)
    }

    fun isWeChatBound(): Boolean {
        // This ParcelablePref has no default, so a missing entry reads as null and counts as not
        // bound.
        return getWeChatInfo().load() != null
    }

    fun setConfigVersion(version: Int) {
        MMKV.defaultMMKV().encode(PrefKeys.getVersionKey(), version)
    }

    fun saveYueqiBundle(yueqiName: String, bundle: Bundle) {
        MMKV.defaultMMKV().encode(PrefKeys.getTabSortKey(yueqiName), bundle)
        // Each save raises the counter by one, so collectors see a new value even when the bundle
        // is unchanged.
        loginVersion.value = loginVersion.value + 1
    }

    fun getUnionId(): String? {
        val info = getWeChatInfo().load()
        val unionId = info?.unionid
        return unionId
    }

    fun clearUserInfo() {
        MMKV.defaultMMKV().remove("weChatUserInfo")
        MMKV.defaultMMKV().remove("initUserInfo")
        // Calling clear() after the raw removes also pushes null into each pref's flow, so
        // collectors see null.
        getWeChatInfo().clear()
        initInfo.clear()
    }
}
