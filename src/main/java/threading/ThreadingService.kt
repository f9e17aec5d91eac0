/*
 * Backs the service with a cached thread pool, which makes threads as tasks arrive and reuses idle
 * ones.
 */
package threading

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The app's background-thread service, registered on the service locator at start-up.
 */
typealias ThreadingService = ExecutorService

class ThreadingServiceImpl : ExecutorService by Executors.newCachedThreadPool()
