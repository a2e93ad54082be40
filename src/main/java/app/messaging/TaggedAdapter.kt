package app.messaging

import android.app.ActivityManager
import android.content.ClipData
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo
import android.view.GestureDetector
import android.view.View

import androidx.datastore.core.CorruptionException
import androidx.recyclerview.widget.H_2
import androidx.work.impl.WorkDatabase

import com.google.android.material.behavior.SwipeDismissBehavior
import com.squareup.picasso.B_2

import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.NoSuchPaddingException

import kotlin.reflect.jvm.internal.impl.load.kotlin.o_2
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException

import N6.N_2
import P0.d_2
import Q.O_2
import Q.q0_2
import S3.j
import S3.l_2

import app.binding.EntryFormBinding
import app.binding.EntryFormBindingImpl
import app.binding.SelectionBinding
import app.binding.SelectionBindingImpl
import app.binding.SingleInputBinding
import app.binding.SingleInputBindingImpl
import app.binding.TextInputBinding
import app.binding.TextInputBindingImpl
import app.binding.TextInputBindingSecondaryImpl
import app.code.CodeInputViewModel
import app.entry.SingleInputViewModel
import app.form.EntryFormViewModel
import app.input.TextInputViewModel
import app.search.SearchViewModel

// One object that plays several unrelated roles; kind selects which one.
open class TaggedAdapter : Q.c_2, R.n_2, j, Q.p_2, o_2, V2.a,
    androidx.databinding.h_2, W.g_2, androidx.datastore.core.b_2, x2.a {

    @JvmField
    val kind: Int

    @JvmField
    var target: Any? = null

    /**
     * flag is ignored; only kind is kept.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Types from index m() onward are rebuilt as nullable copies, and earlier ones are kept as
     * they are. With 4 types and m() = 2, indices 2 and 3 are rebuilt. If o() is false, the list
     * is used unchanged.
     */
    constructor(table: ProtoBuf.TypeTable) {
        kind = 22
        val originalTypes = table.n()
        target = if (table.o()) {
            val firstNullable = table.m()
            table.n().mapIndexed { index, type ->
                if (index >= firstNullable) {
                    val builder = ProtoBuf.Type.l0(type)
                    // marks the type as nullable
                    builder.d = builder.d or 2
                    builder.f = true
                    val nullableType = builder.k()
                    // Throws rather than storing a partly built type in the list.
                    if (!nullableType.isInitialized) {
                        throw UninitializedMessageException()
                    }
                    nullableType
                } else {
                    type
                }
            }
        } else {
            originalTypes
        }
    }

    constructor(context: Context) {
        kind = 29
        // touched for its class initialization
        B_2.a
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Apps that declare a large heap get their budget from largeMemoryClass; all others use
        // memoryClass.
        val largeHeap = (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
        val memoryClass = if (largeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
        // Budget is one seventh of the memory class in bytes. For example, 256 MB gives 256 *
        // 1048576 / 7 = 38347922. The multiply is done in Long so that classes of 2048 MB or more
        // do not overflow Int before the division.
        target = com.squareup.picasso.m_2((memoryClass * 1048576L / 7L).toInt())
    }

    constructor(workDatabase: WorkDatabase) {
        kind = 27
        target = workDatabase
    }

    constructor(messages: R5.a) {
        kind = 4
        // toTypedArray copies, so later changes to messages.a do not show in toString.
        target = messages.a.toTypedArray()
    }

    constructor(context: Context, listener: H_2) {
        kind = 2
        // With a null handler, GestureDetector needs a Looper on the constructing thread.
        target = GestureDetector(context, listener, null)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Only kinds 25 and 26 get an atomic counter or flag. Every other kind gets R.f_2, which
        // is passed this before construction finishes.
        target = when (kind) {
            25 -> AtomicInteger(0)
            26 -> AtomicBoolean(false)
            else -> R.f_2(this)
        }
    }

    constructor(clip: ClipData, source: Int) {
        kind = 1
        target = M.h_2.h(clip, source)
    }

    override fun a(content: Uri) {
        M.h_2.q(target as ContentInfo.Builder, content)
    }

    override fun b(v: View): Boolean {
        val b = target as SwipeDismissBehavior<*>
        // The view moves only when b.v(v) accepts it; otherwise nothing changes and false is
        // returned.
        if (b.v(v)) {
            // touched for its class initialization
            O_2.a
            val originalDirection = v.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = b.e
            // It slides one full width to the left when e is 0 in RTL or 1 in LTR, and to the
            // right in every other case.
            if (direction == 0 && originalDirection || direction == 1 && !originalDirection) {
                v.offsetLeftAndRight(-v.width)
            } else {
                v.offsetLeftAndRight(v.width)
            }
            v.alpha = 0.0f
            val b2 = b.b
            b2?.l0(v)
            return true
        }
        return false
    }

    override fun build(): Q.f_2 {
        val b = (target as ContentInfo.Builder).build()
        return Q.f_2(d_2(b))
    }

    override fun c(): Any {
        val factory = target as F5.b_2
        return com.bumptech.glide.load.engine.b_2(factory.c as N_2, factory.d as x2.b_2)
    }

    /**
     * Any kind not listed falls through to the single-input cast. Kinds 15 and 16 read the field
     * but push nothing. When the view model or its field is null, nothing is pushed.
     */
    override fun d() {
        when (kind) {
            12 -> {
                val binding: SelectionBinding = target as SelectionBindingImpl
                val selected = S8.h_2.u(binding.selectionView)
                val viewModel = binding.viewModel
                if (viewModel != null) {
                    val selectedIndex = viewModel.selectedIndex
                    if (selectedIndex != null) {
                        selectedIndex.g(selected)
                    }
                }
            }
            13 -> {
                val binding: EntryFormBinding = target as EntryFormBindingImpl
                val text = d9.b_2.E(binding.inputField)
                val viewModel = binding.viewModel
                if (viewModel != null) {
                    val inputText = viewModel.inputText
                    if (inputText != null) {
                        inputText.g(text)
                    }
                }
            }
            15 -> {
                val binding: TextInputBinding = target as TextInputBindingImpl
                d9.b_2.E(binding.inputField)
            }
            16 -> {
                val binding: TextInputBinding = target as TextInputBindingSecondaryImpl
                d9.b_2.E(binding.inputField)
            }
            else -> {
                val binding: SingleInputBinding = target as SingleInputBindingImpl
                val text = d9.b_2.E(binding.inputField)
                val viewModel = binding.viewModel
                if (viewModel != null) {
                    val statusText = viewModel.statusText
                    if (statusText != null) {
                        statusText.g(text)
                    }
                }
            }
        }
    }

    override fun e(place: CorruptionException): Any? {
        val rule = target as B7.b_2
        return rule.invoke(place)
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun f(algorithm: String): Any? {
        return (target as l_2).b(algorithm, null)
    }

    /**
     * Always returns null, whatever the level.
     */
    fun g(level: Int): R.e_2? {
        return null
    }

    fun h(level: Int): R.e_2? {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun i(index: Int): ProtoBuf.Type {
        // Only valid for kind 22; an index outside the type list throws.
        return (target as List<ProtoBuf.Type>)[index]
    }

    /**
     * Always returns false.
     */
    fun j(destination: Int, parts: Int, bundle: Bundle?): Boolean {
        return false
    }

    override fun m() {
    }

    override fun n(name: a8.f_2?, value: kotlin.reflect.jvm.internal.impl.resolve.constants.f_2) {
    }

    override fun o(classId: a8.b_2, name: a8.f_2?): o_2? {
        return null
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        when (kind) {
            14 -> {
                val model = target as EntryFormViewModel
                val state = model.inputError
                val hasInput = s.length > 0
                // Stored before submitEnabled is computed, which reads it.
                model.hasInput = hasInput
                if (hasInput) {
                    state.g("")
                } else {
                    state.g(model.resources.getString(2131886376))
                }
                // Submit is enabled only when this field is non-empty and the other input is
                // valid.
                model.submitEnabled.g(model.otherInputValid && model.hasInput)
            }
            17 -> {
                val model = target as TextInputViewModel
                model.hasText.g(s.length > 0)
            }
            19 -> {
                val model = target as SingleInputViewModel
                val guard = model.inputValid
                val state = model.statusText
                // The valid flag tracks non-emptiness, and the status text is cleared or set to
                // match.
                if (s.length > 0) {
                    state.g("")
                    guard.g(true)
                } else {
                    state.g(model.resources.getString(2131886380))
                    guard.g(false)
                }
            }
            20 -> {
                val model = target as CodeInputViewModel
                val aux = model.resources
                val p = model.codeError
                // A code counts as valid at 18 characters or more.
                model.codeValid = s.length >= 18
                // Error text changes only while showErrors is set. Empty input and input that is
                // too short get different messages.
                if (model.showErrors.f()) {
                    if (s.length == 0)
                        p.g(aux.getString(2131886379))
                    else if (model.codeValid)
                        p.g("")
                    else
                        p.g(aux.getString(2131886386))
                }
                model.statusMessage.g("")
                // Runs last so it sees the codeValid and cleared status set above.
                model.refreshState()
            }
            else -> {
                val model = target as SearchViewModel
                model.update(text = s.toString())
            }
        }
    }

    override fun p(name: a8.f_2?, enumClassId: a8.b_2, enumEntryName: a8.f_2) {
    }

    override fun q(name: a8.f_2?, value: Any?) {
    }

    override fun r(name: a8.f_2?): kotlin.reflect.jvm.internal.impl.load.kotlin.p_2? {
        // A null name throws here. Only the name "b" gets a visitor.
        if ("b" == name!!.b()) {
            return U7.c_2(this, 2)
        }
        return null
    }

    override fun s(v: View, base: q0_2): q0_2 {
        val dialog = target as U2.j
        val previous = dialog.m
        // The old callback is removed first, so the behavior holds at most one callback from this
        // dialog.
        if (previous != null) {
            dialog.f.W.remove(previous)
        }
        val edgeToEdge = U2.i(dialog.i, base)
        dialog.m = edgeToEdge
        edgeToEdge.e(dialog.window)
        val behavior = dialog.f
        val current = dialog.m
        val callbacks = behavior.W
        if (!callbacks.contains(current)) {
            callbacks.add(current)
        }
        // The insets are returned unchanged, not consumed.
        return base
    }

    override fun setExtras(extras: Bundle?) {
        M.h_2.r(target as ContentInfo.Builder, extras)
    }

    override fun setFlags(flags: Int) {
        M.h_2.p(target as ContentInfo.Builder, flags)
    }

    override fun toString(): String {
        when (kind) {
            4 -> {
                val sb = StringBuilder()
                @Suppress("UNCHECKED_CAST")
                val array: Array<String?> = target as Array<String?>
                // Entries are read as name/value pairs at even/odd indices. An odd trailing
                // element is dropped. For example, ["a","1","b","2"] gives "a: 1\nb: 2\n", and a
                // null element prints "null".
                val size = array.size / 2
                for (i in 0..<size) {
                    sb.append(if (i * 2 >= 0 && i * 2 < array.size) array[i * 2] else null)
                    sb.append(": ")
                    sb.append(if (i * 2 + 1 >= 0 && i * 2 + 1 < array.size) array[i * 2 + 1] else null)
                    sb.append("\n")
                }
                return sb.toString()
            }
            else -> return super.toString()
        }
    }
}
