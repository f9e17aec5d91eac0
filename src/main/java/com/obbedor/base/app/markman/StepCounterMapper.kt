package com.obbedor.base.app.markman

import kotlinx.coroutines.flow.FlowCollector

// Shifts each value down or up by one // 每个值减一或加一
internal class StepCounterMapper(private val collector: FlowCollector<Int>, private val descending: Boolean) :
    FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Descending gives 5 -> 4; ascending gives 5 -> 6.
        collector.emit(if (descending) value - 1 else value + 1)
    }
}
