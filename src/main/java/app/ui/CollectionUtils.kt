/*
 * A bounds check for a nullable list. For a list of size 3, the indexes 0 to 2 pass, while -1, 3
 * and a null list fail.
 */
package app.ui

object CollectionUtils {
    @JvmStatic
    fun isValidIndex(list: List<*>?, index: Int): Boolean = list != null && index >= 0 && index < list.size
}
