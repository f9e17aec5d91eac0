/*
 * Builds MMKV key names: two fixed tip keys, one tab-sort key per yueqi name, and one
 * config-version key per app version name.
 */
package app.instrument

import app.deviceinfo.ServiceLocatorHolder

object PrefKeys {
    const val unbindTipKey = "pay_tips_un_bind_wx_v2"
    const val bindTipKey = "pay_tips_has_bind_wx_v2"

    fun getTabSortKey(yueqi: String): String {
        return "tab_sort_info_$yueqi"
    }

    /**
     * A new version name yields a fresh key, so getConfigVersion reads -1 again.
     */
    fun getVersionKey(): String {
        return "local_app_config_version_" + ServiceLocatorHolder.locator.getAppInfo().getVersionName()
    }

    fun getBindTipKey(): String {
        return bindTipKey
    }

    fun getUnbindTipKey(): String {
        return unbindTipKey
    }
}
