/*
 * Shows a list of promoted apps and services read from the view model's appsPromotionHandler
 * settings. onCreate turns each app and each service into a PromoItemModel tagged with its
 * PromoType, interleaves the two lists and publishes the result through liveData. It also sets the
 * isEmpty flag for the binding. onBind attaches the view model and a click handler, and
 * onViewCreated installs a one-column grid with a PromoListAdapter to show the items.
 */
package presentation.ui.promotion

import androidx.core.view.ViewCompat
import app.analytics.EventTracker
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import app.databinding.TopUpsBinding
import insets.InsetsHandler
import javax.inject.Inject
import app.ui.promo.PromoItemModel
import app.ui.promo.PromoListAdapter
import app.ui.promo.PromoListViewModel
import app.supplier.ValueSupplier
import app.adapter.TaggedAdapter
import app.ui.BindingFragment

class PromotionAppFragment : BindingFragment<TopUpsBinding>() {

    @Inject
    lateinit var viewModel: ValueSupplier<PromoListViewModel>

    override fun getLayoutResId(): Int = R.layout.fragment_app_promotion

    override fun onPostBind(binding: TopUpsBinding) {
        ViewCompat.setOnApplyWindowInsetsListener(binding.mProgressLayout, InsetsHandler(this, 3))
    }

    override fun onBind(binding: TopUpsBinding) {
        viewModel.get().let { viewModel ->
            binding.mViewModel = viewModel
            // The back button (TaggedAdapter's kind 19, as on the other screens).
            binding.mClickHandler = TaggedAdapter(this, 19)
            EventTracker.trackScreen("Additional Resources")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.get().let { viewModel ->
            with(viewModel.appsPromotionHandler.settings) {
                // With no settings, or with both lists empty, only isEmpty is set to true and
                // liveData keeps whatever value it had.
                val hasItems =
                    this != null && (apps.isNotEmpty() || services.isNotEmpty())
                viewModel.isEmpty.set(!hasItems)
                if (hasItems) {
                    val apps = this?.apps?.map {
                        PromoItemModel(
                            it.appName,
                            it.imageUrl,
                            it.downloadUrl,
                            PromoType.APP
                        )
                    }.orEmpty()
                    val services = this?.services?.map {
                        PromoItemModel(
                            it.serviceName,
                            it.imageUrl,
                            it.linkUrl,
                            PromoType.SERVICE
                        )
                    }.orEmpty()
                    // index is the larger list size, and the inclusive loop runs one step past the
                    // end of both lists. For example, apps A1..A3 and service S1 give index 3, so
                    // i goes 0..3 and the result is A1, S1, A2, A3.
                    val index = if (apps.size > services.size) apps.size else services.size
                    val items = mutableListOf<PromoItemModel>()
                    // Interleave apps and services one by one
                    for (i in 0..index) {
                        // getOrNull skips positions past the end of the shorter list, and also the
                        // final extra step, so no entry is added twice or out of range.
                        apps.getOrNull(i)?.let { items.add(it) }
                        services.getOrNull(i)?.let { items.add(it) }
                    }
                    // The list is published as an array, replacing any earlier value.
                    viewModel.liveData.value = items.toTypedArray()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.mListView?.apply {
            // A grid with one span lays items out as a single column.
            layoutManager = GridLayoutManager(context, 1)
            adapter =
                PromoListAdapter(
                    layoutInflater,
                    0
                )
        }
    }
}
