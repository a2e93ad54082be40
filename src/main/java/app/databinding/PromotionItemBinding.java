/*
 * Abstract holder for the views of a detail layout and two mutable models. The views are text
 * views for title, date, time, duration, amount, status, detail, action and footer, several
 * divider views, an icon, a progress bar and two layouts. It only stores the references the
 * constructor receives and has no binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.adapter.TaggedAdapter;
import presentation.payment.ProfileViewModel;

public abstract class PromotionItemBinding extends BaseBinding {
  public final TextView titleText;

  /**
   * dividerView, rowDivider, rowDividerBottom, amountDivider, detailDivider and footerDivider are
   * all plain Views passed among same-typed arguments, so only argument order keeps them apart.
   */
  public final View dividerView;

  public final TextView dateText;

  public final TextView timeText;

  public final TextView durationText;

  public final View rowDivider;

  public final View rowDividerBottom;

  public final TextView amountText;

  public final View amountDivider;

  public final TextView statusText;

  public final ImageView iconView;

  public final ConstraintLayout contentLayout;

  public final TextView detailText;

  public final View detailDivider;

  public final TextView actionText;

  public final ProgressBar progressBar;

  public final View footerDivider;

  public final LinearLayout footerLayout;

  public final TextView footerText;

  /**
   * The constructor sets neither viewModel nor itemViewModel, so both remain null until a caller
   * assigns them.
   */
  public TaggedAdapter viewModel;

  public ProfileViewModel itemViewModel;

  public PromotionItemBinding(DataBindingComponent _bindingComponent, View _root,
      TextView titleText, View dividerView, TextView dateText, TextView timeText,
      TextView durationText, View rowDivider, View rowDividerBottom, TextView amountText,
      View amountDivider, TextView statusText, ImageView iconView,
      ConstraintLayout contentLayout, TextView detailText, View detailDivider, TextView actionText,
      ProgressBar progressBar, View footerDivider, LinearLayout footerLayout,
      TextView footerText) {
    // 11 is this class's constant for the BaseBinding constructor.
    super(_bindingComponent, _root, 11);
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.dateText = dateText;
    this.timeText = timeText;
    this.durationText = durationText;
    this.rowDivider = rowDivider;
    this.rowDividerBottom = rowDividerBottom;
    this.amountText = amountText;
    this.amountDivider = amountDivider;
    this.statusText = statusText;
    this.iconView = iconView;
    this.contentLayout = contentLayout;
    this.detailText = detailText;
    this.detailDivider = detailDivider;
    this.actionText = actionText;
    this.progressBar = progressBar;
    this.footerDivider = footerDivider;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
  }
}
