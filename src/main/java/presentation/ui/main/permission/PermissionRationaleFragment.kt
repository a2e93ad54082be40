/*
 * Shows the permission rationale screen from a shared StateModel. onCreate puts the formatted
 * message on the model, onPostBind pads the list for the system bars, and onBind binds the model
 * and a TaggedAdapter and records the screen view.
 */
package presentation.ui.main.permission

import android.os.Bundle
import android.text.Html
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import app.adapter.TaggedAdapter
import app.databinding.ContainerBinding
import app.supplier.ValueSupplier
import javax.inject.Inject
import app.ui.BindingFragment
import app.platform.StateModel

class PermissionRationaleFragment : BindingFragment<ContainerBinding>() {
    @Inject
    lateinit var viewModel: ValueSupplier<StateModel>

    override fun getLayoutResId() = R.layout.fragment_permission_rationale

    /**
     * The message is set in onCreate, before any binding runs, so the view finds it already there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = viewModel.get()
        // Turns the string resource's HTML markup into styled text. Compact mode separates block
        // elements with single line breaks.
        model.message.set(Html.fromHtml(model.resources.getString(R.string.permission_get_connected_message), Html.FROM_HTML_MODE_COMPACT))
    }

    override fun onPostBind(binding: ContainerBinding) {
        // The status bar and navigation bar insets are combined. The list is padded by their top
        // and bottom values.
        ViewCompat.setOnApplyWindowInsetsListener(binding.listContainer) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.navigationBars() or WindowInsetsCompat.Type.statusBars())
            view.updatePadding(top = bars.top, bottom = bars.bottom)
            // Returning CONSUMED stops these insets from being sent on to the container's child
            // views.
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onBind(binding: ContainerBinding) {
        with(binding) {
            val model = viewModel.get()
            mStateModel = model
            // The close button goes back (TaggedAdapter's kind 19, as on the other screens).
            mViewModel = TaggedAdapter(this@PermissionRationaleFragment, 19)
            model.eventTracker.trackScreen("Get Connected!")
        }
    }
}
