package com.bratenor.file;

import java.io.IOException;
import java.util.ArrayList;

/* 
	Notes:
    A field may be enclosed in quotes even if not necessary.
	A field containing inner quotes must start and end with quotes. 
	A double-quote character may be embedded in a quoted field 
	by using two double quotes. Empty fields are also allowed.
*/


public class WfCsvWriter 
{
	private WfTextFileWriter mWriter;

//ctor
	private WfCsvWriter ()
	{
	}
	
	private static void AppendValue (StringBuilder sb,ArrayList<String> fields,int index)
	{
		String val; 
		String escVal;
		
		val = fields.get(index);
		
		escVal = EscapeCsvValue(val);
		
		sb.append("\"").append(escVal).append("\"");
	}

	private void Construct (FileMgrItf aFileMgr)
	{
		mWriter = WfTextFileWriter.Create (aFileMgr);
	}
	
	public static WfCsvWriter Create (FileMgrItf aFileMgr)
	{
		WfCsvWriter pNew;
		
		pNew = new WfCsvWriter();
		
		pNew.Construct(aFileMgr);
		
		return pNew;
	}

	private static String EscapeCsvValue (String value)
	{
		return value.replace("\"","\"\"");
	}
	
	public void Close () throws IOException
	{
		mWriter.Close();	
	}

	public void Replace (String targetPath) throws IOException
	{
		mWriter.Replace (targetPath);
	}
	
	public void WriteRecord (ArrayList<String> fields) throws IOException
	{
		final char delim = ',';
		int n;
		StringBuilder sb;
		
		sb = new StringBuilder ("");
		
		n = fields.size();
		
		if (n>0)
		{
			AppendValue (sb,fields,0);
		}
		
		for (int i=1;i<n;i++)
		{
			sb.append (delim);
			AppendValue (sb,fields,i);
		}
			
		/* done - write the line */
		mWriter.WriteLine(sb.toString());	
	}
}
