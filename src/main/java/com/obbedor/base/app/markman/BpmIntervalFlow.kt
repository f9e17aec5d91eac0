package com.obbedor.base.app.markman

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Convert BPM flow to interval flow // 将BPM流转换为间隔流
internal class BpmIntervalFlow(private val source: Flow<Double>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        // Each upstream BPM is converted before reaching the collector.
        source.collect(BpmToIntervalMapper(collector))
    }
}
