/*
 * Pairs a logging type with a set of filters; the companion gives ready single-filter instances
 * for log, metric and history.
 */
package com.segment.analytics.kotlin.core.platform.plugins.logger

class LoggingType(val filters: Set<Filter>) {
    companion object {
        val logOnly = LoggingType(setOf(Filter.LOG))
        val metricTrace = LoggingType(setOf(Filter.METRIC))
        val history = LoggingType(setOf(Filter.HISTORY))
    }

    enum class Filter {
        LOG, METRIC, HISTORY
    }
}
