/*
 * Creates welcome pages whose view holders get a skip handler, which calls navigator.skip, and a
 * next handler that moves to the following page.
 */
package presentation.ui.authorization.signup.welcome

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.ItemWelcomeBinding
import presentation.ui.databinding.DataBindingAdapter
import welcome.WelcomeItem
import welcome.WelcomeNavigator
import welcome.WelcomeViewHolder

class WelcomeAdapter(
    val layoutInflater: LayoutInflater,
    val navigator: WelcomeNavigator
) : DataBindingAdapter() {

    val skipHandler: (WelcomeItem) -> Unit = { navigator.skip() }

    /**
     * With 3 items, indexes 0 and 1 go to pages 1 and 2, while the last index 2 stays on page 2;
     * an item not found gives -1, so page 0.
     */
    val nextHandler: (WelcomeItem) -> Unit = {
        val index = items!!.indexOf(it)
        val pageNumber = if(index == items!!.size - 1) index else index + 1
        navigator.navigateTo(pageNumber)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemWelcomeBinding.inflate(layoutInflater, parent, false)
        return WelcomeViewHolder(binding, skipHandler, nextHandler)
    }
}
