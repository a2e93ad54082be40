/*
 * Fans declaration lookups out across a fixed list of providers. The collect methods hand one
 * caller-owned result list to every delegate in turn, so entries accumulate in delegate order. The
 * name getters instead build a fresh list on each call and add each delegate's names to it. The
 * file-level suppression is what lets this file name the standard library's internal ListBuilder
 * type.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.composite

import java.util.ArrayList
import kotlin.collections.builders.ListBuilder
import naming.Name
import util.CollectionUtils

// Forwards every call to each inner provider in list order.
class CompositeDeclarationProvider(inner: List<DeclarationProvider>) : DeclarationProvider {

    /**
     * Exposed as a plain Java field with no getter. It holds the constructor's list itself, not a
     * copy, and its order sets the order of every fan-out below.
     */
    @JvmField
    val delegates: List<DeclarationProvider> = inner

    /**
     * The result may be null and is passed through unchanged, so what a null target means is left
     * to each delegate; with no delegates, nothing touches it.
     */
    fun collectPackageFragments(
            context: kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2,
            thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2,
            result: ArrayList<Any>?
    ) {
        delegates.forEach { delegate ->
            delegate.collectPackageFragments(context, thisDescriptor, result)
        }
    }

    fun collectFunctions(
            context: kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2,
            thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2,
            name: Name,
            result: ArrayList<Any>?
    ) {
        delegates.forEach { delegate ->
            delegate.collectFunctions(context, thisDescriptor, name, result)
        }
    }

    /**
     * Unlike its siblings, this method's target is a ListBuilder, which is the reason the file
     * needs the visibility suppression.
     */
    fun collectProperties(
            context: kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2,
            thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2,
            name: Name,
            result: ListBuilder<Any>?
    ) {
        delegates.forEach { delegate ->
            delegate.collectProperties(context, thisDescriptor, name, result)
        }
    }

    fun collectConstructors(
            context: kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2,
            thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2,
            name: Name,
            result: ArrayList<Any>?
    ) {
        delegates.forEach { delegate ->
            delegate.collectConstructors(context, thisDescriptor, name, result)
        }
    }

    /**
     * Builds a new list on each call and adds each delegate's names in delegate order, with no
     * deduplication here; with no delegates it returns an empty list.
     */
    fun getFunctionNames(
            context: kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2,
            thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2
    ): ArrayList<Any> {
        val result = ArrayList<Any>()
        delegates.forEach { delegate ->
            CollectionUtils.addAll(result, delegate.getFunctionNames(context, thisDescriptor))
        }
        return result
    }

    fun getPropertyNames(
            context: kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2,
            thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2
    ): ArrayList<Any> {
        val result = ArrayList<Any>()
        delegates.forEach { delegate ->
            CollectionUtils.addAll(result, delegate.getPropertyNames(context, thisDescriptor))
        }
        return result
    }

    fun getNestedClassNames(
            context: kotlin.reflect.jvm.internal.impl.load.java.lazy.f_2,
            thisDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.f_2
    ): ArrayList<Any> {
        val result = ArrayList<Any>()
        delegates.forEach { delegate ->
            CollectionUtils.addAll(result, delegate.getNestedClassNames(context, thisDescriptor))
        }
        return result
    }
}
