package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.f_2;
import androidx.databinding.t_2;

/**
 * Base for layouts whose only referenced view is the root ConstraintLayout.
 */
public abstract class RootBinding extends t_2 {
  public static final int NO_VALUE = 0;

  public final ConstraintLayout rootLayout;

  public RootBinding(f_2 _bindingComponent, View _root, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, 0);
    this.rootLayout = (ConstraintLayout) rootLayout;
  }
}
