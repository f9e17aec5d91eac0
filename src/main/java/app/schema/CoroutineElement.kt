/*
 * Abstract coroutine context element whose companion object serves as its key.
 */
package app.schema

import kotlin.coroutines.CoroutineContext

abstract class CoroutineElement : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<CoroutineElement>
}
