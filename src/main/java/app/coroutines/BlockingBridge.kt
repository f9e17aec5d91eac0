package app.coroutines

import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch

object BlockingBridge {
    /**
     * Runs the suspending block and blocks the current thread until it completes.
     * The block is started undispatched on the caller's interceptor; waiting is retried when interrupted.
     */
    @JvmStatic
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
        // Clear interrupted status
        if (Thread.interrupted()) { /* ignore */ }

        return kotlinx.coroutines.runBlocking {
            // runBlocking always puts an interceptor in its context, so this lookup never fails.
            val context = coroutineContext[ContinuationInterceptor]!!
            // Launched in GlobalScope rather than as a child, the job is tracked only through this
            // deferred.
            val latch = CompletableDeferred<T>()

            // Start immediately in the current thread (Undispatched)
            GlobalScope.launch(context, CoroutineStart.UNDISPATCHED) {
                // runCatching also captures CancellationException, so the deferred always
                // completes and a failure resurfaces from await or getCompleted.
                latch.completeWith(runCatching { block() })
            }

            // Wait for completion without spinning
            while (!latch.isCompleted) {
                try {
                    // An interrupt during the wait raises InterruptedException. It is swallowed
                    // and waited on again, and the interrupt flag stays cleared.
                    return@runBlocking kotlinx.coroutines.runBlocking(context) { latch.await() }
                } catch (e: InterruptedException) {
                    // Retry on interrupt
                }
            }
            return@runBlocking latch.getCompleted()
        }
    }
}
