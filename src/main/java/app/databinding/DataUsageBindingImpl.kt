package app.databinding

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.databinding.ViewDataBinding
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.BR
import com.google.android.material.button.MaterialButton
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import domain.model.UserBalanceType
import presentation.core.NavAction
import presentation.ui.main.PlanNotificationState
import presentation.ui.model.Product
import presentation.ui.view.datausage.DataPromotionView
import presentation.ui.view.datausage.DataState
import presentation.ui.view.datausage.DataUsageView
import presentation.ui.view.datausage.InfoDialogType
import presentation.ui.view.datausage.InternationCallsView
import presentation.ui.view.datausage.PageIndicatorView
import app.binding.BindingAdapters
import app.analytics.EventTracker
import app.ui.datausage.DataUsageItem as Banner
import app.util2.InteropUtils
import domain.interactor.user.PaymentItemType
import main.MainActionRunnable
import presentation.ui.view.datausage.DataUsageModel as DataUsageItem
import callback.ClickHandler
import callback.ClickListener
import callback.ItemChangeListener
import util.Mappers
import app.factory.CallbackBinder
import navigation.NavigationUtils
import app.ui.base.BaseItem
import app.ui.dialog.DialogHelper

/**
 * Binds the data-usage screen layout to its view model. The 88-slot bindings array is cast to
 * typed views, and observables under ids 0–19 mark bits in dirtyFlags. executeBindings turns those
 * bits into view updates, and onClick routes the numbered click sources to view-model actions or
 * navigation. The included drawer layout is held as a second binding that is invalidated, executed
 * and given the lifecycle owner together with this one.
 */
class DataUsageBindingImpl private constructor(
    view: View,
    bindings: Array<Any?>
) : DataUsageBinding(
    null,
    view,
    bindings[6] as ImageView?,
    bindings[16] as TextView?,
    bindings[86] as View?,
    bindings[40] as View?,
    bindings[34] as View?,
    bindings[35] as View?,
    bindings[9] as View?,
    bindings[15] as TextView?,
    bindings[38] as View?,
    bindings[43] as MaterialButton?,
    bindings[37] as View?,
    bindings[3] as View?,
    bindings[42] as MaterialButton?,
    bindings[39] as View?,
    bindings[32] as View?,
    bindings[87] as LinearLayout?,
    bindings[49] as ScrollView?,
    bindings[26] as ConstraintLayout?,
    bindings[64] as RecyclerView?,
    bindings[23] as ConstraintLayout?,
    bindings[22] as DataPromotionView?,
    bindings[17] as ConstraintLayout?,
    bindings[10] as ConstraintLayout?,
    bindings[21] as DataUsageView?,
    bindings[27] as View?,
    bindings[33] as View?,
    bindings[20] as View?,
    bindings[0] as DrawerLayout?,
    bindings[28] as ImageView?,
    bindings[25] as DataPromotionView?,
    bindings[24] as InternationCallsView?,
    bindings[5] as TextView?,
    bindings[12] as TextView?,
    bindings[13] as TextView?,
    bindings[14] as TextView?,
    bindings[7] as TextView?,
    bindings[2] as TextView?,
    bindings[29] as TextView?,
    bindings[30] as TextView?,
    bindings[8] as TextView?,
    bindings[4] as TextView?,
    bindings[44] as NavigationView?,
    bindings[11] as ProgressBar?,
    bindings[57] as TabLayout?,
    bindings[48] as LinearLayout?,
    bindings[18] as RecyclerView?,
    bindings[19] as PageIndicatorView?
), ItemChangeListener, ClickHandler {

    // mapBindings walks the inflated tree and fills an 88-entry array: views with expressions at
    // their own indexes, the included drawer binding at 45, and the views listed in sViewsWithIds
    // at 46–87. The private constructor then casts each slot.
    constructor(view: View) : this(view, ViewDataBinding.mapBindings(null, view, 88, includes, sViewsWithIds))

    // Starts with every bit set, but the init block ends with invalidateAll, which overwrites it
    // with 0x400000 before any binding runs. The low bits (1L shl id for ids 0–19) come from
    // onFieldChange; higher bits are added only inside executeBindings to pick derived branches.
    var dirtyFlags: Long = -1L
    // Views at indexes 1, 31, 36 and 41 are kept here rather than passed to the superclass;
    // f_image carries click id 1, which opens the drawer.
    val f_image: ImageButton
    val f_imageView: ImageView
    val f_imageView2: ImageView
    val f_progress: View
    // Binding of the included drawer_layout, taken from slot 45; the later methods dereference it
    // with !!, so the layout is expected to contain the include.
    val mboundView1: MainScreenBinding?
    val mcallback111: CallbackBinder
    // One listener per click source, each built with this binding and an id that matches an
    // onClick branch, so the view a listener is attached to in executeBindings decides which
    // branch runs.
    val mcallback112: ClickListener
    val mcallback113: ClickListener
    val mcallback114: ClickListener
    val mcallback115: ClickListener
    val mcallback116: ClickListener
    val mcallback117: ClickListener
    val mcallback119: ClickListener
    val mcallback120: ClickListener
    val mcallback121: ClickListener
    val mcallback122: ClickListener
    val mcallback123: ClickListener
    val mcallback124: ClickListener
    val mcallback125: ClickListener
    val mcallback127: ClickListener
    val mcallback128: ClickListener
    val mcallback129: ClickListener
    val mcallback130: ClickListener

    // Clears the tags that mapBindings used to locate each view, so they don't stay on the views.
    init {
        imageView.setTag(null)
        textView.setTag(null)
        secondRowView.setTag(null)
        thirdRowView.setTag(null)
        fourthRowView.setTag(null)
        fifthRowView.setTag(null)
        sectionTitle.setTag(null)
        sectionDivider.setTag(null)
        primaryButton.setTag(null)
        promoRowView.setTag(null)
        usageRowView.setTag(null)
        secondaryButton.setTag(null)
        overlayView.setTag(null)
        progressRowView.setTag(null)
        headerLayout.setTag(null)
        promoLayout.setTag(null)
        promotionView.setTag(null)
        callsLayout.setTag(null)
        dataLayout.setTag(null)
        dataUsageView.setTag(null)
        spacerView.setTag(null)
        spacerTop.setTag(null)
        spacerBottom.setTag(null)
        drawerLayout.setTag(null)
        menuIcon.setTag(null)
        secondPromotionView.setTag(null)
        internationalCallsView.setTag(null)
        headlineText.setTag(null)
        labelText1.setTag(null)
        labelText2.setTag(null)
        labelText3.setTag(null)
        labelText4.setTag(null)
        labelText5.setTag(null)
        labelText6.setTag(null)
        labelText7.setTag(null)
        // These four are cast without a nullable type, so the layout must provide views of these
        // types at indexes 1, 31, 36 and 41.
        this.f_image = bindings[1] as ImageButton
        this.f_image.setTag(null)
        this.f_imageView = bindings[31] as ImageView
        this.f_imageView.setTag(null)
        this.f_imageView2 = bindings[36] as ImageView
        this.f_imageView2.setTag(null)
        this.f_progress = bindings[41] as View
        this.f_progress.setTag(null)
        this.mboundView1 = bindings[45] as MainScreenBinding?
        if (this.mboundView1 != null) {
            setContainedBinding(this.mboundView1)
        }
        labelText8.setTag(null)
        labelText9.setTag(null)
        navigationView.setTag(null)
        progressBar.setTag(null)
        listView.setTag(null)
        pageIndicator.setTag(null)
        // Tags the root with this binding so it can be looked up again from the view.
        this.setRootTag(view)
        // The ids 1–18 given here line up with the branches of handleClick. Id 5 goes to the
        // CallbackBinder, which has no branch there, and onItemChanged is empty.
        this.mcallback111 = CallbackBinder(this, 5)
        this.mcallback121 = ClickListener(this, 17)
        this.mcallback123 = ClickListener(this, 8)
        this.mcallback117 = ClickListener(this, 6)
        this.mcallback114 = ClickListener(this, 9)
        this.mcallback113 = ClickListener(this, 3)
        this.mcallback127 = ClickListener(this, 15)
        this.mcallback128 = ClickListener(this, 2)
        this.mcallback124 = ClickListener(this, 18)
        this.mcallback120 = ClickListener(this, 16)
        this.mcallback116 = ClickListener(this, 4)
        this.mcallback112 = ClickListener(this, 12)
        this.mcallback119 = ClickListener(this, 14)
        this.mcallback129 = ClickListener(this, 1)
        this.mcallback115 = ClickListener(this, 13)
        this.mcallback122 = ClickListener(this, 7)
        this.mcallback125 = ClickListener(this, 10)
        this.mcallback130 = ClickListener(this, 11)
        // Runs after every listener field is assigned, because the first executeBindings pass
        // attaches those listeners under the 0x400000 bit.
        this.invalidateAll()
    }

    // Source ids as attached in executeBindings: 1 f_image, 2 usageRowView, 3 fifthRowView, 4
    // sectionTitle, 6 dataUsageView info, 7 promotionView buy, 8 internationalCallsView see-all, 9
    // internationalCallsView info, 10 secondPromotionView buy, 11 progressRowView, 12
    // thirdRowView, 13 fourthRowView, 14 promoRowView, 15 sectionDivider, 16 overlayView, 17
    // secondaryButton, 18 primaryButton. Each branch reads presenter or viewModel at click time
    // and does nothing while it is null.
    override fun onClick(view: View, sourceId: Int) {
        when (sourceId) {
            1 -> {
                val presenter = this.presenter
                if (presenter != null) {
                    // presenter.wrapped must be a DrawerLayout; any other type makes this click
                    // throw ClassCastException.
                    val drawer = presenter.wrapped as DrawerLayout
                    // Opens the start drawer (gravity 8388611); a layout without one throws
                    // IllegalArgumentException instead of ignoring the click.
                    drawer.openDrawer(GravityCompat.START)
                }
            }
            // Navigates first and then runs the drawer close action if one is set, so the drawer
            // shuts behind the profile screen; branch 15 does the same for rewards.
            2 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.MAIN_TO_MY_PROFILE)
                    val drawerCloseAction = viewModel.drawerCloseAction
                    if (drawerCloseAction != null) {
                        drawerCloseAction.run()
                    }
                }
            }
            3 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.openAddTopUps()
                }
            }
            4 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.refresh()
                }
            }
            6 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    logging.AppLog.debug(arrayOf<Any?>())
                    // Only UNLIMITED and AVAILABLE balances have an info dialog. Any other type,
                    // or a missing activity context, makes the click do nothing, and the "Plan
                    // Info" event is tracked only when the dialog is actually shown.
                    val infoDialogType = when (viewModel.userBalanceType) {
                        UserBalanceType.UNLIMITED -> InfoDialogType.UNLIMITED_DATA_INFO
                        UserBalanceType.AVAILABLE -> InfoDialogType.LIMITED_DATA_INFO
                        else -> null
                    }
                    val context = viewModel.activityContext
                    if (infoDialogType != null && context != null) {
                        viewModel.dialogHelper.showInfoDialog(context, infoDialogType, MainActionRunnable(viewModel, 1))
                        EventTracker.trackDialog("Plan Info")
                    }
                }
            }
            // Branches 7, 10 and 12 all end in openChangePlan; only 7 writes a debug log first.
            7 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    logging.AppLog.debug(arrayOf<Any?>())
                    viewModel.openChangePlan()
                }
            }
            // Opens a fixed address through the ACTION_OPEN_LINK route, passed in the bundle under
            // the "URL" key.
            8 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    NavigationUtils.navigateWithArgs(
                        viewModel.navigationProcessor,
                        NavAction.ACTION_OPEN_LINK,
                        NavigationUtils.bundleOf(Pair("URL", "https://www.mobile-carrier.example/ILD"))
                    )
                }
            }
            // Unlike branch 6, the dialog type here is fixed, so only the activity context is
            // checked.
            9 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val context = viewModel.activityContext
                    if (context != null) {
                        viewModel.dialogHelper.showInfoDialog(context, InfoDialogType.ILD_DEFAULT, MainActionRunnable(viewModel, 0))
                        EventTracker.trackDialog("Free international calls")
                    }
                }
            }
            10 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.openChangePlan()
                }
            }
            // Calls onChangePlanClick, a separate entry point from the openChangePlan used by 7,
            // 10 and 12.
            11 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.onChangePlanClick()
                }
            }
            12 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.openChangePlan()
                }
            }
            // canProceed gates the device purchase; when it is false the click is ignored
            // entirely, including the drawer close. The checkout item goes into the bundle as it
            // is, even when null.
            13 -> {
                val viewModel = this.viewModel
                if (viewModel != null && viewModel.canProceed) {
                    val navigator = viewModel.navigationProcessor
                    val action = NavAction.MAIN_TO_BUY_DEVICE
                    val checkoutItem = viewModel.checkoutItem
                    NavigationUtils.navigateWithArgs(navigator, action, NavigationUtils.bundleOf(Pair("CHECKOUT_ITEM", checkoutItem)))
                    val drawerCloseAction = viewModel.drawerCloseAction
                    if (drawerCloseAction != null) {
                        drawerCloseAction.run()
                    }
                }
            }
            // routeByPermission picks the destination itself; the binding passes nothing.
            14 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    viewModel.routeByPermission()
                }
            }
            15 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.MAIN_TO_REWARDS)
                    val drawerCloseAction = viewModel.drawerCloseAction
                    if (drawerCloseAction != null) {
                        drawerCloseAction.run()
                    }
                }
            }
            // The "additional_resources" event is logged after the navigate call returns.
            16 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    NavigationUtils.navigate(viewModel.navigationProcessor, NavAction.MAIN_TO_APP_PROMOTION)
                    viewModel.analyticsLogger.logEvent("additional_resources")
                }
            }
            17 -> {
                val viewModel = this.viewModel
                if (viewModel != null) {
                    val context = viewModel.activityContext
                    val notice = viewModel.promo
                    // The promo dialog needs both a context and a promo. If either is null, the
                    // click does nothing.
                    if (context != null && notice != null) {
                        viewModel.dialogHelper.showDialog(
                            context, notice.name, notice.description, true,
                            R.string.home_promo_sign_up, null, MainActionRunnable(viewModel, 2)
                        )
                    }
                }
            }
            // Also gated by canProceed. Before navigating, the checkout item's product is rebuilt
            // from planInfo: with a plan it becomes a PLAN product carrying the name, id,
            // formatted price, raw price as a double, the Mappers ratio and only the
            // PaymentItemType entries of its payment methods; with no plan it is reset to null. A
            // null checkout item skips this step but still navigates.
            18 -> {
                val viewModel = this.viewModel
                if (viewModel != null && viewModel.canProceed) {
                    val item = viewModel.checkoutItem
                    if (item != null) {
                        var product: Product? = null
                        val plan = viewModel.planInfo
                        if (plan != null) {
                            val price = plan.price
                            product = Product(
                                plan.name, Product.ProductItemType.PLAN, plan.id,
                                Mappers.formatPrice(price).toString(), price.toDouble(), Mappers.calculateRatio(plan),
                                plan.paymentMethods.filterIsInstance<PaymentItemType>()
                            )
                        }
                        item.product = product
                    }
                    // planName is read from the observable at click time, not from the value
                    // cached by executeBindings, so the bundle carries the current name.
                    val userPlan = viewModel.planName.get()
                    val checkoutItem = viewModel.checkoutItem
                    val bundle = NavigationUtils.bundleOf(Pair("USER_PLAN", userPlan), Pair("CHECKOUT_ITEM", checkoutItem))
                    NavigationUtils.navigateWithArgs(viewModel.navigationProcessor, NavAction.MAIN_TO_CHECKOUT, bundle)
                }
            }
            else -> {
            }
        }
    }

    // Item change events from the list need no handling here.
    override fun onItemChanged(item: BaseItem) {
    }

    // Public, so that the fragment that sets viewModel and presenter can schedule the rebind.
    public override fun requestRebind() {
        super.requestRebind()
    }

    // Reads every dirty value first, derives the combined visibilities, then writes to views, so
    // each view is set at most once per pass from one snapshot of the flags.
    override fun executeBindings() {
        // Takes and clears the flags under the lock; a field that changes while views are being
        // written sets fresh bits and leads to another pass instead of being lost.
        var dirty = synchronized(this) {
            val flags = this.dirtyFlags
            this.dirtyFlags = 0L
            flags
        }
        val viewModel = this.viewModel
        var renewVisible = false
        var planActive = false
        var planInactive = false
        var dataVisibility = View.VISIBLE
        var promotions: LiveData<Array<Banner>>? = null
        var dataState: DataState? = null
        var planTitle: String? = null
        var promoEnabled = false
        var callsVisible = false
        var planTitleColor = 0
        var secondaryDataState: DataState? = null
        var balanceText: Spannable? = null
        var purchaseVisibility = View.VISIBLE
        var dataUsage: DataUsageItem? = null
        var detailsVisibility = View.VISIBLE
        var headerText: String? = null
        var badgeVisible = false
        var internationalField: ObservableBoolean? = null
        var ildText: String? = null
        var internationalVisible = false
        var planNotification: PlanNotificationState? = null
        // The outer mask 0x6fffff covers bits 0–19, one per observed id, plus 0x200000 and
        // 0x400000; each inner mask is one field's bit plus those two. Example: planName changing
        // sets bit 1 through onFieldChange, so only the 0x600001 block reruns and only
        // labelText9's text is rewritten, whereas invalidateAll's 0x400000 makes every block run.
        if ((dirty and 0x6fffffL) != 0L) {
            if ((dirty and 0x600001L) != 0L) {
                val field = viewModel?.planName
                updateRegistration(0, field)
                planTitle = field?.get()
            }
            if ((dirty and 0x600002L) != 0L) {
                val field = viewModel?.hasRenewalOffer
                updateRegistration(1, field)
                // safeUnbox turns a null Boolean into false, so a missing field hides the renewal
                // image and headline.
                renewVisible = ViewDataBinding.safeUnbox(field?.get())
            }
            if ((dirty and 0x600004L) != 0L) {
                val field = viewModel?.planColor
                updateRegistration(2, field)
                val colorRes = field?.get() ?: 0
                planTitleColor = root.context.getColor(colorRes)
            }
            if ((dirty and 0x600008L) != 0L) {
                val field = viewModel?.daysLeftText
                updateRegistration(3, field)
                balanceText = field?.get()
            }
            // Besides errorVisible's own bit 0x20, the mask holds 0x10 (freeCallsEnabled, id 4)
            // and 0x2000 (loading, id 13), so a change to any of the three re-reads errorVisible
            // and recomputes the calls section below.
            if ((dirty and 0x602030L) != 0L) {
                val field = viewModel?.errorVisible
                updateRegistration(5, field)
                planActive = field?.get() ?: false
                // Marks the branch taken: 0x400000000 when planActive is true, 0x200000000 when
                // false.
                if ((dirty and 0x602020L) != 0L) {
                    dirty = dirty or if (planActive) 17179869184L else 8589934592L
                }
                planInactive = !planActive
                // Adds 0x40000000 when planActive is false, otherwise 0x20000000; together with
                // 0x200000000 this lets the block after this one read loading only for an inactive
                // plan.
                if ((dirty and 0x602030L) != 0L) {
                    dirty = dirty or if (!planActive) 0x40000000L else 0x20000000L
                }
            }
            if ((dirty and 0x600040L) != 0L) {
                val field = viewModel?.dataUsage
                updateRegistration(6, field)
                dataUsage = field?.get()
            }
            if ((dirty and 0x600080L) != 0L) {
                val field = viewModel?.planNotification
                updateRegistration(7, field)
                planNotification = field?.get()
            }
            val detailsDirty = dirty and 0x600100L
            if (detailsDirty != 0L) {
                val field = viewModel?.hasRemainingData
                updateRegistration(8, field)
                val visible = ViewDataBinding.safeUnbox(field?.get())
                if (detailsDirty != 0L) {
                    dirty = dirty or if (visible) 268435456L else 134217728L
                }
                // hasRemainingData false hides headerLayout and spacerView with GONE, so they take
                // no space.
                detailsVisibility = if (!visible) View.GONE else View.VISIBLE
            }
            if ((dirty and 0x600200L) != 0L) {
                val field = viewModel?.permissionGranted
                updateRegistration(9, field)
                // The badge image shows when permissionGranted is false or the field is absent.
                badgeVisible = !(field?.get() ?: false)
            }
            if ((dirty and 0x600400L) != 0L) {
                val field = viewModel?.secondaryBalanceText
                updateRegistration(10, field)
                ildText = field?.get()
            }
            if ((dirty and 0x600800L) != 0L) {
                val field = viewModel?.hasPromo
                updateRegistration(11, field)
                promoEnabled = field?.get() ?: false
            }
            val dataDirty = dirty and 0x601000L
            if (dataDirty != 0L) {
                val field = viewModel?.dataVisible
                updateRegistration(12, field)
                val visible = ViewDataBinding.safeUnbox(field?.get())
                // dataVisible true gives VISIBLE to spacerBottom, listView and pageIndicator;
                // false gives GONE.
                dataVisibility = if (visible) View.VISIBLE else View.GONE
                dirty = if (dataDirty != 0L) dirty or (if (visible) 67108864L else 33554432L) else dirty
            }
            // Reads loading when its own bit or a full-invalidate bit is dirty; the block after
            // this one reads it again for the calls section.
            if ((dirty and 0x602000L) != 0L) {
                internationalField = viewModel?.loading
                updateRegistration(13, internationalField)
                internationalVisible = internationalField?.get() ?: false
            }
            if ((dirty and 0x604000L) != 0L) {
                val field = viewModel?.hasPositiveBalance
                updateRegistration(14, field)
                callsVisible = ViewDataBinding.safeUnbox(field?.get())
            }
            if ((dirty and 0x608000L) != 0L) {
                val field = viewModel?.dataState
                updateRegistration(15, field)
                dataState = field?.get()
            }
            if ((dirty and 0x610000L) != 0L) {
                val field = viewModel?.secondaryDataState
                updateRegistration(16, field)
                secondaryDataState = field?.get()
            }
            val purchaseDirty = dirty and 0x620000L
            if (purchaseDirty != 0L) {
                val field = viewModel?.canChangePlan
                updateRegistration(17, field)
                val visible = ViewDataBinding.safeUnbox(field?.get())
                if (purchaseDirty != 0L) {
                    dirty = dirty or if (visible) 68719476736L else 34359738368L
                }
                // One flag, whether the plan may be changed, drives the visibility of six views
                // below, the whole plan action group, whatever its notice (renewal, upgrade, opt-in).
                purchaseVisibility = if (!visible) View.GONE else View.VISIBLE
            }
            if ((dirty and 0x640000L) != 0L) {
                val field = viewModel?.accountName
                updateRegistration(18, field)
                headerText = field?.get()
            }
            if ((dirty and 0x680000L) != 0L) {
                // Registered as LiveData under id 19, so its changes reach onFieldChange only
                // while a lifecycle owner is set.
                promotions = viewModel?.promotions
                updateLiveDataRegistration(19, promotions)
                if (promotions != null) {
                    val items = promotions.value
                }
            }
        }
        // callsSectionVisible ends true only when errorVisible and loading are both false. Trace:
        // errorVisible false adds 0x200000000 and 0x40000000, so this block reads loading and
        // negates it; errorVisible true adds neither bit and the value stays false.
        var callsSectionVisible: Boolean
        if ((dirty and 0x240000000L) != 0L) {
            if (viewModel != null) {
                internationalField = viewModel.loading
            }
            updateRegistration(13, internationalField)
            if (internationalField != null) {
                internationalVisible = internationalField.get()
            }
            callsSectionVisible = if ((dirty and 0x40000000L) != 0L) !internationalVisible else false
        } else {
            callsSectionVisible = false
        }
        // An active plan forces the section hidden; the result is then recorded as bits
        // 0x101000000 (visible) or 0x80800000 (hidden) for the free-calls read that follows.
        val sectionDirty = dirty and 0x602030L
        if (sectionDirty != 0L) {
            if (!planInactive) {
                callsSectionVisible = false
            }
            if (sectionDirty != 0L) {
                dirty = dirty or if (callsSectionVisible) 0x101000000L else 0x80800000L
            }
        } else {
            callsSectionVisible = false
        }
        val usageDirty = dirty and 0x602020L
        // dataLayout shows when the plan is active or loading is true. Example: errorVisible false
        // with loading true shows it; both false hides it.
        val usageVisible = if (usageDirty != 0L) (if (planActive) true else internationalVisible) else false
        var freeCallsEnabled: Boolean
        val freeCallsDisabled: Boolean
        // freeCallsEnabled (id 4) is read only when the section was found visible, and
        // freeCallsDisabled is its negation under the 0x100000000 bit.
        if ((dirty and 0x101000000L) != 0L) {
            val field = viewModel?.freeCallsEnabled
            updateRegistration(4, field)
            freeCallsEnabled = field?.get() ?: false
            freeCallsDisabled = if ((dirty and 0x100000000L) != 0L) !freeCallsEnabled else false
        } else {
            freeCallsEnabled = false
            freeCallsDisabled = false
        }
        val callsPromotionDirty = dirty and 0x602030L
        val callsPromotionVisible: Boolean
        if (callsPromotionDirty != 0L) {
            // promoLayout and callsLayout are mutually exclusive. With the section
            // visible and freeCallsEnabled = true, only promoLayout shows; with false, only
            // callsLayout shows. With the section hidden, both are hidden.
            if (!callsSectionVisible) {
                freeCallsEnabled = false
            }
            callsPromotionVisible = if (!callsSectionVisible) false else freeCallsDisabled
        } else {
            freeCallsEnabled = false
            callsPromotionVisible = false
        }
        // The renewal image and headline share one flag and always change together.
        if ((dirty and 0x600002L) != 0L) {
            BindingAdapters.setVisible(imageView, renewVisible)
            BindingAdapters.setVisible(headlineText, renewVisible)
        }
        if ((dirty and 0x640000L) != 0L) {
            BindingAdapters.setText(textView, headerText)
        }
        // hasPositiveBalance shows secondRowView and primaryButton together; primaryButton carries
        // click id 18, the checkout.
        if ((dirty and 0x604000L) != 0L) {
            BindingAdapters.setVisible(secondRowView, callsVisible)
            BindingAdapters.setVisible(primaryButton, callsVisible)
        }
        // In this code only invalidateAll sets 0x400000, so listeners are attached on the first
        // pass after construction and after each full invalidation, never on a plain field change.
        if ((dirty and 0x400000L) != 0L) {
            thirdRowView.setOnClickListener(this.mcallback112)
            fourthRowView.setOnClickListener(this.mcallback115)
            fifthRowView.setOnClickListener(this.mcallback113)
            sectionTitle.setOnClickListener(this.mcallback116)
            sectionDivider.setOnClickListener(this.mcallback127)
            primaryButton.setOnClickListener(this.mcallback124)
            promoRowView.setOnClickListener(this.mcallback119)
            usageRowView.setOnClickListener(this.mcallback128)
            secondaryButton.setOnClickListener(this.mcallback121)
            overlayView.setOnClickListener(this.mcallback120)
            progressRowView.setOnClickListener(this.mcallback130)
            promotionView.setOnBuyClickListener(this.mcallback122)
            dataUsageView.setOnInfoClickListener(this.mcallback117)
            secondPromotionView.setOnBuyClickListener(this.mcallback125)
            internationalCallsView.setSeeAllClickListener(this.mcallback123)
            internationalCallsView.setOnInfoClickListener(this.mcallback114)
            this.f_image.setOnClickListener(this.mcallback129)
            InteropUtils.setRecyclerListener(listView, this.mcallback111)
        }
        // The plan-active flag drives three views; sectionTitle also carries click id 4, the
        // refresh.
        if ((dirty and 0x600020L) != 0L) {
            BindingAdapters.setVisible(sectionTitle, planActive)
            BindingAdapters.setVisible(labelText2, planActive)
            BindingAdapters.setVisible(labelText3, planActive)
        }
        // hasPromo shows secondaryButton, which carries the promo dialog (click id 17), together
        // with f_progress.
        if ((dirty and 0x600800L) != 0L) {
            BindingAdapters.setVisible(secondaryButton, promoEnabled)
            BindingAdapters.setVisible(this.f_progress, promoEnabled)
        }
        if ((dirty and 0x620000L) != 0L) {
            progressRowView.visibility = purchaseVisibility
            spacerTop.visibility = purchaseVisibility
            menuIcon.visibility = purchaseVisibility
            labelText6.visibility = purchaseVisibility
            labelText7.visibility = purchaseVisibility
            this.f_imageView.visibility = purchaseVisibility
        }
        if ((dirty and 0x600100L) != 0L) {
            headerLayout.visibility = detailsVisibility
            spacerView.visibility = detailsVisibility
        }
        if (callsPromotionDirty != 0L) {
            BindingAdapters.setVisible(promoLayout, freeCallsEnabled)
            BindingAdapters.setVisible(callsLayout, callsPromotionVisible)
        }
        if ((dirty and 0x608000L) != 0L) {
            promotionView.setDataState(dataState!!)
        }
        // usageDirty uses the same mask as the planActive branch, so dataLayout is reapplied
        // whenever errorVisible or loading changes.
        if (usageDirty != 0L) {
            BindingAdapters.setVisible(dataLayout, usageVisible)
        }
        if ((dirty and 0x600040L) != 0L) {
            dataUsageView.setDataUsage(dataUsage!!)
        }
        if ((dirty and 0x601000L) != 0L) {
            spacerBottom.visibility = dataVisibility
            listView.visibility = dataVisibility
            pageIndicator.visibility = dataVisibility
        }
        if ((dirty and 0x610000L) != 0L) {
            secondPromotionView.setDataState(secondaryDataState!!)
        }
        if ((dirty and 0x602000L) != 0L) {
            BindingAdapters.setVisible(labelText1, internationalVisible)
            BindingAdapters.setVisible(progressBar, internationalVisible)
        }
        if ((dirty and 0x600080L) != 0L) {
            // Each notice state gets its own color, string and tinted icon; CHANGE_PLAN reuses the
            // upgrade icon in its own color. SRC_IN keeps the icon's shape and paints it entirely
            // in the notice color.
            val label = labelText4
            var text = ""
            val textColor: Int?
            val icon: Drawable?
            when (planNotification!!) {
                PlanNotificationState.RENEWAL -> {
                    val color = label.context.getColor(R.color.plan_notice_renewal)
                    textColor = color
                    text = label.resources.getString(R.string.plan_notice_renewal)
                    val drawable = label.resources.getDrawable(R.drawable.ic_plan_notice_renewal, null)
                    drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN))
                    icon = drawable
                }
                PlanNotificationState.UPGRADE -> {
                    val color = label.context.getColor(R.color.plan_notice_upgrade)
                    textColor = color
                    text = label.resources.getString(R.string.plan_notice_upgrade)
                    val drawable = label.resources.getDrawable(R.drawable.ic_plan_notice_upgrade, null)
                    drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN))
                    icon = drawable
                }
                PlanNotificationState.CHANGE_PLAN -> {
                    val color = label.context.getColor(R.color.plan_notice_change_plan)
                    textColor = color
                    text = label.resources.getString(R.string.plan_notice_change_plan)
                    val drawable = label.resources.getDrawable(R.drawable.ic_plan_notice_upgrade, null)
                    drawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN))
                    icon = drawable
                }
                // EXPIRED and DEFAULT clear the text and icon but leave the label's previous text
                // color, since setTextColor is skipped for a null color.
                PlanNotificationState.EXPIRED, PlanNotificationState.DEFAULT -> {
                    textColor = null
                    icon = null
                }
            }
            label.text = text
            if (textColor != null) {
                label.setTextColor(textColor)
            }
            // A null icon removes any start drawable left from an earlier notice state.
            label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        }
        if ((dirty and 0x600400L) != 0L) {
            BindingAdapters.setText(labelText5, ildText)
        }
        if ((dirty and 0x600200L) != 0L) {
            BindingAdapters.setVisible(this.f_imageView2, badgeVisible)
        }
        if ((dirty and 0x600008L) != 0L) {
            BindingAdapters.setText(labelText8, balanceText)
        }
        // Title text and title color have separate bits, so labelText9's text and color update
        // independently.
        if ((dirty and 0x600001L) != 0L) {
            BindingAdapters.setText(labelText9, planTitle)
        }
        if ((dirty and 0x600004L) != 0L) {
            labelText9.setTextColor(planTitleColor)
        }
        // The LiveData object itself is handed to the list, not its current value.
        if ((dirty and 0x680000L) != 0L) {
            if (promotions != null) InteropUtils.setRecyclerData(listView, promotions)
        }
        // Runs the pending bindings of the included drawer layout
        // The included binding defers itself through requestRebind if it is already executing.
        ViewDataBinding.executeBindingsOn(this.mboundView1!!)
    }

    // Still pending if this binding has dirty bits or the included drawer binding has its own; the
    // lock covers only this binding's flags.
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true
            }
        }
        if (this.mboundView1!!.hasPendingBindings()) {
            return true
        }
        return false
    }

    // Replaces the flags rather than OR-ing: 0x400000 alone suffices because every mask in
    // executeBindings includes it, so all blocks run, the one-time listener setup among them. The
    // drawer binding is invalidated as well before the rebind is requested.
    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 4194304L
        }
        this.mboundView1!!.invalidateAll()
        this.requestRebind()
    }

    // Maps each observable id n to bit 1L shl n (id 12 gives 4096, id 19 gives 524288) and returns
    // true so a rebind follows. Notifications naming a single property, not BR._all, return false
    // and mark nothing; ids outside 0–19 also return false. The casts of sender only check the
    // observable's type.
    override fun onFieldChange(localFieldId: Int, sender: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 1L
                }
                return true
            }
            1 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 2L
                }
                return true
            }
            2 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 4L
                }
                return true
            }
            3 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 8L
                }
                return true
            }
            4 -> {
                sender as ObservableBoolean?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 16L
                }
                return true
            }
            5 -> {
                sender as ObservableBoolean?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 32L
                }
                return true
            }
            6 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 64L
                }
                return true
            }
            7 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 128L
                }
                return true
            }
            8 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 256L
                }
                return true
            }
            9 -> {
                sender as ObservableBoolean?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 512L
                }
                return true
            }
            10 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 1024L
                }
                return true
            }
            11 -> {
                sender as ObservableBoolean?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 2048L
                }
                return true
            }
            12 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 4096L
                }
                return true
            }
            13 -> {
                sender as ObservableBoolean?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 8192L
                }
                return true
            }
            14 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 16384L
                }
                return true
            }
            15 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 32768L
                }
                return true
            }
            16 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 65536L
                }
                return true
            }
            17 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 131072L
                }
                return true
            }
            18 -> {
                sender as ObservableField<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 262144L
                }
                return true
            }
            19 -> {
                sender as LiveData<*>?
                if (fieldId != BR._all) {
                    return false
                }
                synchronized(this) {
                    this.dirtyFlags = this.dirtyFlags or 524288L
                }
                return true
            }
            else -> return false
        }
    }

    // The included binding gets the same owner, so any LiveData it observes follows this screen's
    // lifecycle.
    override fun setLifecycleOwner(lifecycleOwner: LifecycleOwner?) {
        super.setLifecycleOwner(lifecycleOwner)
        this.mboundView1!!.setLifecycleOwner(lifecycleOwner)
    }

    // Under parent index 44, the NavigationView slot, the drawer_layout include is declared with
    // its binding at index 45. sViewsWithIds puts id-only views at 46–87; the constructor passes
    // some of them (48, 49, 57, 64, 86, 87) to the superclass.
    companion object {
        // Included drawer layout and the ids of views bound without expressions
        private val includes: ViewDataBinding.IncludedLayouts = ViewDataBinding.IncludedLayouts(88)
        @JvmField
        val sViewsWithIds: SparseIntArray

        init {
            (includes.layouts as Array<Array<String>?>)[44] = arrayOf("drawer_layout")
            (includes.indexes as Array<IntArray?>)[44] = intArrayOf(45)
            (includes.layoutIds as Array<IntArray?>)[44] = intArrayOf(R.layout.drawer_layout)
            sViewsWithIds = SparseIntArray().apply {
                put(R.id.fragment_main_v46, 46)
                put(R.id.fragment_app_promotion_v5, 47)
                put(R.id.fragment_app_promotion_v6, 48)
                put(R.id.fragment_main_v49, 49)
                put(R.id.fragment_autopay_v8, 50)
                put(R.id.fragment_autopay_v9, 51)
                put(R.id.fragment_main_v52, 52)
                put(R.id.fragment_main_v53, 53)
                put(R.id.fragment_main_v54, 54)
                put(R.id.fragment_main_v55, 55)
                put(R.id.fragment_main_v56, 56)
                put(R.id.fragment_main_v57, 57)
                put(R.id.fragment_main_v58, 58)
                put(R.id.fragment_main_v59, 59)
                put(R.id.fragment_main_v60, 60)
                put(R.id.fragment_main_v61, 61)
                put(R.id.fragment_main_v62, 62)
                put(R.id.fragment_main_v63, 63)
                put(R.id.fragment_main_v64, 64)
                put(R.id.fragment_main_v65, 65)
                put(R.id.fragment_main_v66, 66)
                put(R.id.fragment_main_v67, 67)
                put(R.id.fragment_main_v68, 68)
                put(R.id.fragment_main_v69, 69)
                put(R.id.fragment_main_v70, 70)
                put(R.id.fragment_main_v71, 71)
                put(R.id.fragment_main_v72, 72)
                put(R.id.fragment_main_v73, 73)
                put(R.id.fragment_main_v74, 74)
                put(R.id.fragment_main_v75, 75)
                put(R.id.fragment_main_v76, 76)
                put(R.id.fragment_main_v77, 77)
                put(R.id.fragment_main_v78, 78)
                put(R.id.fragment_main_v79, 79)
                put(R.id.fragment_main_v80, 80)
                put(R.id.fragment_main_v81, 81)
                put(R.id.fragment_main_v82, 82)
                put(R.id.fragment_main_v83, 83)
                put(R.id.fragment_main_v84, 84)
                put(R.id.fragment_main_v85, 85)
                put(R.id.fragment_main_v86, 86)
                put(R.id.fragment_main_v87, 87)
            }
        }
    }
}
