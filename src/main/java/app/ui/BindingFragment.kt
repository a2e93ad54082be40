/*
 * Inflates a data-binding layout as the fragment's view and ties the binding to the view's
 * lifecycle. Once the view is created, it hands the binding to the subclass through onBind, and
 * then through onPostBind on newer platforms only. When the view is destroyed, the binding is
 * released. Because the binding is always read back from the current view, it is null before
 * onCreateView and after the view is gone.
 */
package app.ui

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.ui.base.BaseInjectableFragment

abstract class BindingFragment<B : ViewDataBinding>() : BaseInjectableFragment() {
    /**
     * Not cached; each read looks the binding up on getView(), so it is null whenever the fragment
     * has no view.
     */
    val binding: B?
        get() {
            val view = this.getView()
            return view?.let { v ->
                DataBindingUtil.getBinding<B>(v)
            }
        }

    abstract fun onBind(binding: B)

    abstract fun onPostBind(binding: B)

    open fun releaseBinding() {
        this.binding?.unbind()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: ViewDataBinding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false)
        // Using viewLifecycleOwner rather than the fragment means observed data stops updating the
        // layout once the view is destroyed, even though the fragment may live on.
        binding.setLifecycleOwner(viewLifecycleOwner)
        return binding.root
    }

    final override fun onDestroyView() {
        // This runs before super, while getView() still returns the inflated view, so binding
        // resolves and unbind actually reaches it.
        this.releaseBinding()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DataBindingUtil.getBinding<B>(view)
        binding?.let { boundData ->
            onBind(boundData)
            // onPostBind is called only on API level VANILLA_ICE_CREAM or newer; on older devices
            // subclasses get onBind alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                onPostBind(boundData)
            }
        }
    }
}
