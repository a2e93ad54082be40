/*
 * A File whose text is read once at construction and then kept in memory. readFile decodes the
 * bytes with the given encoding and yields an empty string when the file is missing or reading
 * fails. The parcel form is the absolute path followed by the content, and the Parcel constructor
 * reads them back in that same order.
 */
package com.bratenor.util.infra.os.proc;

import android.os.Parcel;
import android.os.Parcelable;

import com.bratenor.util.base.BaseUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ProcFile
	extends File
	implements Parcelable
{
	public final static Parcelable.Creator<ProcFile> CREATOR = 
			new Parcelable.Creator<ProcFile>() 
	{
				@Override
				public ProcFile createFromParcel(Parcel in) 
				{
					return new ProcFile(in);
				}

				@Override
				public ProcFile[] newArray(int size) 
				{
					return new ProcFile[size];
				}
	};

	protected final String content;

	public ProcFile(String name, String encoding) throws UnsupportedEncodingException
	{
		super(name);
		this.content = readFile(name, encoding);
	}

	public static String readFile(String name, String encoding) throws UnsupportedEncodingException
	{
		byte[] fileContentB = null;
		try
		{
			File f = new File(name);
			if (f.exists())
			{
				fileContentB = BaseUtil.readEntireFile(new File(name));
			}
		} 
		catch (Throwable e)
		{
			e.printStackTrace();
		}
		return (fileContentB != null ? 
					(new String(fileContentB, encoding)) :
					"");
	}

	public ProcFile(Parcel in)
	{
		super(in.readString());
		content = in.readString();
	}

	@Override
	public long length()
	{
		// Reports the length of the decoded content in UTF-16 chars, not the byte size on disk, so
		// a missing or unreadable file gives 0.
		return content.length();
	}

	@Override
	public int describeContents() 
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString(getAbsolutePath());
		dest.writeString(content);
	}
}
