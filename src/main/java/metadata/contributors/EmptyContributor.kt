/*
 * Implements both contributor interfaces with a variant that contributes nothing: every lookup
 * returns an empty list whatever the descriptor, and instances differ only in the kind number that
 * the accept check reads.
 */
package metadata.contributors

import kotlin.reflect.jvm.internal.impl.descriptors.f_2
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.descriptors.n_2
import naming.DeclarationName

class EmptyContributor(private val kind: Int) : ContributorSource, ContributorProvider {
    override fun getFunctions(name: DeclarationName, classDescriptor: f_2): Collection<Nothing> {
        return emptyList()
    }

    override fun getConstructors(classDescriptor: f_2): Collection<Nothing> {
        return emptyList()
    }

    override fun getNestedClasses(classDescriptor: f_2): Collection<Nothing> {
        return emptyList()
    }

    override fun getProperties(classDescriptor: f_2): Collection<Nothing> {
        return emptyList()
    }

    // kind 1 accepts everything; the other kinds reject descriptors carrying the excluded annotation
    override fun accept(classDescriptor: f_2, descriptor: n_2): Boolean {
        return when (kind) {
            1 -> true
            else -> !descriptor.annotations.T(AnnotationNames.EXCLUDED)
        }
    }

    /**
     * Kinds 0, 2 and 3 behave identically in this class, since accept tests only for kind 1; these
     * shared instances differ just by that number.
     */
    companion object {
        @JvmField
        val EXCLUDE_ANNOTATED = EmptyContributor(0)
        @JvmField
        val ACCEPT_ALL = EmptyContributor(1)
        @JvmField
        val EMPTY_SUPERTYPES = EmptyContributor(2)
        @JvmField
        val EMPTY_CONTRIBUTORS = EmptyContributor(3)
    }
}
