/*
 * Exposes an error report as a name/value pair whose value is computed from the report on demand
 * rather than stored. The empty string given to the parent constructor is never returned; getValue
 * builds the text from the report's toString with HashCombiner on every call, and equals, hashCode
 * and toString all go through getValue, so each repeats that work.
 */
package com.bratenor.infra.ers;

import com.bratenor.notifications.states.HashCombiner;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.LangUtils;

class ErrorReportNameValuePair extends BasicNameValuePair
{
	private IErrorReport m_rep;
	
	public ErrorReportNameValuePair(String name, IErrorReport rep) 
	{
		super(name, "");
		m_rep = rep;
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	@Override
	public boolean equals(Object object)  
	{
		if (object == null) return false;
		if (this == object) return true;
		if (object instanceof ErrorReportNameValuePair) {
			ErrorReportNameValuePair that = (ErrorReportNameValuePair) object;
			return this.getName().equals(that.getName())
			&& LangUtils.equals(this.getValue(), that.getValue());
		} else {
			return false;
		}
	}

	@Override
	public String getValue() 
	{
		if (m_rep != null){
			return HashCombiner.combine(new StringBuilder(), m_rep.toString(), "\r\n");
		}
		else {
			// A null report gives a null value, which LangUtils compares and hashes without
			// failing; toString then prints the name alone, with no '='.
			return null;
		}
	}

	@Override
	public int hashCode()
	{
		int hash = LangUtils.HASH_SEED;
		hash = LangUtils.hashCode(hash, this.getName());
		hash = LangUtils.hashCode(hash, this.getValue());
		return hash;
	}

	@Override
	public String toString()
	{
		String value = this.getValue(); 
		// don't call complex default formatting for a simple toString
		int len = this.getName().length();
		
		if (value != null) {
			// The extra 1 reserves room for the '=' separator.
			len += value.length() + 1;
		}

		CharArrayBuffer buffer = new CharArrayBuffer(len);
		buffer.append(this.getName());
		if (value != null) {
			buffer.append("=");
			buffer.append(value); 
		}
		return buffer.toString();
	}

}
