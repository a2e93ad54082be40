package app.core

/**
 * A work's spec (WorkManager's work spec). Only the members that the built files read are here
 * (InteropUtils.createInfo: the id and the generation); base/WorkRequestBuilder, still out of the
 * build, needs the rest.
 */
class WorkSpecData(@JvmField var id: String, @JvmField var generation: Int = 0)
