/*
 * Keeps a ring of up to 20 stamps, each the local time plus the app version, saved as a string in
 * uptimes.txt under the service home directory. regenerateUpTimes loads the saved ring, adds the
 * current stamp and rewrites the file. toString lists the stamps from oldest to newest.
 */
package com.bratenor.engine;

import com.bratenor.engine.logic.SingleServiceContext;
import com.bratenor.infra.WeFiVersionManager;
import com.bratenor.infra.ers.ErrorReportsMngr;
import com.bratenor.sdk.common.GsonConvert;
import com.bratenor.util.base.WeFiTimeType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.nio.CharBuffer;

class UpTimes
{
    private final static int MAX_TIMES = 20;
	private int lastIndex = 0;
	private String[]upTimes = new String[MAX_TIMES];

    public UpTimes()
    {
    }
	
	/**
	 * lastIndex is the next slot to write and wraps after slot 19. For example, with lastIndex 19
	 * the stamp goes into slot 19 and lastIndex becomes 0, so the next stamp overwrites the
	 * oldest.
	 */
	private void addCurrentTime()
	{
		upTimes[lastIndex] = WeFiTimeType.MONTH_DAY_TIME_MS.localTimeStr() + " " + WeFiVersionManager.weFiVer();
		if (lastIndex < MAX_TIMES - 1 )
		    ++lastIndex;
		else
			lastIndex = 0;
	}

	public void regenerateUpTimes()
	{
		try
		{
			String fileName = SingleServiceContext.getInstance().getHomeDir()+"/uptimes.txt";
			File f = new File(fileName);
			if (f.exists())
			{
				try
				{
					FileInputStream file_in  = new FileInputStream(f);
					InputStreamReader is = new InputStreamReader(file_in);
					// A single read of at most 1000 chars, so only the first 1000 chars of the
					// file are parsed.
					CharBuffer buffer = CharBuffer.allocate(1000);
					is.read(buffer);
					is.close();
					file_in.close();
					// rewind sets the position to 0 so toString covers the chars read; the limit
					// stays 1000, and trim strips the NUL padding after them.
					buffer.rewind();
					String json = buffer.toString().trim();
					
					// Parsing into a fresh instance and then copying its fields leaves this object
					// unchanged if parsing throws.
					UpTimes upTimes = new UpTimes();
					GsonConvert.readFromJson(json, upTimes);
					lastIndex = upTimes.lastIndex;
					this.upTimes = upTimes.upTimes;
				} catch(Exception e)
				{
					// An unreadable or unparsable file is deleted, the ring starts empty, and the
					// new stamp is still written below.
					f.delete();
				}
			}
			addCurrentTime();
			FileOutputStream file_out = new FileOutputStream(f);
			OutputStreamWriter os = new OutputStreamWriter(file_out);
			String json = GsonConvert.writeToJson(this);
			os.write(json);
			os.close();
			file_out.close();
		}
		catch(Throwable e)
		{
			// Report and go on rather than crash while saving the up times.
			ErrorReportsMngr.errorReport(e);
		}
	}
	
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		// Walks from lastIndex to the end, then from 0 up to lastIndex, skipping empty slots; once
		// the ring has wrapped, lastIndex holds the oldest stamp, and each entry is followed by ",
		// ".
		for(int i = lastIndex; i < MAX_TIMES; ++i) 
		{
		    if(upTimes[i] != null)
		    {
    			sb.append(upTimes[i]);
    			sb.append(", ");
		    }
		}
		for(int i=0; i < lastIndex; ++i)
		{
		    if(upTimes[i] != null)
		    {
                sb.append(upTimes[i]);
                sb.append(", ");
		    }
		}
		return sb.toString();
	}
}
