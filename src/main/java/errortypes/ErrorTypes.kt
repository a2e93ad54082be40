/*
 * Builds error types and error scopes and holds shared error instances. createErrorType makes an
 * ErrorConstructor for the kind and uses its text to name a default error-type scope.
 * createErrorScope returns a CopyingErrorScope when throwExceptions is set and a plain ErrorScope
 * otherwise. isError accepts an UnknownClassError, a candidate whose f_4() result is one, or
 * NOTHING_TYPE itself, and returns false for null.
 */
package errortypes

import kotlin.reflect.jvm.internal.impl.descriptors.k_2
import kotlin.reflect.jvm.internal.impl.types.L
import kotlin.reflect.jvm.internal.impl.types.error.ErrorEntity
import kotlin.reflect.jvm.internal.impl.types.error.ErrorScopeKind
import kotlin.reflect.jvm.internal.impl.types.error.ErrorTypeKind
import names.NameFactory
import util.BindingAdapters

object ErrorTypes {
    val NOTHING_TYPE = NothingTypeImpl

    /**
     * The name is ERROR_CLASS's debug text formatted with "unknown class".
     */
    val unknownClassError = UnknownClassError(
        NameFactory.special(String.format(ErrorEntity.ERROR_CLASS.debugText, "unknown class"))
    )

    fun createErrorType(
        kind: ErrorTypeKind,
        vararg formatParams: String
    ): ErrorType {
        return createErrorType(kind, emptyList<Any?>(), createErrorConstructor(kind, *formatParams), *formatParams)
    }

    val cyclicSupertypesError = createErrorType(
        ErrorTypeKind.CYCLIC_SUPERTYPES
    )

    val propertyTypeError = createErrorType(
        ErrorTypeKind.ERROR_PROPERTY_TYPE
    )

    fun isError(candidate: k_2?): Boolean {
        return candidate != null && (candidate is UnknownClassError ||
                candidate.f_4() is UnknownClassError || candidate === NOTHING_TYPE)
    }

    fun createErrorScope(
        kind: ErrorScopeKind,
        throwExceptions: Boolean,
        vararg formatParams: String
    ): ErrorScope =
        if (throwExceptions) CopyingErrorScope(kind, formatParams)
        else ErrorScope(kind, formatParams)

    fun createDefaultErrorScope(
        kind: ErrorScopeKind,
        vararg formatParams: String
    ) = createErrorScope(kind, false, *formatParams)

    fun createErrorType(
        kind: ErrorTypeKind,
        arguments: List<*>,
        typeConstructor: L,
        vararg formatParams: String
    ) =
        ErrorType(
            typeConstructor,
            createDefaultErrorScope(ErrorScopeKind.ERROR_TYPE_SCOPE, typeConstructor.toString()),
            kind, arguments, false, formatParams
        )

    fun createErrorConstructor(kind: ErrorTypeKind, vararg formatParams: String) =
        ErrorConstructor(kind, formatParams)


    val singleton = BindingAdapters.setOf(ErrorSupertypes())
}
