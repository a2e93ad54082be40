/*
 * Abstract holder for the views of one large layout, along with a presenter and a view model. The
 * views include a drawer with a navigation view, tabs, two lists, two promotion views, a usage
 * view, an international-calls view, labels, buttons and spacers. It only stores references: the
 * constructor copies each view argument into the final field of the same name, and subclasses
 * supply any binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import presentation.ui.main.MainViewModel;
import app.prefs.ConfigHolder;
import presentation.ui.view.datausage.DataPromotionView;
import presentation.ui.view.datausage.DataUsageView;
import presentation.ui.view.datausage.InternationCallsView;
import presentation.ui.view.datausage.PageIndicatorView;

public abstract class DataUsageBinding extends BaseBinding {
  /**
   * Every view field is final and assigned exactly once in the constructor, so the set of views
   * cannot change for the binding's lifetime.
   */
  public final ImageView imageView;

  public final TextView textView;

  public final View firstRowView;

  public final View secondRowView;

  public final View thirdRowView;

  public final View fourthRowView;

  public final View fifthRowView;

  public final TextView sectionTitle;

  public final View sectionDivider;

  public final MaterialButton primaryButton;

  public final View promoRowView;

  public final View usageRowView;

  public final MaterialButton secondaryButton;

  public final View overlayView;

  public final View progressRowView;

  public final LinearLayout summaryLayout;

  public final ScrollView scrollView;

  public final ConstraintLayout headerLayout;

  public final RecyclerView usageList;

  public final ConstraintLayout promoLayout;

  public final DataPromotionView promotionView;

  public final ConstraintLayout callsLayout;

  public final ConstraintLayout dataLayout;

  public final DataUsageView dataUsageView;

  public final View spacerView;

  public final View spacerTop;

  public final View spacerBottom;

  public final DrawerLayout drawerLayout;

  public final ImageView menuIcon;

  /**
   * Same type as promotionView; the constructor tells the two apart only by argument position.
   */
  public final DataPromotionView secondPromotionView;

  public final InternationCallsView internationalCallsView;

  public final TextView headlineText;

  /**
   * labelText1 to labelText9 are numbered in constructor order, and that order is all that
   * distinguishes them in this class.
   */
  public final TextView labelText1;

  public final TextView labelText2;

  public final TextView labelText3;

  public final TextView labelText4;

  public final TextView labelText5;

  public final TextView labelText6;

  public final TextView labelText7;

  public final TextView labelText8;

  public final TextView labelText9;

  public final NavigationView navigationView;

  public final ProgressBar progressBar;

  public final TabLayout tabLayout;

  public final LinearLayout footerLayout;

  /**
   * Second RecyclerView alongside usageList; as with the two promotion views, only argument order
   * keeps them apart.
   */
  public final RecyclerView listView;

  public final PageIndicatorView pageIndicator;

  /**
   * Unlike the views, presenter and viewModel are mutable and the constructor does not touch them,
   * so both stay null until a caller assigns them.
   */
  public ConfigHolder presenter;

  public MainViewModel viewModel;

  /**
   * Many parameters share a type (View, TextView, ConstraintLayout, MaterialButton), so swapping
   * two of them still compiles but stores the wrong view in a field. Callers must pass the views
   * in exactly this order.
   */
  public DataUsageBinding(DataBindingComponent _bindingComponent, View _root,
      ImageView imageView, TextView textView, View firstRowView, View secondRowView,
      View thirdRowView, View fourthRowView, View fifthRowView, TextView sectionTitle,
      View sectionDivider, MaterialButton primaryButton, View promoRowView, View usageRowView,
      MaterialButton secondaryButton, View overlayView, View progressRowView,
      LinearLayout summaryLayout, ScrollView scrollView, ConstraintLayout headerLayout,
      RecyclerView usageList, ConstraintLayout promoLayout, DataPromotionView promotionView,
      ConstraintLayout callsLayout, ConstraintLayout dataLayout, DataUsageView dataUsageView,
      View spacerView, View spacerTop, View spacerBottom, DrawerLayout drawerLayout,
      ImageView menuIcon, DataPromotionView secondPromotionView,
      InternationCallsView internationalCallsView, TextView headlineText, TextView labelText1,
      TextView labelText2, TextView labelText3, TextView labelText4, TextView labelText5,
      TextView labelText6, TextView labelText7, TextView labelText8, TextView labelText9,
      NavigationView navigationView, ProgressBar progressBar, TabLayout tabLayout,
      LinearLayout footerLayout, RecyclerView listView, PageIndicatorView pageIndicator) {
    // The 20 handed to the BaseBinding constructor is a per-class constant, not the number of
    // views stored here.
    super(_bindingComponent, _root, 20);
    this.imageView = imageView;
    this.textView = textView;
    this.firstRowView = firstRowView;
    this.secondRowView = secondRowView;
    this.thirdRowView = thirdRowView;
    this.fourthRowView = fourthRowView;
    this.fifthRowView = fifthRowView;
    this.sectionTitle = sectionTitle;
    this.sectionDivider = sectionDivider;
    this.primaryButton = primaryButton;
    this.promoRowView = promoRowView;
    this.usageRowView = usageRowView;
    this.secondaryButton = secondaryButton;
    this.overlayView = overlayView;
    this.progressRowView = progressRowView;
    this.summaryLayout = summaryLayout;
    this.scrollView = scrollView;
    this.headerLayout = headerLayout;
    this.usageList = usageList;
    this.promoLayout = promoLayout;
    this.promotionView = promotionView;
    this.callsLayout = callsLayout;
    this.dataLayout = dataLayout;
    this.dataUsageView = dataUsageView;
    this.spacerView = spacerView;
    this.spacerTop = spacerTop;
    this.spacerBottom = spacerBottom;
    this.drawerLayout = drawerLayout;
    this.menuIcon = menuIcon;
    this.secondPromotionView = secondPromotionView;
    this.internationalCallsView = internationalCallsView;
    this.headlineText = headlineText;
    this.labelText1 = labelText1;
    this.labelText2 = labelText2;
    this.labelText3 = labelText3;
    this.labelText4 = labelText4;
    this.labelText5 = labelText5;
    this.labelText6 = labelText6;
    this.labelText7 = labelText7;
    this.labelText8 = labelText8;
    this.labelText9 = labelText9;
    this.navigationView = navigationView;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.footerLayout = footerLayout;
    this.listView = listView;
    this.pageIndicator = pageIndicator;
  }
}
