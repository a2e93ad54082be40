/*
 * Declares twelve protobuf extension descriptors on Kotlin metadata message types and passes them
 * to a registry. Each static field is built from the containing message's a_4 value, a field
 * number, a wire type and the Java class of the value. Ten carry ProtoBuf$Annotation messages, one
 * carries ProtoBuf$Annotation.Argument.Value messages and one carries INT32 values boxed as
 * Integer. Class initialization builds all fields in declaration order before registerExtensions
 * can run, and that method then hands every field to the registry.
 */
package app.metadata;

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Annotation;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Class;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Constructor;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$EnumEntry;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Function;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Package;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Property;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$Type;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$TypeParameter;
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf$ValueParameter;
import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;
import kotlin.reflect.jvm.internal.impl.protobuf.WireFormat$FieldType;
import kotlin.reflect.jvm.internal.impl.protobuf.h_2;
import kotlin.reflect.jvm.internal.impl.protobuf.p_2;

public abstract class MetadataExtensions {
    /**
     * This is the only INT32 extension, and its value arrives as Integer. Number 151 cannot clash
     * here because no other field in this class extends ProtoBuf$Package.
     */
    public static final p_2 packageFlags = GeneratedMessageLite.g(
            ProtoBuf$Package.a_4,
            0,
            null,
            151,
            WireFormat$FieldType.INT32,
            Integer.class);

    /**
     * Field numbers only need to be unique within one containing message, which is why 150 repeats
     * across Class, Constructor, Function and the other messages without conflict.
     */
    public static final p_2 classAnnotation = GeneratedMessageLite.d(
            ProtoBuf$Class.a_4,
            ProtoBuf$Annotation.a_4,
            150,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    public static final p_2 constructorAnnotation = GeneratedMessageLite.d(
            ProtoBuf$Constructor.a_4,
            ProtoBuf$Annotation.a_4,
            150,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    public static final p_2 functionAnnotation = GeneratedMessageLite.d(
            ProtoBuf$Function.a_4,
            ProtoBuf$Annotation.a_4,
            150,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    /**
     * ProtoBuf$Property carries four extensions here, numbered 150, 151, 152 and 153 for the
     * annotation, compile-time value, getter and setter fields. A new Property extension needs a
     * number outside that set.
     */
    public static final p_2 propertyAnnotation = GeneratedMessageLite.d(
            ProtoBuf$Property.a_4,
            ProtoBuf$Annotation.a_4,
            150,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    public static final p_2 propertyGetterAnnotation = GeneratedMessageLite.d(
            ProtoBuf$Property.a_4,
            ProtoBuf$Annotation.a_4, 152,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    public static final p_2 propertySetterAnnotation = GeneratedMessageLite.d(
            ProtoBuf$Property.a_4,
            ProtoBuf$Annotation.a_4, 153,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    /**
     * Built through g like packageFlags, with Argument.Value passed in both positions where
     * packageFlags passes 0 and null. Its number, 151, keeps it apart from the other three
     * Property extensions.
     */
    public static final p_2 compileTimeValue = GeneratedMessageLite.g(
            ProtoBuf$Property.a_4,
            ProtoBuf$Annotation.Argument.Value.a_4,
            ProtoBuf$Annotation.Argument.Value.a_4,
            151,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.Argument.Value.class);

    public static final p_2 enumEntryAnnotation = GeneratedMessageLite.d(
            ProtoBuf$EnumEntry.a_4,
            ProtoBuf$Annotation.a_4,
            150,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    public static final p_2 parameterAnnotation = GeneratedMessageLite.d(
            ProtoBuf$ValueParameter.a_4,
            ProtoBuf$Annotation.a_4,
            150,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    public static final p_2 typeAnnotation = GeneratedMessageLite.d(
            ProtoBuf$Type.a_4,
            ProtoBuf$Annotation.a_4, 150,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    public static final p_2 typeParameterAnnotation = GeneratedMessageLite.d(
            ProtoBuf$TypeParameter.a_4,
            ProtoBuf$Annotation.a_4, 150,
            WireFormat$FieldType.MESSAGE,
            ProtoBuf$Annotation.class);

    /**
     * Calls registry.a once per field in declaration order, twelve calls for twelve fields. A
     * field added above but not listed here never reaches the registry.
     */
    public static void registerExtensions(h_2 registry) {
        registry.a(packageFlags);
        registry.a(classAnnotation);
        registry.a(constructorAnnotation);
        registry.a(functionAnnotation);
        registry.a(propertyAnnotation);
        registry.a(propertyGetterAnnotation);
        registry.a(propertySetterAnnotation);
        registry.a(compileTimeValue);
        registry.a(enumEntryAnnotation);
        registry.a(parameterAnnotation);
        registry.a(typeAnnotation);
        registry.a(typeParameterAnnotation);
    }
}
