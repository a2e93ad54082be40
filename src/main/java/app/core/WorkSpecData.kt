package app.core

/**
 * A work's spec. Only the members that the built files read are here (InteropUtils.createInfo:
 * the name and the activity); base/WorkRequestBuilder, still out of the build, needs the rest.
 */
class WorkSpecData(@JvmField var name: String, @JvmField var activity: Int)
