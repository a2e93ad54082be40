/*
 * Packs many small callbacks into one class: each constructor fixes an integer kind and stores a
 * matching target object, and most methods cast target to the type that role needs. A method
 * called on an instance whose target has another type fails at its cast with ClassCastException,
 * so each kind supports only its own methods. The data-binding callbacks onChange and
 * onTextChanged branch on kind to copy view text into a view model or to update validation state.
 * The content-info methods build up a ContentInfo.Builder that build then finishes.
 */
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

import androidx.core.util.Pools
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.datastore.core.CorruptionException
import androidx.work.impl.WorkDatabase

import com.bumptech.glide.util.pool.FactoryPools
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.behavior.SwipeDismissFields
import com.google.crypto.tink.subtle.EngineWrapper
import com.squareup.picasso.LruCache

import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.NoSuchPaddingException

import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArgumentVisitor
import kotlin.reflect.jvm.internal.impl.load.kotlin.KotlinJvmBinaryClass.AnnotationArrayArgumentVisitor
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.name.ClassId
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException
import kotlin.reflect.jvm.internal.impl.resolve.constants.ClassLiteralValue

import N6.N_2
import S3.j

import app.binding.SingleInputBinding
import app.binding.SingleInputBindingImpl
import app.databinding.LoginBinding
import app.databinding.LoginBindingImpl
import app.databinding.LoginFormBindingBase
import app.databinding.LoginFormBindingImpl
import app.databinding.PlanSelectionBinding
import app.databinding.RedeemTopupBindingImpl
import app.databinding.SignUpFormBindingImpl
import app.entry.SingleInputViewModel
import app.login.LoginViewModel
import app.portin.PortInViewModel
import app.signup.SignUpViewModel
import app.util2.InteropUtils
import app.verification.ContactViewModel

// One object that plays several unrelated roles; kind selects which one.
open class TaggedAdapter : Q.c_2, R.n_2, j, OnApplyWindowInsetsListener, AnnotationArgumentVisitor, V2.a,
    InverseBindingListener, FactoryPools.Factory<Any>, androidx.datastore.core.b_2, TextViewBindingAdapter.OnTextChanged {

    /**
     * Chosen once by a constructor; onChange, onTextChanged and toString branch on it, so it must
     * agree with what target holds.
     */
    @JvmField
    val kind: Int

    /**
     * The object the chosen role works on; its runtime type must match the cast in each method
     * this kind uses.
     */
    @JvmField
    var target: Any? = null

    /**
     * Leaves target null, so it suits only methods that never touch target, such as the empty
     * visitor callbacks.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * The caller supplies both target and kind and must keep the pair consistent with the casts
     * below.
     */
    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(table: ProtoBuf.TypeTable) {
        kind = 22
        val originalTypes = table.typeList
        // Without a firstNullable index the table's list is kept as is; with one, the list is
        // rebuilt. For example, with four types and firstNullable 2, entries 0 and 1 are kept and
        // entries 2 and 3 become nullable copies.
        target = if (table.hasFirstNullable()) {
            val firstNullable = table.firstNullable
            table.typeList.mapIndexed { index, type ->
                if (index >= firstNullable) {
                    val builder = ProtoBuf.Type.newBuilder(type)
                    // marks the type as nullable
                    builder.setNullable(true)
                    val nullableType = builder.buildPartial()
                    // buildPartial skips the initialization check that build performs, so the
                    // check is repeated here and an incomplete type throws
                    // UninitializedMessageException.
                    if (!nullableType.isInitialized) {
                        throw UninitializedMessageException(nullableType)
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
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Apps that request a large heap are sized from largeMemoryClass instead of memoryClass.
        val largeHeap = (context.applicationInfo.flags and ApplicationInfo.FLAG_LARGE_HEAP) != 0
        val memoryClass = if (largeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
        // The cache gets one seventh of the memory class in bytes: 256 MB gives 268435456 / 7 =
        // 38347922. The product is computed as a Long because 2048 MB or more would overflow Int
        // before the division.
        target = LruCache((memoryClass * 1048576L / 7L).toInt())
    }

    constructor(workDatabase: WorkDatabase) {
        kind = 27
        target = workDatabase
    }

    constructor(messages: R5.a) {
        kind = 4
        // Copies the list in the argument's a field into an array, which toString reads as
        // alternating pairs.
        target = messages.a.toTypedArray()
    }

    constructor(context: Context, listener: GestureDetector.OnGestureListener) {
        kind = 2
        target = GestureDetector(context, listener, null)
    }

    constructor(kind: Int) {
        this.kind = kind
        // Any other kind passes this still-constructing instance to R.f_2 before target has been
        // assigned, and keeps whatever R.f_2 returns as target.
        target = when (kind) {
            25 -> AtomicInteger(0)
            26 -> AtomicBoolean(false)
            else -> R.f_2(this)
        }
    }

    constructor(clip: ClipData, source: Int) {
        kind = 1
        // Kind 1 backs a, setExtras, setFlags and build, which all act on this one builder.
        target = ContentInfo.Builder(clip, source)
    }

    override fun a(content: Uri) {
        (target as ContentInfo.Builder).setLinkUri(content)
    }

    /**
     * The view moves one width to the side, becomes transparent, and the listener, if present, is
     * told it was dismissed. Direction 0 on an RTL view or 1 on an LTR view moves it left; every
     * other pairing moves it right. For example, direction 0 on an LTR view 300 wide shifts it by
     * +300. It returns false, leaving the view untouched, when the behavior refuses the dismiss.
     */
    override fun b(v: View): Boolean {
        val b = target as SwipeDismissBehavior<*>
        if (b.canSwipeDismissView(v)) {
            val originalDirection = v.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val direction = SwipeDismissFields.swipeDirection(b)
            if (direction == 0 && originalDirection || direction == 1 && !originalDirection) {
                v.offsetLeftAndRight(-v.width)
            } else {
                v.offsetLeftAndRight(v.width)
            }
            v.alpha = 0.0f
            SwipeDismissFields.listener(b)?.onDismiss(v)
            return true
        }
        return false
    }

    override fun build(): Q.f_2 {
        val b = (target as ContentInfo.Builder).build()
        return Q.f_2(MultiDelegate(b))
    }

    /**
     * Builds a new object on each call from the c and d fields of the F5.b_2 target.
     */
    override fun create(): Any {
        val factory = target as F5.b_2
        return com.bumptech.glide.load.engine.b_2(factory.c as N_2, factory.d as Pools.Pool<*>)
    }

    /**
     * Any kind not listed falls through to the single-input cast. Kinds 15 and 16 read the field
     * but push nothing; 18 is the redeem screen's message. When the view model or its field is null, nothing is pushed.
     */
    override fun onChange() {
        // Every branch except 15 and 16 copies a value from the bound view into the view model's
        // field.
        when (kind) {
            12 -> {
                val binding: PlanSelectionBinding = target as PlanSelectionBinding
                // The list's selected position goes into the view model's selectedIndex.
                val selected = InteropUtils.getSelectedPosition(binding.itemList)
                val viewModel = binding.viewModel
                if (viewModel != null) {
                    val selectedIndex = viewModel.selectedIndex
                    if (selectedIndex != null) {
                        selectedIndex.set(selected)
                    }
                }
            }
            13 -> {
                val binding: LoginBinding = target as LoginBindingImpl
                val text = TextViewBindingAdapter.getTextString(binding.emailField)
                val viewModel = binding.viewModel
                if (viewModel != null) {
                    val inputText = viewModel.emailField
                    if (inputText != null) {
                        inputText.set(text)
                    }
                }
            }
            15 -> {
                val binding: LoginFormBindingBase = target as LoginFormBindingImpl
                TextViewBindingAdapter.getTextString(binding.email)
            }
            16 -> {
                val binding: LoginFormBindingBase = target as SignUpFormBindingImpl
                TextViewBindingAdapter.getTextString(binding.email)
            }
            18 -> {
                // The redeem screen's message under the code field, back into its view model.
                val binding = target as RedeemTopupBindingImpl
                binding.mRedeemViewModel?.message2?.set(TextViewBindingAdapter.getTextString(binding.mMessageView))
            }
            else -> {
                // Text from the input field is copied into the view model's statusText.
                val binding: SingleInputBinding = target as SingleInputBindingImpl
                val text = TextViewBindingAdapter.getTextString(binding.inputField)
                val viewModel = binding.viewModel
                if (viewModel != null) {
                    val statusText = viewModel.statusText
                    if (statusText != null) {
                        statusText.set(text)
                    }
                }
            }
        }
    }

    /**
     * Hands the exception to the function stored as target; its result or any exception it throws
     * passes straight back to the caller.
     */
    override fun e(place: CorruptionException): Any? {
        @Suppress("UNCHECKED_CAST")
        val rule = target as (CorruptionException) -> Any?
        return rule.invoke(place)
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun f(algorithm: String): Any? {
        return (target as EngineWrapper<*>).getInstance(algorithm, null)
    }

    /**
     * Returns null for any level, as h does.
     */
    fun g(level: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    fun h(level: Int): AccessibilityNodeInfoCompat? {
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun i(index: Int): ProtoBuf.Type {
        return (target as List<ProtoBuf.Type>)[index]
    }

    /**
     * Reports false whatever arguments it receives.
     */
    fun j(destination: Int, parts: Int, bundle: Bundle?): Boolean {
        return false
    }

    /**
     * The annotation-visitor callbacks ignore their arguments; only visitArray can return a
     * visitor.
     */
    override fun visitEnd() {
    }

    override fun visitClassLiteral(name: Name?, value: ClassLiteralValue) {
    }

    override fun visitAnnotation(name: Name?, classId: ClassId): AnnotationArgumentVisitor? {
        return null
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        // Runs on every edit; each branch reads only the length or content of s, never start,
        // before or count.
        when (kind) {
            14 -> {
                // The login form's password field.
                val model = target as LoginViewModel
                val state = model.errorMessage
                val hasInput = s.length > 0
                // An empty password flags the error text; any non-empty text counts as valid.
                model.passwordValid = hasInput
                if (hasInput) {
                    state.set("")
                } else {
                    state.set(model.resources.getString(app.R.string.error_enter_password))
                }
                // emailValid is not changed here, so typing a password while emailValid is false
                // leaves login disabled.
                model.loginEnabled.set(model.emailValid && model.passwordValid)
            }
            17 -> {
                // The confirmation's PIN field: a PIN enables its submit, which reads isLoading2.
                val model = target as PortInViewModel
                model.isLoading2.set(s.length > 0)
            }
            19 -> {
                val redeem = target
                if (redeem is app.checkout.CheckoutViewModel) {
                    // The redeem screen's code field: a code enables submit (hasError), else message2 asks for one.
                    redeem.hasError.set(s.length > 0)
                    redeem.message2.set(if (s.length > 0) "" else redeem.resources.getString(app.R.string.error_field_empty))
                    // The return skips the SingleInputViewModel path, whose cast would fail for
                    // this target.
                    return
                }
                // For kind 19 with any other target: non-empty text clears statusText and sets
                // inputValid; empty text shows the empty-field error and clears inputValid.
                val model = target as SingleInputViewModel
                val guard = model.inputValid
                val state = model.statusText
                if (s.length > 0) {
                    state.set("")
                    guard.set(true)
                } else {
                    state.set(model.resources.getString(app.R.string.error_field_empty))
                    guard.set(false)
                }
            }
            20 -> {
                // The sign-up form's SIM code field.
                val model = target as SignUpViewModel
                val aux = model.resources
                val p = model.passwordError
                // Validity needs at least 18 characters: 17 gives false and 18 gives true.
                model.formValid = s.length >= 18
                // Error text updates only while showPasswordError is on: empty input gets the
                // empty message, valid input clears it, and anything else gets the invalid
                // message.
                if (model.showPasswordError.get()) {
                    if (s.length == 0)
                        p.set(aux.getString(app.R.string.error_password_empty))
                    else if (model.formValid)
                        p.set("")
                    else
                        p.set(aux.getString(app.R.string.error_password_invalid))
                }
                // Cleared on every edit, whatever the length.
                model.errorMessage.set("")
                // Runs last so it sees the formValid and cleared status set above.
                model.updateSubmitState()
            }
            else -> {
                // The confirmation field of the contact form (kind 21).
                val model = target as ContactViewModel
                // The full current text is passed as confirmPassword; any unlisted kind also
                // reaches this branch and needs a ContactViewModel target.
                model.validateInputs(confirmPassword = s.toString())
            }
        }
    }

    override fun visitEnum(name: Name?, enumClassId: ClassId, enumEntryName: Name) {
    }

    override fun visit(name: Name?, value: Any?) {
    }

    override fun visitArray(name: Name?): AnnotationArrayArgumentVisitor? {
        // A null name throws at the !! assertion. Only the name b gets a visitor, built by U7.c_2
        // from this and 2; other names return null.
        if ("b" == name!!.asString()) {
            return U7.c_2(this, 2)
        }
        return null
    }

    override fun onApplyWindowInsets(v: View, base: WindowInsetsCompat): WindowInsetsCompat {
        // Replaces dialog.m on each insets pass: the old entry leaves f.W before a new one is made
        // from dialog.i and the insets, so W holds no stale entry.
        val dialog = target as U2.j
        val previous = dialog.m
        if (previous != null) {
            dialog.f.W.remove(previous)
        }
        val edgeToEdge = U2.i(dialog.i, base)
        dialog.m = edgeToEdge
        edgeToEdge.e(dialog.window)
        val behavior = dialog.f
        val current = dialog.m
        val callbacks = behavior.W
        // The contains check keeps W from holding the same entry twice.
        if (!callbacks.contains(current)) {
            callbacks.add(current)
        }
        // Passes the insets on unchanged.
        return base
    }

    override fun setExtras(extras: Bundle?) {
        (target as ContentInfo.Builder).setExtras(extras)
    }

    override fun setFlags(flags: Int) {
        (target as ContentInfo.Builder).setFlags(flags)
    }

    override fun toString(): String {
        when (kind) {
            // Prints the array as lines of pairs: [a, b, c, d] gives "a: b\nc: d\n". With an odd
            // length the last element is skipped, since size is length / 2, and null entries print
            // as null.
            4 -> {
                val sb = StringBuilder()
                @Suppress("UNCHECKED_CAST")
                val array: Array<String?> = target as Array<String?>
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
