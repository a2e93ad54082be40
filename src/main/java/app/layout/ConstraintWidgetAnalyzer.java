/*
 * Final subclass that only forwards its single constructor argument to the superclass constructor.
 */
package app.layout;

public final class ConstraintWidgetAnalyzer extends androidx.constraintlayout.core.widgets.analyzer.b_2
{
    public ConstraintWidgetAnalyzer(final androidx.constraintlayout.core.widgets.analyzer.h_2 owner)
    {
        super(owner);
    }
}
