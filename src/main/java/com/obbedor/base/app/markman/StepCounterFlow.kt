/*
 * Wraps an Int flow so that StepCounterMapper shifts each value by one: down when descending, up
 * otherwise.
 */
package com.obbedor.base.app.markman

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Convert step counter flow // 转换步数流
internal class StepCounterFlow(private val source: Flow<Int>, private val descending: Boolean) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        // Example: 4 becomes 3 when descending, otherwise 5.
        source.collect(StepCounterMapper(collector, descending))
    }
}
