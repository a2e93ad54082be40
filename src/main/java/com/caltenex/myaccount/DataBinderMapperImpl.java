/*
 * Turns a layout resource id and an inflated view into a data-binding object for one of 52
 * layouts. getDataBinder first maps the resource id to a small constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the view's plain tag against the exact string for that
 * layout before building anything, so a view from the wrong layout throws instead of reaching the
 * casts. Some cases only call a one-argument binding constructor; the rest map child views, set
 * every dirty bit, clear tags, store the binding under R.id.dataBinding and call invalidateAll, in
 * that order. getLayoutId works the other way by scanning LayoutTags, and collectDependencies
 * names one more mapper.
 */
package com.caltenex.myaccount;

import app.binding.lookup.LayoutTags;

import app.databinding.BaseBinding;

import app.databinding.CheckoutSummaryBindingImpl;
import app.databinding.WifiSpotItemBinding;
import app.databinding.ViewPagerBinding;
import app.databinding.WebPageBindingImpl;
import app.databinding.DotsPagerBindingImpl;
import app.databinding.LoginBindingImpl;
import app.databinding.PromoBannerBinding;
import app.databinding.LoginFormBindingImpl;
import app.databinding.SignUpFormBindingImpl;
import app.databinding.PromoDetailBinding;
import app.databinding.ToggleItemBinding;
import app.databinding.DataUsageBindingImpl;
import app.databinding.NetworkItemBinding;
import app.databinding.InfoItemBinding;
import app.databinding.ProfileFragmentBinding;
import app.databinding.SectionBinding;
import app.databinding.SettingsRowBinding;
import app.databinding.SettingsSwitchBindingImpl;
import app.databinding.CardActionsBinding;
import app.databinding.PortinFormBinding;
import app.databinding.CheckableItemBinding;
import app.databinding.EditorFormBinding;
import app.databinding.SpannedTextBinding;
import app.databinding.DetailTextBinding;
import app.databinding.TransferFinalBinding;
import app.databinding.NumberTransferStatusBindingImpl;
import app.databinding.InfoItemBinding2;
import app.databinding.TopupUsageBinding;
import app.databinding.PayInCashBinding;
import app.databinding.BottomActionsBindingImpl;
import app.databinding.HeaderBinding;
import app.databinding.PermissionDialogBinding;
import app.databinding.DetailsBinding;
import app.databinding.TextFormatBinding;
import app.databinding.StatusViewBinding;
import app.databinding.AccountSectionBinding;
import app.databinding.MainScreenBinding;
import app.databinding.TopUpsBindingImpl;
import app.databinding.LinkItemBinding;
import app.databinding.RedeemTopupBindingImpl;
import app.databinding.PlayerControlBinding;
import app.databinding.AutopayBinding;
import app.databinding.RewardBinding;
import app.databinding.PlaylistBinding;
import app.databinding.MediaItemBinding;
import app.databinding.PlanSelectionBinding;
import app.databinding.AccountSettingsBindingImpl;
import app.databinding.ListScreenBindingImpl;
import app.databinding.ContactDetailBinding;
import app.databinding.WebViewBinding2;
import app.databinding.StoreBinding;
import app.databinding.FaqBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;

import presentation.ui.view.datausage.TopupUsageView;

/**
 * Maps layout resource ids to binding objects for the layouts of this module. getDataBinder turns one
 * inflated view into its binding after checking that the view's tag names the expected layout.
 * getLayoutId goes from a layout tag back to an id through LayoutTags.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The layout constants start at 1 because SparseIntArray.get returns 0 for a missing key, and
   * the getDataBinder methods treat 0 as "not a layout of this mapper". Each value must stay unique. It is used
   * both as a lookup value and as a case label, so renumbering one means changing both places.
   */
  private static final int LAYOUT_DIALOGUPDATEEMAIL = 1;

  private static final int LAYOUT_DIALOGUPDATEPASSWORD = 2;

  private static final int LAYOUT_DIALOGUPDATEZIPCODE = 3;

  private static final int LAYOUT_DRAWERLAYOUT = 4;

  private static final int LAYOUT_FRAGMENTAPPPROMOTION = 5;

  private static final int LAYOUT_FRAGMENTAPPSETTINGS = 6;

  private static final int LAYOUT_FRAGMENTAUTOPAY = 7;

  private static final int LAYOUT_FRAGMENTBUYDEVICE = 8;

  private static final int LAYOUT_FRAGMENTCHANGEPLAN = 9;

  private static final int LAYOUT_FRAGMENTCHECKOUT = 10;

  private static final int LAYOUT_FRAGMENTCREDITCARDBQ = 11;

  private static final int LAYOUT_FRAGMENTFAQ = 12;

  private static final int LAYOUT_FRAGMENTHOTSPOT = 13;

  private static final int LAYOUT_FRAGMENTINITIALPERMISSIONRATIONALE = 14;

  /**
   * The constants, the puts in the static block and the switch cases all follow the alphabetical
   * order of the layout names. Nothing in the code depends on that order, but it lets a missing
   * entry be spotted by reading the three lists side by side.
   */
  private static final int LAYOUT_FRAGMENTLOGIN = 15;

  private static final int LAYOUT_FRAGMENTLOGINSTEP2 = 16;

  private static final int LAYOUT_FRAGMENTLOGINSTEP3 = 17;

  private static final int LAYOUT_FRAGMENTMAIN = 18;

  private static final int LAYOUT_FRAGMENTMYPROFILE = 19;

  private static final int LAYOUT_FRAGMENTNUMBERTRANSFER = 20;

  private static final int LAYOUT_FRAGMENTNUMBERTRANSFERCONFIRMATION = 21;

  private static final int LAYOUT_FRAGMENTNUMBERTRANSFERFINAL = 22;

  private static final int LAYOUT_FRAGMENTNUMBERTRANSFERSTATUS = 23;

  private static final int LAYOUT_FRAGMENTPAYINCASH = 24;

  private static final int LAYOUT_FRAGMENTPERMISSIONRATIONALE = 25;

  private static final int LAYOUT_FRAGMENTPURCHASEHISTORY = 26;

  private static final int LAYOUT_FRAGMENTPURCHASETOPUPS = 27;

  private static final int LAYOUT_FRAGMENTREDEEMTOPUP = 28;

  private static final int LAYOUT_FRAGMENTRENEW = 29;

  private static final int LAYOUT_FRAGMENTREWARD = 30;

  private static final int LAYOUT_FRAGMENTREWARDHISTORY = 31;

  private static final int LAYOUT_FRAGMENTSIGNUPINITIAL = 32;

  private static final int LAYOUT_FRAGMENTSIGNUPVERIFY = 33;

  private static final int LAYOUT_FRAGMENTSTORE = 34;

  private static final int LAYOUT_FRAGMENTTOPUPSDETAILS = 35;

  private static final int LAYOUT_FRAGMENTWEBVIEW = 36;

  private static final int LAYOUT_FRAGMENTWELCOME = 37;

  private static final int LAYOUT_ITEMAPPPROMOTION = 38;

  private static final int LAYOUT_ITEMDEVICE = 39;

  private static final int LAYOUT_ITEMFAQ = 40;

  private static final int LAYOUT_ITEMHOTSPOT = 41;

  private static final int LAYOUT_ITEMLOCATION = 42;

  private static final int LAYOUT_ITEMOTHERLOCATIONHEADER = 43;

  private static final int LAYOUT_ITEMPAYMENT = 44;

  private static final int LAYOUT_ITEMPERMISSIONRATIONALE = 45;

  private static final int LAYOUT_ITEMPLAN = 46;

  private static final int LAYOUT_ITEMPURCHASEHISTORY = 47;

  private static final int LAYOUT_ITEMREWARDHISTORY = 48;

  private static final int LAYOUT_ITEMSTORE = 49;

  private static final int LAYOUT_ITEMTOPUPUSAGE = 50;

  private static final int LAYOUT_ITEMWELCOME = 51;

  /**
   * A new layout would take 53 here. It would also need a matching put and case, because the value
   * is used in both places.
   */
  private static final int LAYOUT_ITEMZIPHEADER = 52;

  /**
   * The capacity of 52 matches the 52 entries put below and the highest constant. It is only an
   * initial size, so adding an entry without raising it still works. Each new layout needs a new
   * constant, a put here and a case in getDataBinder.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(52);

  static {
    // Each key is a layout resource id that callers pass as layoutId, and its value selects the
    // case in getDataBinder. A layout missing from this block is never turned into a binding here, even if a
    // case for it exists below, because the switch is only reached for positive lookup values.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update_email, LAYOUT_DIALOGUPDATEEMAIL);
    // Example: getDataBinder(component, view, R.layout.dialog_update_password) reads 2 from this
    // entry, which selects case LAYOUT_DIALOGUPDATEPASSWORD. Putting the same resource id twice
    // keeps only the later value, because SparseIntArray.put replaces an existing key.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update_password, LAYOUT_DIALOGUPDATEPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_update_zip_code, LAYOUT_DIALOGUPDATEZIPCODE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.drawer_layout, LAYOUT_DRAWERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_promotion, LAYOUT_FRAGMENTAPPPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_app_settings, LAYOUT_FRAGMENTAPPSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_autopay, LAYOUT_FRAGMENTAUTOPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_buy_device, LAYOUT_FRAGMENTBUYDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_change_plan, LAYOUT_FRAGMENTCHANGEPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_checkout, LAYOUT_FRAGMENTCHECKOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_credit_card_bq, LAYOUT_FRAGMENTCREDITCARDBQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_faq, LAYOUT_FRAGMENTFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_hotspot, LAYOUT_FRAGMENTHOTSPOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_initial_permission_rationale, LAYOUT_FRAGMENTINITIALPERMISSIONRATIONALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_step2, LAYOUT_FRAGMENTLOGINSTEP2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login_step3, LAYOUT_FRAGMENTLOGINSTEP3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_profile, LAYOUT_FRAGMENTMYPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_number_transfer, LAYOUT_FRAGMENTNUMBERTRANSFER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_number_transfer_confirmation, LAYOUT_FRAGMENTNUMBERTRANSFERCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_number_transfer_final, LAYOUT_FRAGMENTNUMBERTRANSFERFINAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_number_transfer_status, LAYOUT_FRAGMENTNUMBERTRANSFERSTATUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pay_in_cash, LAYOUT_FRAGMENTPAYINCASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_permission_rationale, LAYOUT_FRAGMENTPERMISSIONRATIONALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_purchase_history, LAYOUT_FRAGMENTPURCHASEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_purchase_top_ups, LAYOUT_FRAGMENTPURCHASETOPUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_redeem_topup, LAYOUT_FRAGMENTREDEEMTOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_renew, LAYOUT_FRAGMENTRENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reward, LAYOUT_FRAGMENTREWARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_reward_history, LAYOUT_FRAGMENTREWARDHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signup_initial, LAYOUT_FRAGMENTSIGNUPINITIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signup_verify, LAYOUT_FRAGMENTSIGNUPVERIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_store, LAYOUT_FRAGMENTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_top_ups_details, LAYOUT_FRAGMENTTOPUPSDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_web_view, LAYOUT_FRAGMENTWEBVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_welcome, LAYOUT_FRAGMENTWELCOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_app_promotion, LAYOUT_ITEMAPPPROMOTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_device, LAYOUT_ITEMDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_faq, LAYOUT_ITEMFAQ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hotspot, LAYOUT_ITEMHOTSPOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_location, LAYOUT_ITEMLOCATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_other_location_header, LAYOUT_ITEMOTHERLOCATIONHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_payment, LAYOUT_ITEMPAYMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_permission_rationale, LAYOUT_ITEMPERMISSIONRATIONALE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plan, LAYOUT_ITEMPLAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_purchase_history, LAYOUT_ITEMPURCHASEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_reward_history, LAYOUT_ITEMREWARDHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_store, LAYOUT_ITEMSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_topup_usage, LAYOUT_ITEMTOPUPUSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_welcome, LAYOUT_ITEMWELCOME);
    // A put whose constant had no case below would pass the positive test in getDataBinder. It
    // would still go through the null-tag check and then fall out of the switch to the final
    // return null, without matching any tag string.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_zip_header, LAYOUT_ITEMZIPHEADER);
  }

  /**
   * Returns a new list on each call, holding one mapper from the androidx baseAdapters library.
   * Layouts handled by that mapper are not in INTERNAL_LAYOUT_ID_LOOKUP, so this mapper alone
   * returns null for them; listing it here lets a caller that follows dependencies reach it.
   */
  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the single mapper added next. Because the list is built fresh each time, a
    // caller that changes it does not affect later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Returns the binding for view, or null when layoutId is not one of this mapper's layouts. For a
   * known layout it throws RuntimeException if the view has no plain tag, and
   * IllegalArgumentException if the tag is not the exact string for that layout. component is not
   * read by any case; each constructor that takes a component slot is given null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: for R.layout.fragment_faq this returns 12, while for an id that was never put it
    // returns 0, the SparseIntArray default.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layoutId that was never put into the lookup yields 0 and skips everything, so getDataBinder returns
    // null instead of throwing. Only ids listed in the static block reach the tag checks.
    if(localizedLayoutId > 0) {
      // The plain tag is read once and used by whichever case is chosen. It is separate from the
      // keyed tag stored later under R.id.dataBinding, so storing the binding under that key does
      // not change the value compared here.
      final Object tag = view.getTag();
      // This check comes before the switch, so an untagged view throws for every known layout,
      // before any case compares strings.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case calls equals on the string literal, so the tag is never dereferenced. Any other
      // value, including a tag that is not a String, goes to that case's IllegalArgumentException.
      switch(localizedLayoutId) {
        case  LAYOUT_DIALOGUPDATEEMAIL: {
          if ("layout/dialog_update_email_0".equals(tag)) {
            // The result is read at indexes 0 to 3, one below the count passed in, with index 0
            // cast to the root ConstraintLayout. If the array were shorter than the highest index
            // read, the access would throw ArrayIndexOutOfBoundsException, so the count and the
            // indexes must change together.
            Object[] bindings = BaseBinding.mapViews(view, 4, HeaderBinding.sViewsWithIds);
            TextView emailHint = (TextView) bindings[3];
            EditText emailInput = (EditText) bindings[2];
            TextView emailLabel = (TextView) bindings[1];
            // Only null, the root view and 0 are passed. The children read from the array above
            // are not handed to the constructor.
            HeaderBinding binding = new HeaderBinding(null, view, 0);
            // -1L sets all 64 bits of the dirty-flag word, which marks every bound value as
            // needing an update. The later invalidateAll call then requests the first refresh once
            // the binding is fully set up.
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // The binding is stored under the R.id.dataBinding key only after its flags are set.
            // Anything that reads that key from the view therefore finds a binding whose state is
            // already initialised.
            view.setTag(R.id.dataBinding, binding);
            // invalidateAll is called last, after the binding can be reached from the view through
            // its keyed tag.
            binding.invalidateAll();
            return binding;
          }
          // Reached only when the lookup matched dialog_update_email but the view's tag did not.
          // The message includes the received tag, which shows which layout the view actually came
          // from.
          throw new IllegalArgumentException("The tag for dialog_update_email is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPDATEPASSWORD: {
          if ("layout/dialog_update_password_0".equals(tag)) {
            // Ten slots: index 0 is the root, and 1 to 9 are three label, input and hint triples,
            // in the order current (1, 2, 3), new (4, 5, 6) and confirm (7, 8, 9).
            Object[] bindings = BaseBinding.mapViews(view, 10, DetailsBinding.sViewsWithIds);
            TextView confirmHint = (TextView) bindings[9];
            TextView currentHint = (TextView) bindings[3];
            TextView newHint = (TextView) bindings[6];
            EditText confirmInput = (EditText) bindings[8];
            EditText currentInput = (EditText) bindings[2];
            EditText newInput = (EditText) bindings[5];
            TextView confirmLabel = (TextView) bindings[7];
            TextView currentLabel = (TextView) bindings[1];
            TextView newLabel = (TextView) bindings[4];
            // Gets the same argument shape as the other dialog cases: null, the root view and 0. A
            // change to this constructor's parameters has to be mirrored here.
            DetailsBinding binding = new DetailsBinding(null, view, 0);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for dialog_update_password is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUPDATEZIPCODE: {
          if ("layout/dialog_update_zip_code_0".equals(tag)) {
            // Three slots: root at 0, label at 1 and input at 2, the same label-then-input order
            // used in the other two dialogs.
            Object[] bindings = BaseBinding.mapViews(view, 3, StatusViewBinding.sViewsWithIds);
            EditText zipInput = (EditText) bindings[2];
            TextView zipLabel = (TextView) bindings[1];
            StatusViewBinding binding = new StatusViewBinding(null, view, 0);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for dialog_update_zip_code is invalid. Received: " + tag);
        }
        case  LAYOUT_DRAWERLAYOUT: {
          if ("layout/drawer_layout_0".equals(tag)) {
            // For the cases that only call a one-argument constructor, this method does no array
            // mapping, flag setting, tag clearing or keyed-tag storage. None of those steps happen
            // here for these layouts.
            return new MainScreenBinding(view);
          }
          throw new IllegalArgumentException("The tag for drawer_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPPROMOTION: {
          if ("layout/fragment_app_promotion_0".equals(tag)) {
            return new LinkItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_promotion is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAPPSETTINGS: {
          if ("layout/fragment_app_settings_0".equals(tag)) {
            return new SettingsSwitchBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_app_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAUTOPAY: {
          if ("layout/fragment_autopay_0".equals(tag)) {
            return new AutopayBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_autopay is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBUYDEVICE: {
          if ("layout/fragment_buy_device_0".equals(tag)) {
            return new PlaylistBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_buy_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHANGEPLAN: {
          if ("layout/fragment_change_plan_0".equals(tag)) {
            return new PlanSelectionBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_change_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKOUT: {
          if ("layout/fragment_checkout_0".equals(tag)) {
            return new ListScreenBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_checkout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCREDITCARDBQ: {
          if ("layout/fragment_credit_card_bq_0".equals(tag)) {
            return new WebViewBinding2(view);
          }
          throw new IllegalArgumentException("The tag for fragment_credit_card_bq is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFAQ: {
          if ("layout/fragment_faq_0".equals(tag)) {
            return new FaqBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOTSPOT: {
          if ("layout/fragment_hotspot_0".equals(tag)) {
            return new WifiSpotItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_hotspot is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINITIALPERMISSIONRATIONALE: {
          if ("layout/fragment_initial_permission_rationale_0".equals(tag)) {
            // Here the third argument is null instead of a table taken from a binding class. The
            // result is read only at index 0 (root) and index 1 (pager).
            Object[] bindings = BaseBinding.mapViews(view, 2, null);
            ViewPager2 pager = (ViewPager2) bindings[1];
            // The pager goes into the constructor, and its tag is then cleared through
            // binding.viewPager. That step relies on the constructor storing the pager in that
            // field.
            ViewPagerBinding binding = new ViewPagerBinding(null, view, pager);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            binding.viewPager.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_initial_permission_rationale is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new LoginBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSTEP2: {
          if ("layout/fragment_login_step2_0".equals(tag)) {
            return new LoginFormBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_step2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGINSTEP3: {
          if ("layout/fragment_login_step3_0".equals(tag)) {
            return new SignUpFormBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_login_step3 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new DataUsageBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYPROFILE: {
          if ("layout/fragment_my_profile_0".equals(tag)) {
            return new ProfileFragmentBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNUMBERTRANSFER: {
          if ("layout/fragment_number_transfer_0".equals(tag)) {
            return new PortinFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_number_transfer is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNUMBERTRANSFERCONFIRMATION: {
          if ("layout/fragment_number_transfer_confirmation_0".equals(tag)) {
            return new EditorFormBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_number_transfer_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNUMBERTRANSFERFINAL: {
          if ("layout/fragment_number_transfer_final_0".equals(tag)) {
            return new TransferFinalBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_number_transfer_final is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNUMBERTRANSFERSTATUS: {
          if ("layout/fragment_number_transfer_status_0".equals(tag)) {
            return new NumberTransferStatusBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_number_transfer_status is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPAYINCASH: {
          if ("layout/fragment_pay_in_cash_0".equals(tag)) {
            return new PayInCashBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_pay_in_cash is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPERMISSIONRATIONALE: {
          if ("layout/fragment_permission_rationale_0".equals(tag)) {
            return new PermissionDialogBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_permission_rationale is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPURCHASEHISTORY: {
          if ("layout/fragment_purchase_history_0".equals(tag)) {
            return new AccountSectionBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_purchase_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPURCHASETOPUPS: {
          if ("layout/fragment_purchase_top_ups_0".equals(tag)) {
            return new TopUpsBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_purchase_top_ups is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREDEEMTOPUP: {
          if ("layout/fragment_redeem_topup_0".equals(tag)) {
            return new RedeemTopupBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_redeem_topup is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRENEW: {
          if ("layout/fragment_renew_0".equals(tag)) {
            return new PlayerControlBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_renew is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREWARD: {
          if ("layout/fragment_reward_0".equals(tag)) {
            return new RewardBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_reward is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREWARDHISTORY: {
          if ("layout/fragment_reward_history_0".equals(tag)) {
            return new MediaItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_reward_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUPINITIAL: {
          if ("layout/fragment_signup_initial_0".equals(tag)) {
            return new AccountSettingsBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup_initial is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUPVERIFY: {
          if ("layout/fragment_signup_verify_0".equals(tag)) {
            return new ContactDetailBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup_verify is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTORE: {
          if ("layout/fragment_store_0".equals(tag)) {
            return new StoreBinding(view);
          }
          throw new IllegalArgumentException("The tag for fragment_store is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOPUPSDETAILS: {
          if ("layout/fragment_top_ups_details_0".equals(tag)) {
            return new CheckoutSummaryBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_top_ups_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEBVIEW: {
          if ("layout/fragment_web_view_0".equals(tag)) {
            return new WebPageBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for fragment_web_view is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWELCOME: {
          if ("layout/fragment_welcome_0".equals(tag)) {
            // Three slots: root at 0, pager at 1 and dots indicator at 2. The constructor takes
            // the indicator before the pager, which is the reverse of their index order.
            Object[] bindings = BaseBinding.mapViews(view, 3, DotsPagerBindingImpl.sViewIdMap);
            WormDotsIndicator indicator = (WormDotsIndicator) bindings[2];
            ViewPager2 pager = (ViewPager2) bindings[1];
            DotsPagerBindingImpl binding = new DotsPagerBindingImpl(null, view, indicator, pager);
            binding.mDirtyFlags = -1L;
            ((ConstraintLayout) bindings[0]).setTag(null);
            // Only the pager's tag is cleared through the binding; the indicator's tag is left as
            // it is.
            binding.pager.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for fragment_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAPPPROMOTION: {
          if ("layout/item_app_promotion_0".equals(tag)) {
            // Seven slots. The binding receives image, title, actionIcon and container, taken from
            // indexes 1, 2, 3 and 0. Only those four views have their tags cleared, while the card
            // at 4, content layout at 5 and guideline at 6 keep theirs.
            Object[] bindings = BaseBinding.mapViews(view, 7, PromoBannerBinding.sViewsWithIds);
            CardView card = (CardView) bindings[4];
            Guideline guideline = (Guideline) bindings[6];
            ConstraintLayout content = (ConstraintLayout) bindings[5];
            ImageView image = (ImageView) bindings[1];
            TextView title = (TextView) bindings[2];
            ImageView actionIcon = (ImageView) bindings[3];
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            PromoBannerBinding binding = new PromoBannerBinding(null, view, image, title, actionIcon, container);
            binding.mDirtyFlags = -1L;
            binding.image.setTag(null);
            binding.title.setTag(null);
            binding.actionIcon.setTag(null);
            binding.container.setTag(null);
            // attach the binding to its root view
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_app_promotion is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMDEVICE: {
          if ("layout/item_device_0".equals(tag)) {
            // Same seven-slot shape as item_app_promotion, with a subtitle TextView at index 3
            // where that layout has an action icon. Again only the views at indexes 0 to 3 go into
            // the binding and have their tags cleared.
            Object[] bindings = BaseBinding.mapViews(view, 7, PromoDetailBinding.sViewsWithIds);
            CardView card = (CardView) bindings[4];
            Guideline guideline = (Guideline) bindings[6];
            ConstraintLayout content = (ConstraintLayout) bindings[5];
            ImageView image = (ImageView) bindings[1];
            TextView title = (TextView) bindings[2];
            TextView subtitle = (TextView) bindings[3];
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            PromoDetailBinding binding = new PromoDetailBinding(null, view, image, title, subtitle, container);
            binding.mDirtyFlags = -1L;
            binding.image.setTag(null);
            binding.title.setTag(null);
            binding.subtitle.setTag(null);
            binding.container.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_device is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFAQ: {
          if ("layout/item_faq_0".equals(tag)) {
            return new ToggleItemBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_faq is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTSPOT: {
          if ("layout/item_hotspot_0".equals(tag)) {
            // Six slots read with no id table: container 0, icon 1, name 2, detailText 3,
            // extraText 4, statusIcon 5. The constructor order is detailText, statusIcon,
            // extraText, icon, container, name, which differs from index order, so arguments must
            // be matched by parameter position.
            Object[] bindings = BaseBinding.mapViews(view, 6, null);
            TextView detailText = (TextView) bindings[3];
            ImageView statusIcon = (ImageView) bindings[5];
            TextView extraText = (TextView) bindings[4];
            ImageView icon = (ImageView) bindings[1];
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            TextView name = (TextView) bindings[2];
            NetworkItemBinding binding = new NetworkItemBinding(null, view, detailText, statusIcon, extraText, icon, container, name);
            // This binding is reached through setDirtyFlags and getters instead of fields, so the
            // all-bits flag and tag clearing go through those accessors. Six getters are called,
            // one for each view passed to the constructor.
            binding.setDirtyFlags(-1L);
            binding.getTitleText().setTag(null);
            binding.getIndicatorIcon().setTag(null);
            binding.getSubtitleText().setTag(null);
            binding.getCategoryIcon().setTag(null);
            binding.getRootLayout().setTag(null);
            binding.getDetailText().setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_hotspot is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOCATION: {
          if ("layout/item_location_0".equals(tag)) {
            // Four slots: container 0, nameText 1, addressText 2, distanceText 3. The constructor
            // takes the root view first and null last, and the three texts in the order address,
            // distance, name. Tags are then cleared through the fields titleText, subtitleText,
            // valueText and rootLayout.
            Object[] bindings = BaseBinding.mapViews(view, 4, null);
            TextView addressText = (TextView) bindings[2];
            TextView distanceText = (TextView) bindings[3];
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            TextView nameText = (TextView) bindings[1];
            InfoItemBinding binding = new InfoItemBinding(view, addressText, distanceText, nameText, container, null);
            binding.dirtyFlags = -1L;
            binding.titleText.setTag(null);
            binding.subtitleText.setTag(null);
            binding.valueText.setTag(null);
            binding.rootLayout.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_location is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMOTHERLOCATIONHEADER: {
          if ("layout/item_other_location_header_0".equals(tag)) {
            // Six slots: container 0, guideline 1, icon 2, title 3, subtitle 4, trailing icon 5.
            // Only the container is passed to SectionBinding, so only rootLayout's tag is cleared
            // and the other five views keep whatever tag they had.
            Object[] bindings = BaseBinding.mapViews(view, 6, SectionBinding.childIndexById);
            ImageView trailingIcon = (ImageView) bindings[5];
            TextView subtitle = (TextView) bindings[4];
            Guideline guideline = (Guideline) bindings[1];
            ImageView icon = (ImageView) bindings[2];
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            TextView title = (TextView) bindings[3];
            SectionBinding binding = new SectionBinding(null, view, container);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_other_location_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPAYMENT: {
          if ("layout/item_payment_0".equals(tag)) {
            return new SettingsRowBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_payment is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPERMISSIONRATIONALE: {
          if ("layout/item_permission_rationale_0".equals(tag)) {
            return new CardActionsBinding(view);
          }
          throw new IllegalArgumentException("The tag for item_permission_rationale is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLAN: {
          if ("layout/item_plan_0".equals(tag)) {
            // Five slots: container 0, titleText 1, detailText 2, radioButton 3, overlay
            // FrameLayout 4. The constructor takes detailText before titleText. Four views have
            // their tags cleared, and the overlay is not one of them.
            Object[] bindings = BaseBinding.mapViews(view, 5, CheckableItemBinding.childIndexById);
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            TextView detailText = (TextView) bindings[2];
            TextView titleText = (TextView) bindings[1];
            RadioButton radioButton = (RadioButton) bindings[3];
            FrameLayout overlay = (FrameLayout) bindings[4];
            CheckableItemBinding binding = new CheckableItemBinding(null, view, container, detailText, titleText, radioButton);
            binding.dirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.titleText.setTag(null);
            binding.subtitleText.setTag(null);
            binding.radioButton.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_plan is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPURCHASEHISTORY: {
          if ("layout/item_purchase_history_0".equals(tag)) {
            // Four slots: container 0, title 1, date 2, amount 3. The constructor takes the root
            // view first and null last, with the texts in the order amount, date, title, then the
            // container.
            Object[] bindings = BaseBinding.mapViews(view, 4, null);
            TextView amountText = (TextView) bindings[3];
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            TextView dateText = (TextView) bindings[2];
            TextView titleText = (TextView) bindings[1];
            SpannedTextBinding binding = new SpannedTextBinding(view, amountText, dateText, titleText, container, null);
            binding.dirtyFlags = -1L;
            binding.titleView.setTag(null);
            binding.subtitleView.setTag(null);
            binding.detailView.setTag(null);
            binding.rootLayout.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_purchase_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMREWARDHISTORY: {
          if ("layout/item_reward_history_0".equals(tag)) {
            // Same four-slot shape as item_purchase_history, but here the constructor takes title,
            // date and points in index order 1, 2, 3.
            Object[] bindings = BaseBinding.mapViews(view, 4, null);
            TextView titleText = (TextView) bindings[1];
            TextView dateText = (TextView) bindings[2];
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            TextView pointsText = (TextView) bindings[3];
            DetailTextBinding binding = new DetailTextBinding(view, titleText, dateText, pointsText, container, null);
            binding.dirtyFlags = -1L;
            binding.titleView.setTag(null);
            binding.subtitleView.setTag(null);
            binding.detailView.setTag(null);
            binding.rootLayout.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_reward_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSTORE: {
          if ("layout/item_store_0".equals(tag)) {
            // Four slots: container 0, name 1, price 2, and a plain View divider at 3. The divider
            // is the only one not passed to InfoItemBinding2, so three tags are cleared.
            Object[] bindings = BaseBinding.mapViews(view, 4, InfoItemBinding2.sViewsWithIds);
            View divider = (View) bindings[3];
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            TextView nameText = (TextView) bindings[1];
            TextView priceText = (TextView) bindings[2];
            InfoItemBinding2 binding = new InfoItemBinding2(null, view, container, nameText, priceText);
            binding.mDirtyFlags = -1L;
            binding.rootLayout.setTag(null);
            binding.titleView.setTag(null);
            binding.subtitleView.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_store is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTOPUPUSAGE: {
          if ("layout/item_topup_usage_0".equals(tag)) {
            // With a count of 1, the result is read only at index 0, the slot that holds the root
            // in the other cases, and cast to TopupUsageView. A root of any other class makes this
            // cast throw ClassCastException.
            TopupUsageView usageView = (TopupUsageView) BaseBinding.mapViews(view, 1, null)[0];
            TopupUsageBinding binding = new TopupUsageBinding(null, view, usageView);
            binding.mDirtyFlags = -1L;
            binding.usageView.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_topup_usage is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWELCOME: {
          if ("layout/item_welcome_0".equals(tag)) {
            return new BottomActionsBindingImpl(view);
          }
          throw new IllegalArgumentException("The tag for item_welcome is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMZIPHEADER: {
          if ("layout/item_zip_header_0".equals(tag)) {
            // Six slots: container 0, titleText 1, guideline 2, icon 3, subtitleText 4, button 5.
            // The binding takes the button, title and container, and only titleText and
            // footerLayout have their tags cleared here.
            Object[] bindings = BaseBinding.mapViews(view, 6, TextFormatBinding.sViewsWithIds);
            MaterialButton button = (MaterialButton) bindings[5];
            TextView titleText = (TextView) bindings[1];
            Guideline guideline = (Guideline) bindings[2];
            ImageView icon = (ImageView) bindings[3];
            ConstraintLayout container = (ConstraintLayout) bindings[0];
            TextView subtitleText = (TextView) bindings[4];
            TextFormatBinding binding = new TextFormatBinding(null, view, button, titleText, container);
            binding.mDirtyFlags = -1L;
            binding.titleText.setTag(null);
            binding.footerLayout.setTag(null);
            view.setTag(R.id.dataBinding, binding);
            binding.invalidateAll();
            return binding;
          }
          throw new IllegalArgumentException("The tag for item_zip_header is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId is not in the lookup, or when a looked-up constant has no case. Every
    // case that matches either returns a binding or throws before this line.
    return null;
  }

  /**
   * The multi-view counterpart of getDataBinder(component, view, layoutId). For a known layout, an empty array returns null before
   * views[0] is read, which avoids an ArrayIndexOutOfBoundsException. Otherwise only the first
   * view's tag is checked, and a missing tag throws. Every other path returns null.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      if(views.length == 0) {
        return null;
      }
      // Only views[0] is read; later elements are never checked. A null element at index 0 throws
      // NullPointerException on getTag.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag returns 0, the same value as a tag with no match, so a caller cannot tell the two
    // apart.
    if (tag == null) {
      return 0;
    }
    // LayoutTags maps each layout id to its tag, so the id is the key whose value is this tag.
    for (Object entry : LayoutTags.layoutTags.entrySet()) {
      // equals is called on the argument, which is non-null here, so a null value in the map is
      // simply not matched. The loop returns the first match in the map's iteration order, so if
      // two ids shared a tag, which one is returned depends on that order.
      if (tag.equals(((java.util.Map.Entry) entry).getValue())) {
        // The key is cast to Integer and unboxed, so a key of any other type throws
        // ClassCastException. Example: if the entry whose value is "layout/fragment_faq_0" has
        // R.layout.fragment_faq as its key, that id is returned.
        return (Integer) ((java.util.Map.Entry) entry).getKey();
      }
    }
    return 0;
  }

  /**
   * The bindings declare no layout variables (they take their models through typed setters), so
   * no variable id has a name here.
   */
  @Override
  public final String convertBrIdToString(int localId) {
    // localId is not read, so the result is null for every id passed in.
    return null;
  }
}
