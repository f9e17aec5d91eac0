/*
 * Maps service classes to the objects registered for them, and gives version and device details
 * from the app info provider. Services are keyed by the exact Class passed in, so a lookup has to
 * use the same class that was used to register.
 */
package app.deviceinfo

import android.content.Context

/**
 * Registry of the app's services plus app and device information.
 */
class ServiceLocatorImpl(private val context: Context, val appInfoProvider: DefaultAppInfoProvider) {

    private val services = HashMap<Class<*>, Any>()

    /** App version information. */
    inner class AppInfo {
        fun getVersionName(): String = appInfoProvider.versionName

        fun getProductVersion(): String = appInfoProvider.versionName
    }

    /** Identity of this device. */
    inner class DeviceInfo {
        fun getDeviceId(): String = appInfoProvider.deviceId

        /** The code a user quotes to activate this device; it is the device id. */
        fun getActivationCode(): String = appInfoProvider.deviceId
    }

    fun getAppContext(): Context = context

    fun getAppInfo(): AppInfo = AppInfo()

    fun getDeviceInfo(): DeviceInfo = DeviceInfo()

    fun <T> registerService(clazz: Class<T>, service: T) {
        // Registering a class again replaces the earlier service. The lock lets threads register
        // and look up at the same time.
        synchronized(services) { services[clazz] = service as Any }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getService(clazz: Class<T>): T =
        synchronized(services) { services[clazz] } as T? ?: error("service not registered: " + clazz.name)

    fun <T> get(clazz: Class<T>): T = getService(clazz)

    fun <T> resolve(clazz: Class<T>): T = getService(clazz)
}
