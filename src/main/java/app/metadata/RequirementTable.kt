package app.metadata

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/** The version requirements of a class's metadata, looked up by index. */
class RequirementTable(private val infos: List<ProtoBuf.VersionRequirement>) {

    operator fun get(id: Int): ProtoBuf.VersionRequirement? = infos.getOrNull(id)

    companion object {
        @JvmField
        val EMPTY = RequirementTable(emptyList())
    }
}
