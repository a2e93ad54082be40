/*
 * Abstract binding base that keeps final references to a background image, a title, a subtitle and
 * a bottom bar, and passes 0 as the third argument to the BaseBinding constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dorrilix.DeviceItem;

public abstract class ImageTextBindingBase extends BaseBinding {
    public final ImageView bg;
    public final ConstraintLayout bottomBar;
    public static final int unusedIndex;
    /**
     * The only non-final field; nothing in this class assigns it, so it holds null until code
     * outside stores a DeviceItem in it.
     */
    public DeviceItem imageTextViewModelHolder;
    public final TextView subtitle;
    public final TextView title;

    static  {
        unusedIndex = 0;
    }

    public ImageTextBindingBase(DataBindingComponent bindingComponent, View root, ImageView bg, TextView title, TextView subtitle, ConstraintLayout bottomBar) {
        super(bindingComponent, root, 0);
        this.bg = bg;
        this.title = title;
        this.subtitle = subtitle;
        this.bottomBar = bottomBar;
    }
}
