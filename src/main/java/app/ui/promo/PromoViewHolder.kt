/*
 * Binds one list item to a data-binding layout and routes clicks to a callback. Each constructor
 * overload takes a different binding class and records a fixed viewType from 0 to 7, so the
 * holder's type follows whichever binding the adapter inflated. bind casts the item and the
 * binding to the pair that type expects, stores the item on the binding and marks it dirty. It
 * then attaches a click listener that passes the item to clickHandler and runs
 * executePendingBindings so the views update at once. An item of the wrong class throws
 * ClassCastException at the cast.
 */
package app.ui.promo

import androidx.databinding.ViewDataBinding
import app.store2.StoreItem
import app.store.AppPromoItemModel
import app.store.LabeledField
import app.store.ZipCodeItem
import app.platform.WifiNetworkInfo
import app.dorrilix.DeviceItem
import app.ui.base.BaseItem
import app.ui.BindingViewHolder
import app.ui.datausage.DataUsageItem
import app.databinding.SectionBinding as ItemAppPromoBinding
import app.databinding.PromoDetailBinding as ItemDeviceBinding
import app.databinding.PromoDetailBinding as ItemDeviceBindingImpl
import app.databinding.InfoItemBinding as ItemLabeledFieldBinding
import app.databinding.PromoBannerBinding as ItemPromoBinding
import app.databinding.PromoBannerBinding as ItemPromoBindingImpl
import app.databinding.InfoItemBinding2 as ItemStoreBinding
import app.databinding.InfoItemBinding2 as ItemStoreBindingImpl
import app.databinding.TopupUsageBinding as ItemTopupUsageBinding
import app.databinding.NetworkItemBinding as ItemWifiNetworkBinding
import app.databinding.TextFormatBinding as ItemZipCodeBinding
import app.databinding.TextFormatBinding as ItemZipCodeBindingImpl

class PromoViewHolder : BindingViewHolder {

	/**
	 * Kept as the base type; bind casts it back to the concrete binding matching viewType.
	 */
	val itemBinding: ViewDataBinding
	val clickHandler: (Any?) -> Unit
	/**
	 * Set once by the constructor and read only by bind to pick a branch.
	 */
	val viewType: Int

	constructor(binding: ItemPromoBinding, clickHandler: (Any?) -> Unit) : super(binding) {
		itemBinding = binding
		this.clickHandler = clickHandler
		this.viewType = 0
	}

	constructor(binding: ItemLabeledFieldBinding, clickHandler: (Any?) -> Unit) : super(binding) {
		itemBinding = binding
		this.clickHandler = clickHandler
		this.viewType = 1
	}

	constructor(binding: ItemAppPromoBinding, clickHandler: (Any?) -> Unit) : super(binding) {
		itemBinding = binding
		this.clickHandler = clickHandler
		this.viewType = 2
	}

	constructor(binding: ItemZipCodeBinding, clickHandler: (Any?) -> Unit) : super(binding) {
		itemBinding = binding
		this.clickHandler = clickHandler
		this.viewType = 3
	}

	constructor(binding: ItemStoreBinding, clickHandler: (Any?) -> Unit) : super(binding) {
		itemBinding = binding
		this.clickHandler = clickHandler
		this.viewType = 4
	}

	constructor(binding: ItemTopupUsageBinding, clickHandler: (Any?) -> Unit) : super(binding) {
		itemBinding = binding
		this.clickHandler = clickHandler
		this.viewType = 5
	}

	constructor(binding: ItemWifiNetworkBinding, clickHandler: (Any?) -> Unit) : super(binding) {
		itemBinding = binding
		this.clickHandler = clickHandler
		this.viewType = 6
	}

	constructor(binding: ItemDeviceBinding, clickHandler: (Any?) -> Unit) : super(binding) {
		itemBinding = binding
		this.clickHandler = clickHandler
		this.viewType = 7
	}

	override fun bind(data: BaseItem) {
		when (viewType) {
			0 -> {
				val item = data as PromoItemModel
				// ItemPromoBindingImpl aliases the same PromoBannerBinding class, so this cast
				// matches the type-0 constructor's argument.
				val binding = itemBinding as ItemPromoBindingImpl
				// store the view model and schedule a rebind
				binding.mViewModel = item
				// OR-ing 1L sets bit 0 and leaves the others alone, so a mask of 4 becomes 5; the
				// lock makes the read-modify-write atomic against other code synchronizing on the
				// binding.
				synchronized(binding) {
					binding.mDirtyFlags = binding.mDirtyFlags or 1L
				}
				binding.notifyPropertyChanged(2)
				// requestRebind only schedules the update; executePendingBindings below forces it
				// to run now.
				binding.requestRebind()

				// The listener is replaced on every bind, so a recycled holder reports the newly
				// bound item, not the previous one.
				itemBinding.root.setOnClickListener {
					clickHandler.invoke(item)
				}
				itemBinding.executePendingBindings()
			}
			1 -> {
				val item = data as LabeledField
				val binding = itemBinding as ItemLabeledFieldBinding
				// store the view model and schedule a rebind
				binding.item = item
				synchronized(binding) {
					binding.dirtyFlags = binding.dirtyFlags or 1L
				}
				binding.notifyPropertyChanged(2)
				// invalidateAll marks every binding expression dirty, not just bit 0, before
				// scheduling the rebind.
				binding.invalidateAll()

				itemBinding.root.setOnClickListener {
					clickHandler.invoke(item)
				}
				itemBinding.executePendingBindings()
			}
			2 -> {
				// The item is not stored on the binding for this type; only the click listener
				// changes.
				val item = data as AppPromoItemModel
				itemBinding.root.setOnClickListener {
					clickHandler.invoke(item)
				}
				itemBinding.executePendingBindings()
			}
			3 -> {
				val item = data as ZipCodeItem
				val binding = itemBinding as ItemZipCodeBindingImpl
				// store the view model and schedule a rebind
				binding.mStateModel = item
				synchronized(binding) {
					binding.mDirtyFlags = binding.mDirtyFlags or 1L
				}
				binding.notifyPropertyChanged(2)
				binding.invalidateAll()

				// Clicks are taken from primaryButton alone, not from the whole row.
				itemBinding.primaryButton.setOnClickListener {
					clickHandler.invoke(item)
				}
				itemBinding.executePendingBindings()
			}
			// Type 4 delegates to bindPromoItem, which casts to StoreItem.
			4 -> bindPromoItem(data)
			5 -> {
				val item = data as DataUsageItem
				val topupUsageView = (itemBinding as ItemTopupUsageBinding).usageView
				topupUsageView.setOnInfoClickListener {
					clickHandler.invoke(item)
				}
				// Usage values go straight to the view rather than through a binding variable, so
				// no dirty flag is set for this type.
				topupUsageView.bindUsage(item.label, item.usedAmount, item.totalAmount, item.expiry, null)
				itemBinding.executePendingBindings()
			}
			// Type 6 delegates to bindLoanItem, which casts to WifiNetworkInfo.
			6 -> bindLoanItem(data)
			else -> {
				// Covers type 7, which only the ItemDeviceBinding constructor sets.
				val item = data as DeviceItem
				val binding = itemBinding as ItemDeviceBindingImpl
				// store the view model and schedule a rebind
				binding.mViewModel = item
				synchronized(binding) {
					binding.mDirtyFlags = binding.mDirtyFlags or 1L
				}
				binding.notifyPropertyChanged(2)
				binding.requestRebind()

				itemBinding.root.setOnClickListener {
					clickHandler.invoke(item)
				}
				itemBinding.executePendingBindings()
			}
		}
	}

	/**
	 * Runs the same sequence as the inline branches for WifiNetworkInfo items: store, mark dirty,
	 * invalidate, set listener, execute.
	 */
	private fun bindLoanItem(data: BaseItem) {
		val item = data as WifiNetworkInfo
		val binding = itemBinding as ItemWifiNetworkBinding
		// store the view model and schedule a rebind
		binding.networkInfo = item
		synchronized(binding) {
			binding.dirtyFlags = binding.dirtyFlags or 1L
		}
		binding.notifyPropertyChanged(2)
		binding.invalidateAll()

		itemBinding.root.setOnClickListener {
			clickHandler.invoke(item)
		}
		itemBinding.executePendingBindings()
	}

	private fun bindPromoItem(data: BaseItem) {
		val item = data as StoreItem
		val binding = itemBinding as ItemStoreBindingImpl
		// store the view model and schedule a rebind
		binding.model = item
		synchronized(binding) {
			binding.mDirtyFlags = binding.mDirtyFlags or 1L
		}
		binding.notifyPropertyChanged(2)
		binding.invalidateAll()

		itemBinding.root.setOnClickListener {
			// Passes data rather than the cast item; both refer to the same object.
			clickHandler.invoke(data)
		}
		itemBinding.executePendingBindings()
	}

}
