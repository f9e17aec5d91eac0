/*
 * Builds the ordered list of tabs shown for an instrument. queryTabs combines the pay state, the
 * stored tabs from getTimedTabs and the user version flow, then drops and reorders tabs based on
 * payment, the app flavour, a per-instrument bundle and the device brand. getTimedTabs and getTabs
 * read through the Room-backed getYueqiTab and fall back to built-in tabs when nothing is stored.
 * The pay service is resolved lazily, the first time queryTabs runs.
 */
package com.obbedor.base.app.db

import app.deviceinfo.ServiceLocatorHolder
import app.instrument.InstrumentChecker
import app.instrument.UserStore
import com.obbedor.base.app.db.entity.TabsEntity
import com.obbedor.base.app.pay.IPayService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import logging.Logger

interface YueqiTabRepository {
    // Tabs whose type equals tabType are left out of the result
    fun getYueqiTab(yueqiName: String, tabType: Int = if (InstrumentChecker.isObbeDorApp()) 2 else 1): Flow<List<TabsEntity>?>
    fun insertTabs(list: List<TabsEntity>)

    companion object {
        // The service is looked up from the locator once, on first access, and the cast throws if
        // the locator returns something that is not an IPayService.
        private val payService = lazy {
            createPayService()
        }

        private fun getPayService(): IPayService {
            return payService.value
        }

        private fun createPayService(): IPayService {
            return ServiceLocatorHolder.getLocator().getService(IPayService::class.java) as IPayService
        }

        // Sort weights that replace tabSort for the listed tabs
        private val orderWeights: Map<String, Int> = mapOf(
            "auto3" to 1,
            "auto" to 2,
            "pingjunlv" to 3,
            "listen" to 4,
            "yaozhi" to 5,
            "errorListen" to 6,
        )
        // observe and getTabsFlow both return the same queryTabs flow.
        val instance get() = this
        fun observe(yueqiName: String) = queryTabs(yueqiName)
        fun getTabsFlow(yueqiName: String) = queryTabs(yueqiName)

        fun queryTabs(yueqiName: String): Flow<List<TabsEntity>> {
            // combine emits only after all three flows have emitted at least once, then again on
            // every change; the version value itself is ignored and only triggers a recomputation.
            return combine(getPayService().flowPayed, getTimedTabs(yueqiName), UserStore.getVersionFlow()) { payed, tabs, _ ->
                var resultTabs = tabs
                val yueqiBundle = UserStore.getYueqiBundle(yueqiName)
                // The kaoji tab is hidden for unpaid users, and always in the guzheng app.
                if (!payed || InstrumentChecker.isGuzhengApp()) {
                    resultTabs = resultTabs.filter {
                        it.tabName != "kaoji"
                    }
                }
                if (yueqiBundle != null) {
                    // Bundle entries keyed by tab name override tabSort. For example, with listen
                    // at tabSort 0, auto at tabSort 1 and listen mapped to 5 in the bundle, the
                    // order becomes auto, listen.
                    resultTabs = resultTabs.sortedWith { tab1, tab2 ->
                        yueqiBundle.getInt(tab1.tabName ?: "", tab1.tabSort).compareTo(yueqiBundle.getInt(tab2.tabName ?: "", tab2.tabSort))
                    }
                }

                if (InstrumentChecker.isLdErhuApp() && InstrumentChecker.isOppoOrHuawei()) {
                    val newOrderWeights = orderWeights

                    // This sort runs after the bundle sort and replaces its order for the listed
                    // tabs. Unlisted tabs use tabSort as their weight, so a tab with tabSort 0
                    // still comes before auto3 at weight 1. sortedWith is stable, so tabs with
                    // equal weights keep their earlier order.
                    resultTabs = resultTabs.sortedWith { tab1, tab2 ->
                        val orderIndex1 = newOrderWeights[tab1.tabName ?: ""] ?: tab1.tabSort
                        val orderIndex2 = newOrderWeights[tab2.tabName ?: ""] ?: tab2.tabSort
                        orderIndex1.compareTo(orderIndex2)
                    }
                }

                resultTabs
            }
        }

        fun getTimedTabs(yueqiName: String): Flow<List<TabsEntity>> {
            // The start time is taken when the flow is built, so the time logged for later
            // emissions counts from then, not from each query.
            val now = System.currentTimeMillis()
            return AppDatabase.getInstance().getYueqiTabRepository().getYueqiTab(
                yueqiName
            ).map { tabList ->
                // Built-in default tabs when none are stored
                val resultTabs = tabList?.takeIf {
                    it.isNotEmpty()
                } ?: mutableListOf<TabsEntity>().apply {
                    val yueqiCnName = InstrumentChecker.getInstrumentChineseName(yueqiName)
                    add(TabsEntity(1001, yueqiCnName, yueqiName, "听音模式", "listen", tabSort = 0))
                    add(TabsEntity(1002, yueqiCnName, yueqiName, "自动调音", "auto", tabSort = 1))
                    add(TabsEntity(1003, yueqiCnName, yueqiName, "平均律", "pingjunlv", tabSort = 2))
                }
                Logger.log("显示查询耗时:${System.currentTimeMillis() - now}-${resultTabs.size}")
                resultTabs
            }
        }

        fun getTabs(yueqiName: String): Flow<List<TabsEntity>> {
            // Reads rows stored under the instrument name with _pop appended and relabels each
            // with the instrument taken from the package; when there are no rows, a single jiaoxue
            // tab with id 0 is returned.
            return AppDatabase.getInstance().getYueqiTabRepository().getYueqiTab(
                "${yueqiName}_pop"
            ).map { tabList ->
                tabList?.takeIf {
                    it.isNotEmpty()
                }?.map {
                    it.copy(yueqiName = InstrumentChecker.getInstrumentFromPackage())
                } ?: listOf(
                    TabsEntity(0, yueqiName = InstrumentChecker.getInstrumentFromPackage(), tabCnName = "视频教学", tabName = "jiaoxue", tabSort = 0)
                )
            }
        }
    }
}
