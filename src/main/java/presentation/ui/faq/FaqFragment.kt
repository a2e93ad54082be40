package presentation.ui.faq

import app.payment.adapter.PaymentItemAdapter
import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.BindingFragment
import app.databinding.FaqBinding
import databinding.ListScreenBinding
import app.faq.FaqObserver
import app.faq.FaqViewModel
import javax.inject.Inject
import presenters.CreditCardBqPresenter
import app.supplier.ValueSupplier
import androidx.core.view.ViewCompat as InsetsCompat
import app.ui.base.BaseViewModel
import base.WorkRequestBuilder
import wrappers.ActionWrapper

/**
 * Lists FAQ items; when opened from a deep link it goes straight to gift code entry.
 */
class FaqFragment : BindingFragment<ListScreenBinding>() {
    override fun getLayoutResId() = 2131492970

    @Inject
    lateinit var viewModel: ValueSupplier<FaqViewModel>

    override fun onPostBind(binding: ViewDataBinding) = with(binding as ListScreenBinding) {
        InsetsCompat.setOnApplyWindowInsetsListener(footer, ActionWrapper(this@FaqFragment, 4))
    }

    override fun onBind(binding: ViewDataBinding) {
        val faqViewModel = viewModel.get()
        with(binding as FaqBinding) {
            mViewModel = faqViewModel
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x20L
            }
            notifyPropertyChanged(2)
            requestRebind()
            mPresenter = CreditCardBqPresenter(this@FaqFragment, 19)
            synchronized(this) {
                mDirtyFlags = mDirtyFlags or 0x10L
            }
            notifyPropertyChanged(1)
            requestRebind()
        }

        EventTracker.trackScreen("FAQ")
    }

    override fun releaseBinding() {
        super.releaseBinding()
        viewModel.get().run {
            // Closes any dialog the view model still shows once the binding is released.
            dialogHelper.dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().run {
            val activity = this@FaqFragment.activity
            val arguments = this@FaqFragment.arguments
            // Null when the fragment is not attached to an activity.
            this.activity = activity
            // Missing arguments or a missing key both give false.
            hasAgCode = arguments?.getBoolean("IS_AGCOD_AVAILABLE") ?: false
            initialize()
            // Subscribes only after initialize() has run on the view model.
            WorkRequestBuilder.subscribe(faqUseCase, FaqObserver(this, 0))
            // The deep link is cleared after use so it is handled only once.
            if (BaseViewModel.hasDeepLinkIntent(arguments)) {
                openGiftCode()
                BaseViewModel.clearDeepLink(deepLinkHandler)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as ListScreenBinding?)?.itemList?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = PaymentItemAdapter(layoutInflater)
        }
    }
}
