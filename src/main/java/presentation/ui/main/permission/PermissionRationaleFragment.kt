package presentation.ui.main.permission

import X5.ContainerBinding
import android.os.Bundle
import android.text.Html
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.adapter.ActionHandler
import app.supplier.ValueSupplier
import javax.inject.Inject
import app.ui.BindingFragment
import x9.StateModel

class PermissionRationaleFragment : BindingFragment<ContainerBinding>() {
    @Inject
    lateinit var viewModel: ValueSupplier<StateModel>

    override fun getLayoutResId() = R.layout.fragment_permission_rationale

    /**
     * The model's HTML text is set here, once each time the fragment is created, from a string
     * resource rendered in compact HTML mode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = viewModel.get()
        model.htmlText.g(Html.fromHtml(model.context.getString(2131886430), Html.FROM_HTML_MODE_COMPACT))
    }

    override fun onPostBind(binding: ContainerBinding) {
        // Pads the list by the status and navigation bar heights so content clears the system
        // bars. Returning CONSUMED stops child views from applying the same insets again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.listContainer) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.statusBars())
            view.updatePadding(top = bars.top, bottom = bars.bottom)
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onBind(binding: ContainerBinding) {
        with(binding) {
            val model = viewModel.get()
            stateModel = model
            controller = ActionHandler(this@PermissionRationaleFragment, 19)
            model.eventTracker.trackScreen("Get Connected!")
        }
    }
}
