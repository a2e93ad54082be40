package app.core

/** A work's key as InteropUtils.createInfo builds it from its spec: the name and the activity. */
data class WorkSpec(val name: String, val activity: Int)
