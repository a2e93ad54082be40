/*
 * Holds one attribute name and its last parsed value; nonzero means enabled.
 */
package app.wifi.cache;

public final class XmlTag
{
	public String value;
	public String openTag;
	public String tagName;

	public final boolean isEnabled()
	{
		return Integer.parseInt(value)!=0;
	}
}
