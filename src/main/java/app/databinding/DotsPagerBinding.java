/*
 * Holds a dots indicator and a ViewPager2 with a mutable DotsViewModel for a subclass to bind;
 * assigning the view model triggers nothing by itself.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import app.network2.DotsViewModel;

public abstract class DotsPagerBinding extends BaseBinding {
    public final WormDotsIndicator dotsIndicator;
    
    public final ViewPager2 pager;

    public DotsViewModel viewModel;

    public DotsPagerBinding(DataBindingComponent bindingComponent, View view, WormDotsIndicator dotsIndicator, ViewPager2 pager) {
        super(bindingComponent, view,  1);
        this.dotsIndicator = dotsIndicator;
        this.pager = pager;
    }
}
