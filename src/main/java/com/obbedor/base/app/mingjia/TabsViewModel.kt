/*
 * Builds the stream of tabs that the screen shows from the pay state, the pay-function switch and
 * the repository's tabs for the instrument read from the package. When paying is disabled, the
 * combined list drops the kaoji tab. DefaultTabsFlow then replaces an empty result with a single
 * jiaoxue tab, so collectors never get an empty list.
 */
package com.obbedor.base.app.mingjia

import androidx.lifecycle.ViewModel
import app.deviceinfo.ServiceLocatorHolder
import app.instrument.InstrumentChecker
import com.obbedor.base.app.db.YueqiTabRepository
import com.obbedor.base.app.db.entity.TabsEntity
import com.obbedor.base.app.pay.IPayService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

class TabsViewModel : ViewModel() {

    private val payService: IPayService by lazy {
        ServiceLocatorHolder.locator.get(IPayService::class.java) as IPayService
    }

    val defaultTabName: String by lazy {
        InstrumentChecker.getInstrumentFromPackage()
    }

    /**
     * This is built during construction and reads payService and defaultTabName, so those lazy
     * properties must stay declared above it. combine emits only after all three flows have
     * emitted once. The payed value is ignored, but each change to it still sends a new emission.
     */
    val tabsFlow: Flow<List<TabsEntity>> = combine(
        payService.flowPayed,
        payService.flowPayFuncEnable,
        YueqiTabRepository.getTabs(defaultTabName)
    ) { _, enablePayFunc, tabs ->
        if (enablePayFunc) tabs else tabs.filter { it.tabName != "kaoji" }
    }.let { DefaultTabsFlow(it) }
}

/**
 * Wraps the source flow and passes every list through DefaultTabsCollector, which checks it before
 * it reaches the real collector.
 */
private class DefaultTabsFlow(
    private val source: Flow<List<TabsEntity>>
) : Flow<List<TabsEntity>> {
    override suspend fun collect(collector: FlowCollector<List<TabsEntity>>) {
        source.collect(
            DefaultTabsCollector(collector)
        )
    }

    private class DefaultTabsCollector(
        private val downstream: FlowCollector<List<TabsEntity>>
    ) : FlowCollector<List<TabsEntity>> {
        override suspend fun emit(value: List<TabsEntity>) {
            // For example, when paying is disabled and kaoji was the only tab, the filtered list
            // is empty and this one fallback tab is emitted in its place.
            val resolved = value.ifEmpty {
                listOf(
                    TabsEntity(
                        0,
                        tabName = "jiaoxue",
                        tabCnName = "视频教学",
                        yueqiName = InstrumentChecker.getInstrumentFromPackage(),
                        tabSort = 0
                    )
                )
            }
            downstream.emit(resolved)
        }
    }
}
