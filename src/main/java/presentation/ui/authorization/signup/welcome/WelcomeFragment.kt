/*
 * Sets up the sign-up welcome pager. onCreate puts three slides, built from string resources, into
 * the view model's slides, and this happens before onViewCreated runs. onBind gives the view model
 * to the binding and records the screen view. onViewCreated then attaches a horizontal pager
 * adapter and links the dots indicator to that pager.
 */
package presentation.ui.authorization.signup.welcome

import android.os.Bundle
import android.view.View

import androidx.viewpager2.widget.ViewPager2

import app.ui.BindingFragment

import com.caltenex.my.R
import insets.InsetsHandler

import androidx.core.view.ViewCompat as InsetsCompat

import app.databinding.DotsPagerBinding

import javax.inject.Inject

import listener.PromoActionListener

import app.network2.DotsViewModel
import slides.PromoPagerAdapter
import app.network2.SuggestionRequest

import app.supplier.ValueSupplier

class WelcomeFragment : BindingFragment<DotsPagerBinding>() {

    @Inject
    lateinit var viewModel: ValueSupplier<DotsViewModel>

    override fun getLayoutResId() = R.layout.fragment_welcome

    override fun onPostBind(binding: DotsPagerBinding) {
        InsetsCompat.setOnApplyWindowInsetsListener(binding.dotsIndicator, InsetsHandler(this, 12))
    }

    override fun onBind(binding: DotsPagerBinding) {
        // The supplier is read again in each callback instead of being kept in a field, and the
        // local name hides the injected property inside this method.
        val viewModel = viewModel.get()
        binding.viewModel = viewModel

        viewModel.analyticsLogger.trackScreen("Sign Up Welcome")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val viewModel = viewModel.get()
        val resources = viewModel.resources
        // The slides are stored as an array in display order. Only the third slide is built with
        // false; the first two pass true.
        viewModel.slides.value = (
            listOf(
                SuggestionRequest(
                    resources.getString(R.string.welcome_slide_title_1),
                    resources.getString(R.string.welcome_slide_text_1),
                    true,
                ),
                SuggestionRequest(
                    resources.getString(R.string.welcome_slide_title_2),
                    resources.getString(R.string.welcome_slide_text_2),
                    true,
                ),
                SuggestionRequest(
                    resources.getString(R.string.welcome_slide_title_3),
                    resources.getString(R.string.welcome_slide_text_3),
                    false,
                )
            ).toTypedArray()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Everything here runs only if the binding already exists; without it, the pager gets no
        // adapter and the indicator is never linked.
        binding?.pager?.let { pager ->
            pager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            pager.adapter = PromoPagerAdapter(layoutInflater, PromoActionListener(7, this, pager))

            // The adapter is set before this call, so the indicator is linked to a pager that
            // already has its pages.
            binding?.dotsIndicator?.setViewPager2(pager)
        }
    }
}
