package U7;

import java.util.ArrayList;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue;

/**
 * Stand-in for an obfuscated library class that the app's merged callback classes name (no served library has it under this name): only the members they call. Collects the strings of an annotation's array argument (for the owner that asked, kind
 * telling which argument); other element kinds are not strings and are skipped.
 */
public final class c_2 implements KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor {
    public final Object owner;
    public final int kind;
    public final List<String> strings = new ArrayList<>();

    public c_2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void visit(Object value) {
        if (value instanceof String) {
            strings.add((String) value);
        }
    }

    @Override
    public void visitEnum(ClassId enumClassId, Name enumEntryName) {
    }

    @Override
    public void visitClassLiteral(ClassLiteralValue value) {
    }

    @Override
    public KotlinJvmBinaryClass.AnnotationArgumentVisitor visitAnnotation(ClassId classId) {
        return null;
    }

    @Override
    public void visitEnd() {
    }
}
