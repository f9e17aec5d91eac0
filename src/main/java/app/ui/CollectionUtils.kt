package app.ui

object CollectionUtils {
    fun isValidIndex(list: List<*>?, index: Int): Boolean {
        return list != null && index >= 0 && index < list.size
    }
}
