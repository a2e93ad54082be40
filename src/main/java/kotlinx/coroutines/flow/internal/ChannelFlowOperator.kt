package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

// Block run undispatched in the collector's context: collects the upstream flow into the collector
internal suspend fun <T> ChannelFlowOperator<*, T>.collectWithContextUndispatched(
    collector: FlowCollector<T>
) = (this as ChannelFlowOperatorImpl<T>).flow.collect(collector)
