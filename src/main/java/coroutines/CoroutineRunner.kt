/*
 * Runs a suspend block with a receiver directly on the calling thread, without dispatching it. The
 * block's outcome goes one of two ways. startUndispatched hands the outcome to a given
 * continuation. The two run functions use the coroutine itself as the completion and pass an
 * immediate result through makeCompletingOnce. They return COROUTINE_SUSPENDED, return the final
 * value, or throw.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines

import kotlinx.coroutines.internal.ScopeCoroutine as DispatchedCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.JobCancellationException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN as UNDECIDED
import kotlinx.coroutines.unboxState as unwrap
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal object CoroutineRunner {
    @Suppress("UNCHECKED_CAST")
    fun <R, T> startUndispatched(
        block: suspend R.() -> T,
        receiver: R,
        completion: Continuation<T>
    ) {
        // Debug probes may substitute their own continuation here, so every resume below targets
        // completionWrapper rather than completion.
        val completionWrapper = probeCoroutineCreated(completion)
        val result = try {
            val context = completion.context
            // The completion context's thread elements are active only while the block runs
            // synchronously; oldValue is what restoreThreadContext needs to undo them.
            val oldValue = updateThreadContext(context, null)
            try {
                block.startCoroutineUninterceptedOrReturn(receiver, completionWrapper)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // An exception thrown before the first suspension is delivered to the continuation,
            // not propagated to the caller.
            completionWrapper.resumeWithException(e)
            return
        }

        // Once the block has suspended, it resumes completionWrapper itself later.
        if (result === COROUTINE_SUSPENDED)
            return
        completionWrapper.resume(result as T)
    }

    fun <T, R> runUndispatchedOrSuspend(coroutine: DispatchedCoroutine<T>, startValue: R, startBlock: suspend R.() -> T): Any? {
        val result = try {
            startBlock.startCoroutineUninterceptedOrReturn(startValue, coroutine)
        } catch (e: Throwable) {
            // A synchronous throw is boxed so that makeCompletingOnce records it as a failure.
            CompletedExceptionally(e)
        }

        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = coroutine.makeCompletingOnce(result)
        // Children are still running, so the coroutine's own completion will deliver the result
        // later.
        if (state === UNDECIDED) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) throw state.cause
        return state.unwrap()
    }

    fun <T, R> runUndispatchedOrCatch(coroutine: DispatchedCoroutine<T>, startValue: R, startBlock: suspend R.() -> T): Any? {
        val result = try {
            startBlock.startCoroutineUninterceptedOrReturn(startValue, coroutine)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }

        return when {
            result === COROUTINE_SUSPENDED -> result
            else -> {
                val state = coroutine.makeCompletingOnce(result)
                when {
                    state === UNDECIDED -> COROUTINE_SUSPENDED
                    state is CompletedExceptionally -> {
                        val cause = state.cause
                        // If the coroutine cancelled itself, the block's own outcome wins over the
                        // cancellation. For example, a block that returned 5 yields 5, and a block
                        // failure is rethrown with its own cause.
                        if (cause is JobCancellationException && cause.job === coroutine) {
                            if (result is CompletedExceptionally) throw result.cause
                            result
                        }
                        else throw cause
                    }
                    else -> state.unwrap()
                }
            }
        }
    }
}
