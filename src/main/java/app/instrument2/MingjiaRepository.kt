/*
 * Fetches course summaries for a yueqiName and tabName pair through a lazily created
 * CourseRepository, and caches the last non-null list in items.
 */
package app.instrument2

import androidx.lifecycle.ViewModel
import app.repository.CourseRepository

class MingjiaRepository : ViewModel() {
    

    var items : List<CourseSimpleInfo?>? = null
        private set
    

    private val repository by lazy { CourseRepository() }
    suspend fun fetchItems(yueqiName: String, tabName: String): List<CourseSimpleInfo?>? {
        val response = repository.fetch(yueqiName, tabName)
        val list = response.data
        if (list != null) {
            this.items = list
            return list
        }
        // When data is null, items keeps its previous list.
        return null
    }



}
