/*
 * Keeps the main screen's views in step with a MainViewModel through dirty bits. Each of seven
 * observables owns bit 1 << slot, and onFieldChange sets that bit on a change. executeBindings
 * takes and clears the bits under the lock, re-reads only the observables whose mask matches, and
 * updates those views. invalidateAll sets 0x100, which every mask includes, so the first pass
 * refreshes all views and attaches the eleven click listeners. onClick then dispatches on each
 * listener's source id and reads viewModel at click time.
 */
package app.databinding;

import android.os.Bundle;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.BR;
import app.binding.BindingAdapters;
import callback.ClickHandler;
import callback.ClickListener;
import app.data2.UserProfile;
import drawerlayout.support.DrawerCloseAction;
import presentation.ui.main.MainViewModel;
import navigation.NavigationUtils;

import com.google.android.material.button.MaterialButton;

import kotlin.Pair;

import presentation.core.ErrorLogObserver;
import presentation.core.NavAction;
import presentation.core.NavigationProcessor;
import presentation.ui.model.PortinItem;

/**
 * Binds the main screen and its drawer. Seven observables from MainViewModel drive the header,
 * title, subtitle, price, notice and indicator. Eleven click sources route to navigation (the view
 * model's change plan, add top-ups and hotspot entries among them) and logout.
 */
public final class MainScreenBinding extends MainScreenBaseBinding implements ClickHandler {
   /**
    * Slots 18 to 20 hold the three views that have ids but no bound expressions, so mapBindings
    * collects them together with the bound ones.
    */
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Starts with all bits set, then invalidateAll in the constructor overwrites it with 0x100.
    * Bits 0x1 to 0x40 are the seven observable slots. Every access happens inside
    * synchronized(this).
    */
   public long mDirtyFlags = -1L;
   /**
    * The only view declared here rather than in the base class. Its selected state shows the
    * inverse of permissionGranted.
    */
   public final View indicator;
   public final ClickListener refreshListener;
   public final ClickListener numberTransferListener;
   public final ClickListener rewardsListener;
   public final ClickListener drawerCloseListener;
   public final ClickListener settingsListener;
   public final ClickListener myProfileListener;
   public final ClickListener retryListener;
   public final ClickListener faqListener;
   public final ClickListener closeListener;
   public final ClickListener logoutListener;
   public final ClickListener helpListener;

   static {
      sViewsWithIds.put(R.id.staticView, 18);
      sViewsWithIds.put(R.id.staticLabel, 19);
      sViewsWithIds.put(R.id.staticText, 20);
   }

   public MainScreenBinding(View view) {
      // 21 slots: indexes 0 to 17 are the views cast in the private constructor, and 18 to 20 are
      // the ids from sViewsWithIds.
      this(view, mapBindings(null, view, 21, null, sViewsWithIds));
   }

   private MainScreenBinding(View view, Object[] bindings) {
      // The arguments follow the base constructor's order, not slot order. Slot 2 becomes
      // headerText, 8 closeText, 17 logoutButton and 0 rootLayout, while slot 14 is kept here as
      // indicator.
      super(null, view, (TextView) bindings[2], (TextView) bindings[8], (TextView) bindings[13], (TextView) bindings[10],
            (TextView) bindings[15], (TextView) bindings[9], (TextView) bindings[16], (TextView) bindings[6],
            (TextView) bindings[7], (TextView) bindings[11], (MaterialButton) bindings[17], (TextView) bindings[12],
            (TextView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[3], (TextView) bindings[4],
            (TextView) bindings[5]);
      TextView staticLabel = (TextView) bindings[19];
      TextView staticText = (TextView) bindings[20];
      View staticView = (View) bindings[18];
      headerText.setTag(null);
      closeText.setTag(null);
      settingsText.setTag(null);
      rewardsText.setTag(null);
      faqText.setTag(null);
      refreshText.setTag(null);
      helpText.setTag(null);
      closeDrawerText.setTag(null);
      retryText.setTag(null);
      myProfileText.setTag(null);
      logoutButton.setTag(null);
      numberTransferText.setTag(null);
      indicator = (View) bindings[14];
      indicator.setTag(null);
      subtitleText.setTag(null);
      rootLayout.setTag(null);
      titleText.setTag(null);
      priceText.setTag(null);
      noticeText.setTag(null);
      setRootTag(view);
      // Each number is the sourceId that onClick switches on: 1 closeDrawerText, 2 retryText, 3
      // closeText, 4 refreshText, 5 rewardsText, 6 myProfileText, 7 numberTransferText, 8
      // settingsText, 9 faqText, 10 helpText, 11 logoutButton.
      refreshListener = new ClickListener(this, 4);
      numberTransferListener = new ClickListener(this, 7);
      rewardsListener = new ClickListener(this, 5);
      drawerCloseListener = new ClickListener(this, 1);
      settingsListener = new ClickListener(this, 8);
      myProfileListener = new ClickListener(this, 6);
      retryListener = new ClickListener(this, 2);
      faqListener = new ClickListener(this, 9);
      closeListener = new ClickListener(this, 3);
      logoutListener = new ClickListener(this, 11);
      helpListener = new ClickListener(this, 10);
      // Sets 0x100 and requests the first rebind, which is the pass that attaches every click
      // listener.
      invalidateAll();
   }

   /**
    * Reads viewModel at click time, so any click made while it is null does nothing. Nothing
    * follows the switch, so the early returns and the breaks end the same way.
    */
   @Override
   public final void onClick(View view, int sourceId) {
      Long missingAccount = null;
      switch (sourceId) {
         case 1:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  // Source 1 only closes the drawer. If the close action is null, the click is a
                  // no-op.
                  DrawerCloseAction closeAction = model.getDrawerCloseAction();
                  if (closeAction != null) {
                     closeAction.run();
                  }
               }
               break;
            }
         case 2:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  // Sources 2 to 4 call the view model directly and do not close the drawer.
                  // Source 4 leaves the choice of destination to routeByPermission.
                  model.openChangePlan();
                  return;
               }
               break;
            }
         case 3:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  model.openAddTopUps();
                  return;
               }
               break;
            }
         case 4:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  model.routeByPermission();
                  return;
               }
               break;
            }
         case 5:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  // Navigation runs before the drawer is closed, so a null close action still lets
                  // the navigation happen. Sources 6, 8 and 10 follow the same order.
                  NavigationUtils.navigate(model.getNavigationProcessor(), NavAction.MAIN_TO_REWARDS);
                  DrawerCloseAction closeAction = model.getDrawerCloseAction();
                  if (closeAction != null) {
                     closeAction.run();
                     return;
                  }
               }
               break;
            }
         case 6:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  NavigationUtils.navigate(model.getNavigationProcessor(), NavAction.MAIN_TO_MY_PROFILE);
                  DrawerCloseAction closeAction = model.getDrawerCloseAction();
                  if (closeAction != null) {
                     closeAction.run();
                     return;
                  }
               }
               break;
            }
         case 7:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  // With no selected item nothing is navigated, but the drawer is still closed
                  // below.
                  PortinItem portinItem = model.getSelectedPortinItem();
                  if (portinItem != null) {
                     // canCreatePortin true with checkEligibilityExists true gives the
                     // confirmation screen. canCreatePortin true with checkEligibilityExists false
                     // gives NUMBER_TRANSFER. canCreatePortin false gives the status screen,
                     // whatever the second flag is.
                     NavAction action = portinItem.getCanCreatePortin()
                           ? portinItem.isCheckEligibilityExists() ? NavAction.MAIN_TO_NUMBER_TRANSFER_CONFIRMATION
                           : NavAction.MAIN_TO_NUMBER_TRANSFER : NavAction.MAIN_TO_NUMBER_TRANSFER_STATUS;
                     Pair itemPair = new Pair<>("PORT_IN_ITEM", portinItem);
                     UserProfile profile = model.getUserProfile();
                     // With no loaded profile, both PHONE_NUM and ACCOUNT_NUM go into the bundle
                     // as null, since missingAccount is never assigned anything but null.
                     String phoneNumber = profile != null ? profile.getPhoneNumber() : null;
                     Pair phonePair = new Pair<>("PHONE_NUM", phoneNumber);
                     Long accountNumber = profile != null ? Long.valueOf(profile.getAccountId()) : missingAccount;
                     Bundle bundle = NavigationUtils.bundleOf(itemPair, phonePair, new Pair<>("ACCOUNT_NUM", accountNumber));
                     NavigationUtils.navigateWithArgs(model.getNavigationProcessor(), action, bundle);
                  }
                  DrawerCloseAction closeAction = model.getDrawerCloseAction();
                  if (closeAction != null) {
                     closeAction.run();
                     return;
                  }
               }
               break;
            }
         case 8:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  NavigationUtils.navigate(model.getNavigationProcessor(), NavAction.MAIN_TO_APP_SETTINGS);
                  DrawerCloseAction closeAction = model.getDrawerCloseAction();
                  if (closeAction != null) {
                     closeAction.run();
                     return;
                  }
               }
               break;
            }
         case 9:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  NavigationProcessor navigator = model.getNavigationProcessor();
                  NavAction action = NavAction.MAIN_TO_FAQ;
                  Pair[] pairs = new Pair[1];
                  // The FAQ gets the loaded profile's agcodAvailable, or null when no profile has
                  // loaded yet.
                  UserProfile faqProfile = model.getUserProfile();
                  Boolean agcodAvailable = faqProfile != null ? faqProfile.getAgcodAvailable() : null;
                  pairs[0] = new Pair<>("IS_AGCOD_AVAILABLE", agcodAvailable);
                  NavigationUtils.navigateWithArgs(navigator, action, NavigationUtils.bundleOf(pairs));
                  DrawerCloseAction closeAction = model.getDrawerCloseAction();
                  if (closeAction != null) {
                     closeAction.run();
                     return;
                  }
               }
               break;
            }
         case 10:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  NavigationUtils.navigate(model.getNavigationProcessor(), NavAction.MAIN_TO_HELP);
                  DrawerCloseAction closeAction = model.getDrawerCloseAction();
                  if (closeAction != null) {
                     closeAction.run();
                     return;
                  }
               }
               break;
            }
         case 11:
            {
               MainViewModel model = viewModel;
               if (model != null) {
                  // Logout runs signOutUseCase before navigating to login. Unlike the menu entries,
                  // it does not close the drawer.
                  model.getSignOutUseCase().execute(new ErrorLogObserver(), null);
                  NavigationUtils.navigate(model.getNavigationProcessor(), NavAction.GLOBAL_LOGIN);
                  return;
               }
               break;
            }
         default:
            break;
      }
   }

   /**
    * Takes and clears the bits under the lock, then works on the local copy, so changes during the
    * pass mark another rebind. Example: only accountName changes and sets 0x2. 0x1ff matches, only
    * the 0x182 block re-reads a field, and of the apply steps only titleText is updated.
    */
   @Override
   public final void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         dirtyFlags = mDirtyFlags;
         mDirtyFlags = 0L;
      }
      MainViewModel model = viewModel;
      boolean priceShown;
      Spannable price;
      String title;
      boolean indicatorSelected;
      String subtitle;
      String header;
      boolean noticeShown;
      // 0x1ff is every bit in use, and each mask below lies inside it. When none is set, every
      // apply step is skipped too.
      if ((0x1ffL & dirtyFlags) != 0L) {
         if ((dirtyFlags & 0x181L) != 0L) {
            ObservableBoolean indicatorOff;
            if (model != null) {
               // With no model or no field, permission counts as false, so the indicator is
               // selected. A granted permission clears the selection.
               indicatorOff = model.getPermissionGranted();
            } else {
               indicatorOff = null;
            }
            updateRegistration(0, indicatorOff);
            indicatorSelected = !(indicatorOff != null ? indicatorOff.get() : false);
         } else {
            indicatorSelected = false;
         }
         if ((dirtyFlags & 0x182L) != 0L) {
            ObservableField field;
            if (model != null) {
               field = model.getAccountName();
            } else {
               field = null;
            }
            // Registering a null field drops the registration held earlier in that slot, so
            // replacing viewModel stops updates from its old fields.
            updateRegistration(1, field);
            if (field != null) {
               title = (String) field.get();
            } else {
               title = null;
            }
         } else {
            title = null;
         }
         if ((dirtyFlags & 0x184L) != 0L) {
            ObservableField field;
            if (model != null) {
               field = model.getFormattedPhone();
            } else {
               field = null;
            }
            updateRegistration(2, field);
            if (field != null) {
               subtitle = (String) field.get();
            } else {
               subtitle = null;
            }
         } else {
            subtitle = null;
         }
         if ((dirtyFlags & 0x188L) != 0L) {
            ObservableField field;
            if (model != null) {
               field = model.getPromoText();
            } else {
               field = null;
            }
            updateRegistration(3, field);
            if (field != null) {
               // promoText holds a Spannable, so styled text reaches priceText.
               price = (Spannable) field.get();
            } else {
               price = null;
            }
         } else {
            price = null;
         }
         if ((dirtyFlags & 0x190L) != 0L) {
            ObservableField field;
            if (model != null) {
               field = model.getHasRemainingData();
            } else {
               field = null;
            }
            updateRegistration(4, field);
            // safeUnbox turns a null field or null value into false before it reaches setVisible.
            priceShown = ViewDataBinding.safeUnbox(field != null ? (Boolean) field.get() : null);
         } else {
            priceShown = false;
         }
         if ((dirtyFlags & 0x1a0L) != 0L) {
            ObservableField field;
            if (model != null) {
               field = model.getRenewalSoon();
            } else {
               field = null;
            }
            updateRegistration(5, field);
            // renewalSoon decides noticeText's visibility, with the same null-to-false rule.
            noticeShown = ViewDataBinding.safeUnbox(field != null ? (Boolean) field.get() : null);
         } else {
            noticeShown = false;
         }
         if ((dirtyFlags & 0x1c0L) != 0L) {
            ObservableField field;
            if (model != null) {
               field = model.getAccountNumberText();
            } else {
               field = null;
            }
            updateRegistration(6, field);
            if (field != null) {
               // accountNumberText fills headerText and is applied under mask 0x1c0.
               header = (String) field.get();
            } else {
               header = null;
            }
         } else {
            header = null;
         }
      } else {
         noticeShown = false;
         indicatorSelected = false;
         header = null;
         subtitle = null;
         title = null;
         priceShown = false;
         price = null;
      }
      if ((dirtyFlags & 0x1c0L) != 0L) {
         BindingAdapters.setText(headerText, header);
      }
      // 0x100 is set only by invalidateAll, so listeners are attached once per full rebind
      if ((dirtyFlags & 0x100L) != 0L) {
         closeText.setOnClickListener(closeListener);
         settingsText.setOnClickListener(settingsListener);
         rewardsText.setOnClickListener(rewardsListener);
         faqText.setOnClickListener(faqListener);
         refreshText.setOnClickListener(refreshListener);
         helpText.setOnClickListener(helpListener);
         closeDrawerText.setOnClickListener(drawerCloseListener);
         retryText.setOnClickListener(retryListener);
         myProfileText.setOnClickListener(myProfileListener);
         logoutButton.setOnClickListener(logoutListener);
         numberTransferText.setOnClickListener(numberTransferListener);
      }
      // Apply steps reuse the compute masks, so a view is set only in a pass that recomputed its
      // value.
      if ((dirtyFlags & 0x181L) != 0L) {
         indicator.setSelected(indicatorSelected);
      }
      if ((dirtyFlags & 0x184L) != 0L) {
         BindingAdapters.setText(subtitleText, subtitle);
      }
      if ((dirtyFlags & 0x182L) != 0L) {
         BindingAdapters.setText(titleText, title);
      }
      if ((dirtyFlags & 0x188L) != 0L) {
         // priceText's text and visibility have separate bits, 0x8 and 0x10, so a promoText change
         // never touches its visibility and a hasRemainingData change never touches its text.
         BindingAdapters.setText(priceText, price);
      }
      if ((dirtyFlags & 0x190L) != 0L) {
         BindingAdapters.setVisible(priceText, priceShown);
      }
      if ((dirtyFlags & 0x1a0L) != 0L) {
         BindingAdapters.setVisible(noticeText, noticeShown);
      }
   }

   /**
    * Reports pending work while any bit is set. The read uses the same lock that executeBindings
    * uses.
    */
   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         if (mDirtyFlags == 0L) {
            return false;
         }
      }
      return true;
   }

   /**
    * Overwrites the flags rather than ORing into them. Pending observable bits are dropped, but
    * 0x100 makes every mask match anyway.
    */
   @Override
   public final void invalidateAll() {
      synchronized (this) {
         mDirtyFlags = 256L;
      }
      requestRebind();
   }

   /**
    * Slot n maps to bit 1 << n, from slot 0 to 0x1 up to slot 6 to 0x40. Only BR._all
    * notifications mark the slot and return true. A specific property id, or an unknown slot,
    * returns false and leaves the flags unchanged.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
         case 0:
            {
               ObservableBoolean changed = (ObservableBoolean) object;
               if (fieldId == BR._all) {
                  synchronized (this) {
                     mDirtyFlags |= 1L;
                     return true;
                  }
               }
               break;
            }
         case 1:
            {
               ObservableField changed = (ObservableField) object;
               if (fieldId == BR._all) {
                  synchronized (this) {
                     mDirtyFlags |= 2L;
                     return true;
                  }
               }
               break;
            }
         case 2:
            {
               ObservableField changed = (ObservableField) object;
               if (fieldId == BR._all) {
                  synchronized (this) {
                     mDirtyFlags |= 4L;
                     return true;
                  }
               }
               break;
            }
         case 3:
            {
               ObservableField changed = (ObservableField) object;
               if (fieldId == BR._all) {
                  synchronized (this) {
                     mDirtyFlags |= 8L;
                     return true;
                  }
               }
               break;
            }
         case 4:
            {
               ObservableField changed = (ObservableField) object;
               if (fieldId == BR._all) {
                  synchronized (this) {
                     mDirtyFlags |= 0x10L;
                     return true;
                  }
               }
               break;
            }
         case 5:
            {
               ObservableField changed = (ObservableField) object;
               if (fieldId == BR._all) {
                  synchronized (this) {
                     mDirtyFlags |= 0x20L;
                     return true;
                  }
               }
               break;
            }
         case 6:
            {
               ObservableField changed = (ObservableField) object;
               if (fieldId == BR._all) {
                  synchronized (this) {
                     mDirtyFlags |= 0x40L;
                     return true;
                  }
               }
               break;
            }
         default:
            break;
      }
      return false;
   }
}
