/*
 * Binds a reward screen layout to its view model and turns clicks into reward actions. Views are
 * found once through mapBindings. Listeners carrying event ids 1–7 send every click to onClick,
 * which reads the current viewModel to navigate, refresh, or open a rules or referral dialog. Five
 * view model observables each set one dirty bit through onFieldChange. executeBindings snapshots
 * and clears the bits under the lock, registers the observables it reads again, and updates only
 * the views whose bits are set.
 */
package app.databinding

import android.text.Html
import android.text.Spanned
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import app.BR
import app.R
import app.analytics.EventTracker
import callback.ClickHandler
import callback.ClickListener
import app.listener.ViewClickAction
import navigation.NavigationUtils
import app.offerwall.MenuAction
import app.binding.BindingAdapters
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.ironsource.mediationsdk.IronSource
import presentation.core.NavAction
import ui.callbacks.DialogClickHandler

/**
 * Slots of the bindings array are passed to the base class as its views; each cast throws if the
 * layout puts another view type in that slot.
 */
class RewardBinding private constructor(
    view: View, bindings: Array<Any?>
) : ExtendedPlayerBindingBase(
    null, view, bindings[6] as View,
    bindings[7] as View, bindings[9] as MaterialButton, bindings[5] as View,
    bindings[0] as ConstraintLayout, bindings[8] as ProgressBar, bindings[11] as LinearLayout,
    bindings[4] as TextView
), ClickHandler {

    // Dirty bits: 0x1..0x10 view-model observables, 0x80 full rebind
    var dirtyFlags: Long = -1L
    val closeButton: ImageButton
    val helpButton: ImageButton
    val storeButton: ImageButton
    /**
     * Each listener carries the event id that onClick switches on; executeBindings attaches them
     * to views only when bit 0x80 is set.
     */
    val rewardedVideoListener: ClickListener = ClickListener(this, 4)
    val closeListener: ClickListener = ClickListener(this, 1)
    val offerListener: ClickListener = ClickListener(this, 5)
    val historyListener: ClickListener = ClickListener(this, 2)
    val accountListener: ClickListener = ClickListener(this, 6)
    val navigateStoreListener: ClickListener = ClickListener(this, 3)
    val storeClickListener: ClickListener = ClickListener(this, 7)

    /**
     * mapBindings fills a 33-slot array, and viewIdIndices places views found by id at slots
     * 10–32.
     */
    constructor(view: View) : this(
        view, ViewDataBinding.mapBindings(null, 
            view, 33, null, viewIdIndices
        )
    )

    /**
     * Clearing the view tags after lookup and setting the root tag ties this binding to the view.
     * invalidateAll then marks a full rebind, so the first executeBindings attaches the listeners
     * and reads every observable.
     */
    init {
        topDivider.tag = null
        bottomDivider.tag = null
        actionButton.tag = null
        overlayView.tag = null
        rootLayout.tag = null
        closeButton = bindings[1] as ImageButton
        closeButton.tag = null
        helpButton = bindings[2] as ImageButton
        helpButton.tag = null
        storeButton = bindings[3] as ImageButton
        storeButton.tag = null
        progressBar.tag = null
        timeView.tag = null
        setRootTag(view)
        invalidateAll()
    }

    /**
     * Event ids follow the listener fields: 1 closeButton, 2 helpButton, 3 storeButton, 4
     * overlayView, 5 topDivider, 6 bottomDivider, 7 actionButton. Every case except 1 does nothing
     * while viewModel is null.
     */
    override fun onClick(view: View, eventId: Int) {
        when (eventId) {
            1 -> navigator?.flush()
            // The refresh is skipped while isLoading is true, so taps during a load start no
            // second refresh.
            2 -> viewModel?.let { if (!it.isLoading.get()) it.refreshProfile() }
            3 -> viewModel?.let { NavigationUtils.navigate(it.navigator, NavAction.REWARD_TO_REWARD_HISTORY) }
            4 -> viewModel?.let { rewardViewModel ->
                if (IronSource.isRewardedVideoAvailable()) {
                    rewardViewModel.activity?.let { context ->
                        val dialogs = rewardViewModel.dialogs
                        val onConfirm = MenuAction(rewardViewModel, 1)
                        val dialog = BottomSheetDialog(context)
                        // The sheet is stored on the dialogs helper before it is shown.
                        dialogs.dialog = dialog
                        val layout = (context.getSystemService("layout_inflater") as LayoutInflater)
                            .inflate(R.layout.dialog_reward_rules, null)
                        // The sheet button gets a ViewClickAction holding the dialog and
                        // MenuAction 1. The !! here and on the text view throws if the inflated
                        // layout lacks that id.
                        layout.findViewById<View>(R.id.sheet_action_button)!!.setOnClickListener(ViewClickAction(16, dialog, onConfirm))
                        // This flags overload of Html.fromHtml needs API level 24.
                        val rules: Spanned = Html.fromHtml(context.getString(R.string.reward_video_rules), Html.FROM_HTML_MODE_COMPACT)
                        layout.findViewById<TextView>(R.id.fragment_autopay_v12)!!.text = rules
                        dialog.setContentView(layout)
                        dialog.show()
                        EventTracker.trackScreen("Rewarded Video Interstitial")
                    }
                } else {
                    // No video ready: only logged
                    IronSource.isRewardedVideoAvailable()
                    logging.AppLog.debug(arrayOf<Any>())
                }
            }
            // offerAvailable holds a nullable value, so only an explicit true logs the selection
            // and shows the placement content.
            5 -> viewModel?.let { if (it.offerAvailable.get() == true) {
                it.analytics.logSelectItem("offer")
                it.placement?.showContent()
            } }
            6 -> viewModel?.let {
                // The referral dialog opens only when referralPending is exactly true and an
                // activity is present.
                if (it.referralPending.get() == true) {
                    it.activity?.let { context ->
                        val dialogs = it.dialogs
                        val onConfirm = MenuAction(it, 0)
                        val builder = MaterialAlertDialogBuilder(context)
                        builder.setTitle(context.getString(R.string.accountRefer))
                        builder.setMessage(context.getString(R.string.referLabel))
                        builder.setCancelable(true)
                        val positiveText = context.getString(R.string.buttonState_bronze)
                        val positiveListener = DialogClickHandler(onConfirm, 8)
                        builder.setPositiveButton(positiveText, positiveListener)
                        val negativeText = context.getString(R.string.dialog_dismiss)
                        val negativeListener = DialogClickHandler(dialogs, 2)
                        builder.setNegativeButton(negativeText, negativeListener)
                        // The shown dialog replaces the helper's dialog. The positive button runs
                        // MenuAction 0 and the negative one acts on dialogs.
                        dialogs.dialog = builder.show()
                    }
                }
            }
            7 -> viewModel?.let { NavigationUtils.navigate(it.navigator, NavAction.REWARD_TO_STORE) }
        }
    }

    override fun executeBindings() {
        var flags: Long
        // Copying and zeroing the bits under the lock means a change that arrives while views
        // update sets fresh bits for the next pass and is not wiped.
        synchronized(this) {
            flags = dirtyFlags
            dirtyFlags = 0L
        }
        val profileViewModel = viewModel
        // These defaults apply when viewModel is null: safeUnbox(null) is false, so each flag
        // below becomes true and its view is shown selected.
        var referralNotPending = false
        var offerUnavailable = false
        var rewardUnavailable = false
        var progressVisibility = View.VISIBLE
        var balance: String? = null
        // 223 is 0xDF: the five field bits plus 0x40 and 0x80. Each inner mask is its own bit plus
        // 0x40 and 0x80, e.g. 193 = 0x80 | 0x40 | 0x1. A full rebind therefore reads every
        // observable, while one field change reads only its own.
        if (flags and 223L != 0L) {
            if (flags and 193L != 0L) {
                val rewardAvailable = profileViewModel?.rewardAvailable
                // Registration ids 0–4 match dirty bits 0x1–0x10 and the cases in onFieldChange(). Registering
                // null when there is no view model drops the old listener.
                updateRegistration(0, rewardAvailable)
                rewardUnavailable = !ViewDataBinding.safeUnbox(rewardAvailable?.get())
            }
            if (flags and 194L != 0L) {
                val offerAvailable = profileViewModel?.offerAvailable
                updateRegistration(1, offerAvailable)
                offerUnavailable = !ViewDataBinding.safeUnbox(offerAvailable?.get())
            }
            if (flags and 196L != 0L) {
                val referralPending = profileViewModel?.referralPending
                updateRegistration(2, referralPending)
                referralNotPending = !ViewDataBinding.safeUnbox(referralPending?.get())
            }
            // 200 = 0x80 | 0x40 | 0x8, the isLoading bit.
            val loadingFlags = flags and 200L
            if (loadingFlags != 0L) {
                val isLoading = profileViewModel?.isLoading
                updateRegistration(3, isLoading)
                // A null isLoading counts as not loading and gives INVISIBLE. The view is written
                // only under this same mask, so the VISIBLE default never reaches it.
                val loading = isLoading?.get() ?: false
                if (loadingFlags != 0L) flags = flags or if (loading) 512L else 256L
                progressVisibility = if (!loading) View.INVISIBLE else View.VISIBLE
            }
            if (flags and 208L != 0L) {
                val balanceField = profileViewModel?.balance
                updateRegistration(4, balanceField)
                // The cast throws if balance holds a non-String value; null passes through to
                // bindText.
                balance = balanceField?.get() as String?
            }
        }
        // Listeners are attached only on a full rebind, since the listener objects never change.
        if (flags and 128L != 0L) {
            topDivider.setOnClickListener(offerListener)
            bottomDivider.setOnClickListener(accountListener)
            actionButton.setOnClickListener(storeClickListener)
            overlayView.setOnClickListener(rewardedVideoListener)
            closeButton.setOnClickListener(closeListener)
            helpButton.setOnClickListener(historyListener)
            storeButton.setOnClickListener(navigateStoreListener)
        }
        // Selection is the inverse of each observable; e.g. offerAvailable true gives
        // offerUnavailable false, so topDivider is not selected.
        if (flags and 194L != 0L) topDivider.isSelected = offerUnavailable
        if (flags and 196L != 0L) bottomDivider.isSelected = referralNotPending
        if (flags and 193L != 0L) overlayView.isSelected = rewardUnavailable
        if (flags and 200L != 0L) progressBar.visibility = progressVisibility
        if (flags and 208L != 0L) BindingAdapters.bindText(timeView, balance)
    }


    /**
     * Any set bit, including the initial -1, counts as pending.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return dirtyFlags != 0x0L
        }
    }

    /**
     * This assigns rather than ORs, leaving 0x80 alone; every mask in executeBindings includes
     * 0x80, so every branch runs.
     */
    override fun invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x80L
        }
        requestRebind()
    }

    /**
     * localFieldId is the id given to updateRegistration in executeBindings; ids outside 0–4
     * return false.
     */
    override fun onFieldChange(localFieldId: Int, observable: Any?, fieldId: Int): Boolean =
        when (localFieldId) {
            0 -> onChangeViewModelRewardAvailable((observable as ObservableField<*>?), fieldId)
            1 -> onChangeViewModelOfferAvailable((observable as ObservableField<*>?), fieldId)
            2 -> onChangeViewModelReferralPending((observable as ObservableField<*>?), fieldId)
            3 -> onChangeViewModelIsLoading((observable as ObservableBoolean?), fieldId)
            4 -> onChangeViewModelBalance((observable as ObservableField<*>?), fieldId)
            else -> false
        }

    /**
     * Only BR._all changes set the bit. Returning true lets ViewDataBinding schedule a rebind; any
     * other field id is ignored.
     */
    private fun onChangeViewModelRewardAvailable(observable: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x1L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelOfferAvailable(observable: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x2L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelReferralPending(observable: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x4L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelIsLoading(observable: ObservableBoolean?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x8L
            }
            return true
        }
        return false
    }

    private fun onChangeViewModelBalance(observable: ObservableField<*>?, fieldId: Int): Boolean {
        if (fieldId == BR._all) {
            synchronized(this) {
                dirtyFlags = dirtyFlags or 0x10L
            }
            return true
        }
        return false
    }

    companion object {
        /**
         * Maps layout view ids to their slots in the 33-entry bindings array filled by
         * mapBindings.
         */
        @JvmField
        val viewIdIndices = SparseIntArray().apply {
            put(R.id.title_layout, 10)
            put(R.id.title_view, 11)
            put(R.id.card_actionButton, 12)
            put(R.id.card_text, 13)
            put(R.id.card_title, 14)
            put(R.id.countDownBar, 15)
            put(R.id.countDownLayout, 16)
            put(R.id.countDown_barLayout, 17)
            put(R.id.countDown_text, 18)
            put(R.id.countDown_timeView, 19)
            put(R.id.countDown_titleView, 20)
            put(R.id.activeOverlay, 21)
            put(R.id.card_image, 22)
            put(R.id.card_statsLayout, 23)
            put(R.id.actionContainer, 24)
            put(R.id.action_container, 25)
            put(R.id.cardDivider, 26)
            put(R.id.card_divider, 27)
            put(R.id.card_statsDivider, 28)
            put(R.id.screenLayout, 29)
            put(R.id.webAlert, 30)
            put(R.id.title_content, 31)
            put(R.id.card_content, 32)
        }
    }
}
