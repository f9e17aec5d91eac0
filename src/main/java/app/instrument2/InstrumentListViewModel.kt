/*
 * Fetches a tab's list through CourseRepository and caches it in items only when the response data
 * is non-null, so a null result leaves earlier items unchanged.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import app.repository.CourseRepository
import com.obbedor.base.app.net.Response

class InstrumentListViewModel : ViewModel() {

    var items: List<*>? = null
        private set

    protected val repository: CourseRepository by lazy { CourseRepository() }

    suspend fun loadItems(tabId: String): List<*>? {
        val ret = repository.getList(tabId) as Response<*>
        val data = ret.data as List<*>?
        if (data != null) {
            items = data
            return data
        }
        return null
    }
}
