package slides

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.BottomActionsBinding
import app.databinding.BottomActionsBindingImpl
import app.functions.Function1
import app.network2.SuggestionRequest
import app.ui.BindingViewHolder
import app.ui.ItemAdapter
import app.ui.base.BaseItem
import com.caltenex.my.R
import listener.PromoActionListener

/**
 * The sign-up welcome pager: one item_welcome page per slide. A slide's primary and secondary
 * buttons (onSuccess) go on through the listener; its arrow (onFailure) turns to the next page.
 */
class PromoPagerAdapter(val inflater: LayoutInflater, val listener: PromoActionListener) : ItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DataBindingUtil.inflate<BottomActionsBinding>(inflater, R.layout.item_welcome, parent, false)
        return SlideHolder(binding, listener)
    }

    class SlideHolder(binding: BottomActionsBinding, val listener: PromoActionListener) : BindingViewHolder(binding) {

        override fun bind(item: BaseItem) {
            val slide = item as SuggestionRequest
            slide.onSuccess = listener
            slide.onFailure = Function1 { listener.next(); null }
            val slideBinding = binding as BottomActionsBindingImpl
            slideBinding.mPresenterState = slide
            // A new slide rebinds the texts and the buttons' visibility.
            slideBinding.invalidateAll()
            slideBinding.executePendingBindings()
        }
    }
}
