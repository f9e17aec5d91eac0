/*
 * Wraps a BPM flow so that each collected value arrives as milliseconds per beat through
 * PulseIntervalMapper.
 */
package com.obbedor.base.app.markman

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Interval flow for pulse animation // 节拍脉冲的间隔流
internal class PulseIntervalFlow(private val source: Flow<Double>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        // Example: 120 BPM is emitted as 500 ms.
        source.collect(PulseIntervalMapper(collector))
    }
}
