/*
 * Subclass of java.lang.Throwable whose overrides delegate to the superclass, with
 * fillInStackTrace, initCause and getCause narrowed to return this type. GetFullName builds a name
 * from a fixed prefix plus the runtime simple class name.
 */
package com.bratenor.util.lang.lang;

public class Throwable
	extends java.lang.Throwable
{
	static final long serialVersionUID = 0L;

	public final String GetFullName()
	{
		return "$WEFI_PKG_NAME." + this.getClass().getSimpleName();
	}

	public Throwable()
	{
		super();
	}

	public final String getLocalizedMessage()
	{
		return super.getLocalizedMessage();
	}

	public final String getMessage()
	{
		return super.getMessage();
	}

	public void DeallocateString()
	{
	}

	public Throwable fillInStackTrace()
	{
		super.fillInStackTrace();

		return this;
	}

	public final Throwable getCause()
	{
		// A cause of another type, set through the inherited java.lang.Throwable initCause that
		// this class overloads rather than overrides, makes this cast throw ClassCastException.
		return (Throwable)super.getCause();
	}

	public Throwable initCause(Throwable throwable)
	{
		super.initCause(throwable);
		return this;
	}

	public void printStackTrace()
	{
		super.printStackTrace();
	}

	public String toString()
	{
		return super.toString();
	}

	public Throwable(String detailMessage)
	{
		super(detailMessage);
	}

	public Throwable(String detailMessage,
		Throwable throwable)
	{
		super(detailMessage, throwable);
	}

	public Throwable(Throwable throwable)
	{
		super(throwable);
	}
}
