/*
 * Defers one static call until invoke: opcode picks the function that receives the ref holder, and
 * that function's return value is returned. Because the holder itself is passed, the callee sees
 * its contents at invoke time.
 */
package app.deferred

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class BrazeDeferredCall(
    val ref: Ref.ObjectRef<*>,
    val opcode: Int,
    ) : Function0<Any?> {
        override fun invoke(): Any? {
            // Opcodes 0 to 11 have their own branch; any other value, negatives included, takes
            // the last one.
            return when (opcode) {
            0 -> com.braze.storage.p_2.a(ref)
            1 -> com.braze.support.ValidationUtils.e(ref)
            2 -> com.braze.support.WebContentUtils.b(ref)
            3 -> com.braze.support.WebContentUtils.i(ref)
            4 -> com.braze.ui.support.UriUtils.c(ref)
            5 -> com.braze.ui.support.UriUtils.b(ref)
            6 -> com.braze.Braze.B0(ref)
            7 -> com.braze.Braze.v1(ref)
            8 -> com.braze.Braze.e(ref)
            9 -> com.braze.communication.dust.g_2.a(ref)
            10 -> com.braze.communication.dust.h_2.a(ref)
            11 -> com.braze.communication.dust.h_2.b(ref)
            else -> com.braze.managers.j.a(ref)
            }
        }
    }
