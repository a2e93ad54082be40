package app.ui.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import java.util.Objects
import app.listen.Listener
import app.listen.ListenerSource
import javax.inject.Inject

/**
 * Because getListener() returns this fragment's injector, child fragments find it first when they search
 * their parents.
 */
abstract class BaseInjectableFragment : Fragment(), ListenerSource {

    @Inject
    lateinit var dispatchingAndroidInjector: Listener

    /**
     * Zero until captureWindowInsets runs, so the apply methods add no margin before that.
     */
    private var _topInset: Int = 0
    private var _bottomInset: Int = 0

    abstract fun getLayoutResId(): Int

    final override fun getListener(): Listener = dispatchingAndroidInjector

    fun captureWindowInsets(insets: WindowInsetsCompat): Insets {
        // Inset type bit mask
        val systemBars = insets.getInsets(647)
        _topInset = systemBars.top
        _bottomInset = systemBars.bottom
        return systemBars
    }

    fun applyToolbarTopMargin(toolbar: View) {
        toolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = _topInset }
    }

    fun applyBottomInset(view: View) {
        view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // Adds rather than assigns, so each call grows the margin by another bottom inset.
            bottomMargin += _bottomInset
        }
    }

    /**
     * Final so subclasses cannot skip injection. Search order is nearest ancestor fragment
     * implementing ListenerSource, then activity, then application. If none is found, it throws.
     */
    final override fun onAttach(context: Context) {
        // Find the nearest injector and inject this fragment before super.onAttach()
        var parentFragment = this.parentFragment
        var candidate: ListenerSource? = null

        while (parentFragment != null && candidate == null) {
            if (parentFragment is ListenerSource) {
                candidate = parentFragment
            } else {
                parentFragment = parentFragment.parentFragment
            }
        }

        if (candidate == null) {
            val activity = this.activity
            candidate = if (activity is ListenerSource) {
                activity
            } else {
                // Requires an attached activity, or !! throws.
                val application = activity!!.application
                if (application is ListenerSource) {
                    application
                } else {
                    throw IllegalArgumentException(
                        "No injector was found for " + this::class.java.canonicalName
                    )
                }
            }
        }

        if (Log.isLoggable("dagger.android.support", Log.DEBUG)) {
            Log.d(
                "dagger.android.support",
                "An injector for " +
                    this::class.java.canonicalName +
                    " was found in " +
                    candidate.javaClass.canonicalName
            )
        }

        // The injector (the app's TaggedAdapter) injects this fragment's members as it receives it.
        val injector = candidate.getListener()
        Objects.requireNonNull(injector, "${candidate.javaClass}.androidInjector() returned null")
        injector.onEvent(this)

        // Injection comes first so members are set before super.onAttach and later callbacks.
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the view.
        return inflater.inflate(getLayoutResId(), container, false)
    }
}
