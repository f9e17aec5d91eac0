package com.obbedor.base.app.markman

import kotlinx.coroutines.flow.FlowCollector

// Maps beats per minute to milliseconds per beat // 每分钟拍数转换为每拍毫秒数
internal class PulseIntervalMapper(private val collector: FlowCollector<Double>) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        // 150 BPM gives 400 ms; a BPM of 0 yields Infinity.
        collector.emit(60000 / value)
    }
}
