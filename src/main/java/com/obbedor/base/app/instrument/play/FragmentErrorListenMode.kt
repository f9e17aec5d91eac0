/*
 * Listen-mode fragment whose view model is a YueqiException, obtained lazily under an
 * "instrumentName-tabName" key. The names come from listenModel, and a nested factory builds the
 * view model from the instrument name.
 */
package com.obbedor.base.app.instrument.play

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.instrument2.YueqiException
import app.ui.FragmentViewModelStoreProvider
import app.ui.createViewModelLazy

class FragmentErrorListenMode : FragmentListenMode() {
    private val listenModelLazy = createViewModelLazy(
        this,
        keyProducer = { buildInstrumentKey(this) },
        viewModelClass = YueqiException::class,
        modelStoreProducer = FragmentViewModelStoreProvider(this),
        createViewModelFactory = { createViewModelFactory(this) }
    )


    companion object {
        private fun buildInstrumentKey(fragment: FragmentErrorListenMode): String {
            return "${fragment.listenModel.yueqiName}-${fragment.listenModel.tabName}"
        }
        private fun createViewModelFactory(fragment: FragmentErrorListenMode): ViewModelProvider.Factory {
            return YueqiModelFactory(fragment.listenModel.yueqiName)
        }
    }

    /**
     * The view model is resolved on first read, and it uses listenModel's names as they are at
     * that moment.
     */
    override val viewModel: YueqiException get() = listenModelLazy.value

    /**
     * Ignores modelClass and always returns a YueqiException, which the unchecked cast hands back
     * as whatever T was requested.
     */
    class YueqiModelFactory(private val yueqiName: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return YueqiException(yueqiName) as T
        }
    }
}
