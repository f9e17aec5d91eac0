/*
 * Wraps a tempo flow in BPM so collectors receive 60000 divided by each value, which is the beat
 * length in milliseconds.
 */
package com.obbedor.base.app.markman

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Flow converting tempo to interval // 将节拍流转换为间隔流
internal class TempoIntervalFlow(private val source: Flow<Double>) : Flow<Double> {
    override suspend fun collect(collector: FlowCollector<Double>) {
        // Because the division is on Double, a tempo of 0 yields Infinity instead of throwing.
        source.collect(TempoToIntervalMapper(collector))
    }
}
