/*
 * Abstract base that stores only the root ConstraintLayout and passes 0 to BaseBinding;
 * SectionBinding extends it.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class RootBinding extends BaseBinding {
  public static final int NO_VALUE = 0;

  public final ConstraintLayout rootLayout;

  public RootBinding(DataBindingComponent _bindingComponent, View _root, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = rootLayout;
  }
}
