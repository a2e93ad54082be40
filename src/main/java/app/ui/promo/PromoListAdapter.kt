/*
 * Turns list items into view holders for a RecyclerView, choosing layout and holder from the
 * viewKind fixed at construction. Only kind 1 mixes item classes: getItemViewType maps
 * LabeledField, ZipCodeItem and AppPromoItemModel to view types 0, 1 and 2, and every other kind
 * defers to the base adapter. onCreateViewHolder inflates the data binding for that kind, and for
 * that view type under kind 1. It wraps the binding in a PromoViewHolder, whose constructor
 * overload decides which bind branch runs, or in a ViewModelBinder for kinds 2 and 3.
 */
package app.ui.promo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.store.AppPromoItemModel
import app.store.LabeledField
import app.store.ZipCodeItem
import app.ui.ItemAdapter
import app.ui.history.ViewModelBinder
import app.databinding.SectionBinding as ItemAppPromoBinding
import app.databinding.PromoDetailBinding as ItemDeviceBinding
import app.databinding.InfoItemBinding as ItemLabeledFieldBinding
import app.databinding.PromoBannerBinding as ItemPromoBinding
import app.databinding.SpannedTextBinding as ItemSectionPrimaryBinding
import app.databinding.DetailTextBinding as ItemSectionSecondaryBinding
import app.databinding.InfoItemBinding2 as ItemStoreBinding
import app.databinding.TopupUsageBinding as ItemTopupUsageBinding
import app.databinding.NetworkItemBinding as ItemWifiNetworkBinding
import app.databinding.TextFormatBinding as ItemZipCodeBinding

class PromoListAdapter(val inflater: LayoutInflater, val viewKind: Int) : ItemAdapter() {

	/**
	 * View type numbers here belong to kind 1 only; for example a ZipCodeItem at some position
	 * yields 1, which onCreateViewHolder turns into a zip header holder.
	 */
	override fun getItemViewType(position: Int): Int = when (viewKind) {
		1 -> {
			// items must already be set, since the double-bang throws on a null list.
			val itemClass = items!![position].javaClass
			// Matches the exact runtime class, so a subclass of one of these item types falls into
			// the error branch.
			when (itemClass) {
				LabeledField::class.java -> 0
				ZipCodeItem::class.java -> 1
				AppPromoItemModel::class.java -> 2
				else -> error("Unsupported view model: ${itemClass.simpleName}")
			}
		}
		else -> super.getItemViewType(position)
	}

	// Each view kind inflates its own layout; only kind 1 mixes several item types.
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewKind) {
		// Kind 0 ignores viewType and always builds a promo banner holder, whose bind casts each
		// item to PromoItemModel.
		0 -> {
			val binding = DataBindingUtil.inflate<ItemPromoBinding>(inflater, R.layout.item_app_promotion, parent, false)
			PromoViewHolder(binding, updateCallback)
		}
		1 -> when (viewType) {
			// View type 0 carries a LabeledField; the InfoItemBinding overload gives the holder
			// its own type 1, so adapter and holder numbers differ.
			0 -> {
				val binding = DataBindingUtil.inflate<ItemLabeledFieldBinding>(inflater, R.layout.item_location, parent, false)
				PromoViewHolder(binding, updateCallback)
			}
			// The TextFormatBinding overload gives holder type 3, which binds ZipCodeItem.
			1 -> {
				val binding = DataBindingUtil.inflate<ItemZipCodeBinding>(inflater, R.layout.item_zip_header, parent, false)
				PromoViewHolder(binding, updateCallback)
			}
			2 -> {
				val binding = DataBindingUtil.inflate<ItemAppPromoBinding>(inflater, R.layout.item_other_location_header, parent, false)
				PromoViewHolder(binding, updateCallback)
			}
			else -> {
				// getItemViewType returns only 0, 1 or 2 for kind 1, so this fires only if the two
				// when blocks stop matching.
				error("Unsupported view type: $viewType")
			}
		}
		2 -> {
			val binding = DataBindingUtil.inflate<ItemSectionPrimaryBinding>(inflater, R.layout.item_purchase_history, parent, false)
			// ViewModelBinder gets a fixed second argument, 0 here and 1 for kind 3, and no click
			// callback.
			ViewModelBinder(binding, 0)
		}
		3 -> {
			val binding = DataBindingUtil.inflate<ItemSectionSecondaryBinding>(inflater, R.layout.item_reward_history, parent, false)
			ViewModelBinder(binding, 1)
		}
		4 -> {
			val binding = DataBindingUtil.inflate<ItemStoreBinding>(inflater, R.layout.item_store, parent, false)
			PromoViewHolder(binding, updateCallback)
		}
		5 -> {
			val binding = DataBindingUtil.inflate<ItemTopupUsageBinding>(inflater, R.layout.item_topup_usage, parent, false)
			PromoViewHolder(binding, updateCallback)
		}
		6 -> {
			val binding = DataBindingUtil.inflate<ItemWifiNetworkBinding>(inflater, R.layout.item_hotspot, parent, false)
			PromoViewHolder(binding, updateCallback)
		}
		else -> {
			// Any kind above 6 or below 0 lands here and gets the device layout, whose holder
			// binds DeviceItem.
			val binding = DataBindingUtil.inflate<ItemDeviceBinding>(inflater, R.layout.item_device, parent, false)
			PromoViewHolder(binding, updateCallback)
		}
	}

}
