/*
 * Abstract binding base holding final references to a background image, a title, an icon and a
 * bottom bar; the constructor hands the component and root to BaseBinding with 0 as its third
 * argument.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.promo.PromoItemModel;

public abstract class ImageViewsBindingBase extends BaseBinding {
    public final ImageView bg;
    public final ConstraintLayout bottomBar;
    public static final int unusedIndex;
    /**
     * Not final and never assigned here, so it stays null until another class stores a
     * PromoItemModel in it.
     */
    public PromoItemModel imageViewModelHolder;
    public final TextView title;
    public final ImageView icon;

    static  {
        unusedIndex = 0;
    }

    public ImageViewsBindingBase(DataBindingComponent bindingComponent, View root, ImageView bg, TextView title, ImageView icon, ConstraintLayout bottomBar) {
        super(bindingComponent, root, 0);
        this.bg = bg;
        this.title = title;
        this.icon = icon;
        this.bottomBar = bottomBar;
    }
}
