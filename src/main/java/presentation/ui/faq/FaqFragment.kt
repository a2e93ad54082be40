/*
 * Shows the FAQ list screen backed by FaqViewModel. onCreate gives the model the activity and the
 * IS_AGCOD_AVAILABLE flag and loads its data. When the arguments carry a deep-link intent, it then
 * opens the gift-code flow and clears the link. onBind sets the model as the binding's sort
 * presenter, and onViewCreated gives the item list a vertical layout and an adapter.
 * releaseBinding closes any dialogs the model's helper still has open.
 */
package presentation.ui.faq

import app.payment.adapter.PaymentItemAdapter
import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.TaggedAdapter
import app.ui.BindingFragment
import app.databinding.ListScreenBinding2
import app.faq.FaqViewModel
import com.caltenex.my.R
import javax.inject.Inject
import app.supplier.ValueSupplier
import androidx.core.view.ViewCompat as InsetsCompat
import app.ui.base.BaseViewModel

class FaqFragment : BindingFragment<ListScreenBinding2>() {
    override fun getLayoutResId() = R.layout.fragment_faq

    @Inject
    lateinit var viewModel: ValueSupplier<FaqViewModel>

    override fun onPostBind(binding: ListScreenBinding2) {
        // The footer is padded by the navigation bar so its buttons stay above it.
        InsetsCompat.setOnApplyWindowInsetsListener(binding.footer) { view, insets ->
            view.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
    }

    override fun onBind(binding: ListScreenBinding2) {
        val faqViewModel = viewModel.get()
        binding.sortPresenter = faqViewModel
        binding.presenter = TaggedAdapter(this, 19)
        binding.invalidateAll()

        EventTracker.trackScreen("FAQ")
    }

    override fun releaseBinding() {
        super.releaseBinding()
        viewModel.get().run {
            // Dismissing here keeps dialogs opened from this screen from staying up after its
            // views are released.
            dialogHelper.dismissAll()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().run {
            val activity = this@FaqFragment.activity
            val arguments = this@FaqFragment.arguments
            this.activity = activity
            // The flag is false when there are no arguments or the key is absent, since getBoolean
            // defaults to false.
            hasAgCode = arguments?.getBoolean("IS_AGCOD_AVAILABLE") ?: false
            // Loads the FAQ list and the profile.
            initialize()
            // The check reads the arguments after initialize and before clearDeepLink, so
            // openGiftCode runs once for the intent they hold at that moment.
            if (BaseViewModel.hasDeepLinkIntent(arguments)) {
                openGiftCode()
                BaseViewModel.clearDeepLink(arguments)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.itemList?.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // The list runs top to bottom and is not reversed. A new adapter is created each time
            // the view is created.
            adapter = PaymentItemAdapter(layoutInflater)
        }
    }
}
