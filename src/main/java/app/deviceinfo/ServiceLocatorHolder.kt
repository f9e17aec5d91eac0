/*
 * Keeps one ServiceLocatorImpl for the whole process. setLocator must run before any read, because
 * reading the unset lateinit throws.
 */
package app.deviceinfo

/**
 * Holds the app's service locator, set once at start-up.
 */
object ServiceLocatorHolder {
    private lateinit var instance: ServiceLocatorImpl

    val locator: ServiceLocatorImpl
        @JvmName("locator") get() = instance

    @JvmStatic
    fun getLocator(): ServiceLocatorImpl = instance

    @JvmStatic
    fun setLocator(locator: ServiceLocatorImpl) {
        instance = locator
    }
}
