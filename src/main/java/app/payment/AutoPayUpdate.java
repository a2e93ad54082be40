/*
 * Stateless update value: any two instances are equal, and hashCode and toString use a constant
 * false autopay flag.
 */
package app.payment;

public final class AutoPayUpdate extends UpdateBase
{
    public AutoPayUpdate()
    {}

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof AutoPayUpdate))
        {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode()
    {
        final boolean isAutoPayEnabled = false;
        // A constant hash stays consistent with equals, which treats every instance as equal.
        return Boolean.hashCode(isAutoPayEnabled);
    }

    @Override
    public final String toString()
    {
        return "UpdateAutoPay(isAutoPayEnabled=" + false + ")";
    }
}
