/*
 * Gives one instrument its tab list from the repository and a flag set on some creations. A
 * companion flow shared by every instance keeps the current tab name. A counter in the key-value
 * store is read while properties initialize and written back incremented in init.
 */
package com.obbedor.base.app.instrument.play

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.obbedor.base.app.db.YueqiTabRepository
import com.obbedor.base.app.db.entity.TabsEntity
import app.instrument.InstrumentChecker
import app.instrument.MmkvStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class InstrumentViewModel(yueqiName: String) : ViewModel() {
    // Counts the creations; on every fifth one the kaoji tab is chosen automatically
    private val switchCount = MmkvStore.defaultStore()
        .getInt("auto_switch_tab_to_kaoji", 0)
    /**
     * The counter is read before init stores it plus one, so a stored 4 yields true and leaves 5,
     * and 9 is the next true value.
     */
    private val autoSwitchToKaoji =
        InstrumentChecker.isGuzheng(yueqiName) && switchCount % 5 == 4
    val isFirstLoad
        get() = autoSwitchToKaoji

    /**
     * Queried on the first tabsFlow call and reused after that.
     */
    private val tabList = lazy {
        YueqiTabRepository.queryTabs(yueqiName)
    }

    init {
        MmkvStore.defaultStore()
            .encode("auto_switch_tab_to_kaoji", switchCount + 1)
    }

    //乐器对应了多个tab了 是1对多的
    fun tabsFlow(): Flow<List<TabsEntity>> =
        tabList.value

    companion object {
        //不同pager tab进行切换了 ,而这个也是记录默认值 ,
        private val tabFlow = MutableStateFlow("")
        val defaultTab = tabFlow
        fun setCurrentTabName(tabName: String) {
            tabFlow.value = tabName
        }
    }

    /**
     * Ignores modelClass and always builds an InstrumentViewModel for the name it was given.
     */
    class YueqiPitchViewModelFactory(private val yueqiName: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return InstrumentViewModel(yueqiName) as T
        }
    }
}
