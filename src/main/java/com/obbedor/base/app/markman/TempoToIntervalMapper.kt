package com.obbedor.base.app.markman

import kotlinx.coroutines.flow.FlowCollector

// Maps beats per minute to milliseconds per beat // 每分钟拍数转换为每拍毫秒数
internal class TempoToIntervalMapper(private val collector: FlowCollector<Double>) : FlowCollector<Double> {
    override suspend fun emit(value: Double) {
        // 60 BPM gives 1000 ms; a tempo of 0 yields Infinity.
        collector.emit(60000 / value)
    }
}
