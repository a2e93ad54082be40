/*
 * Logging calls split by level, each taking varargs parts of one message; ex also takes a
 * Throwable to report.
 */
package com.bratenor.util.base;

public interface LogChannel
{
    public void d(Object... aObj);

    public void ds(Object... aObj);

    public void e(Object... aObj);

    public void es(Object... aObj);

    public void ex(Throwable t, Object... aObj);

    public void i(Object... aObj);

    public void v(Object... aObj);

    public void w(Object... aObj);
}
