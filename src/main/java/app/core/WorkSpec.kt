package app.core

/** A work's key as InteropUtils.createInfo builds it from its spec: the spec's id and generation. */
data class WorkSpec(val workSpecId: String, val generation: Int)
