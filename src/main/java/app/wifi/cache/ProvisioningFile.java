/*
 * Holds one provisioning file, a text file whose lines are parsed one at a time as XML elements
 * with settings in their attributes. The caller registers attribute names with addTag, then calls
 * open, then parseFile, then Close. parseFile fills the numeric fields from each line. It marks
 * the file invalid when a registered tag never received a value or the score ratio falls outside
 * 5..100. Otherwise it writes the WiFi control, advertising-id and notification settings into the
 * global config. The accessors let the cache manage the file as a CacheFileHandle, and setValid
 * has no effect.
 */
package app.wifi.cache;

import android.util.Log;

import app.config.ConfigBranch;
import app.config.WfConfig;

import com.bratenor.core.CoreFactory;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfTextFileReader;
import com.bratenor.logger.WfLog;
import com.bratenor.types.hes.TConnFilter;
import com.bratenor.util.lang.xcpt.WfException;

import conf.type.TServerClientSetting;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import fileutil.FileNameUtil;

public final class ProvisioningFile implements CacheFileHandle
{
	public String fileName;
	public boolean invalid = false;
	public int scoreRatioThreshold;
	public int rxThreshold;
	public int groupId;
	public int fileId;
	public long timestamp;
	public long latencyThreshold;
	public long latencyThresholdTime;

	public TConnFilter connFilter;
	public ArrayList tags;
	/**
	 * Each handle is also an entry in tags; its value is replaced on every parsed line.
	 */
	public XmlTag timestampTag;
	public XmlTag idTag;
	public XmlTag connectionModeTag;
	public XmlTag turnWiFiOnTag;
	public XmlTag showOpenTag;
	public XmlTag showCaptiveTag;
	public XmlTag showOpnTag;
	public XmlTag scoreRatioTag;
	public XmlTag groupIdTag;
	public XmlTag rxThresholdTag;
	public XmlTag latencyTag;
	public XmlTag latencyTimeTag;
	public XmlTag enableAdvertisingIdTag;

	public WfTextFileReader reader;

	@Override
	public final int GetFileId()
	{
		return fileId;
	}

	@Override
	public final long getTimestamp()
	{
		return timestamp;
	}

	@Override
	public final boolean isFailed()
	{
		return invalid;
	}

	@Override
	public final void setValid(boolean valid)
	{
		// ignored
	}

	@Override
	public final String getPath()
	{
		return FileNameUtil.getFileName(fileName);
	}

	@Override
	public final String getName()
	{
		return fileName;
	}

	/**
	 * A stored value equal to SCS_DISABLED_BY_USER or SCS_ENABLED_BY_USER is left untouched; an
	 * absent or any other value becomes 1 or 0.
	 */
	public static void setNotifPref(ConfigBranch branch, String name, boolean isEnabled) throws WfException
	{
		// Don't overwrite a value that the user enabled/disabled.
		Integer curVal = branch.GetInt32(name);
		if (curVal != null)
		{
			int val = curVal.intValue();
			if (val == TServerClientSetting.SCS_DISABLED_BY_USER.FromEnumToInt() || val == TServerClientSetting.SCS_ENABLED_BY_USER.FromEnumToInt())
				return;
		}
		int intVal = isEnabled ? 1 : 0;
		branch.setInt32(intVal,name);
	}

	@Override
	public final void Close()
	{
		// Can be called repeatedly; after the first call reader is null and later calls return at
		// once.
		if (reader == null)
			return;
		try
		{
			reader.Close();
		} catch (IOException ignored)
		{
		}
		reader = null;
		return;
	}

	/**
	 * For key "Id" the stored openTag is "<Id>" and the tag is appended to tags; tags must already
	 * be set.
	 */
	public final XmlTag addTag(String key)
	{
		XmlTag tag = new XmlTag();
		tag.value = null;
		tag.tagName = key;
		StringBuilder sb = new StringBuilder("");
		sb.append('<');
		sb.append(key);
		sb.append('>');
		tag.openTag = sb.toString();
		sb.setLength(0);
		sb.append("</");
		sb.append(key);
		sb.append('>');
		tags.add(tag);
		return tag;
	}

	public final void open(FileMgrItf fileMgr) throws WfException
	{
		// Does nothing when a reader is already open. On failure reader is reset to null, so a
		// later Close does nothing.
		if (reader != null)
			return;
		reader = WfTextFileReader.Create(fileMgr);
		try
		{
			reader.Open(fileName);
		} catch (IOException e)
		{
			reader = null;
			throw new WfException(e.toString());
		}
	}

	/**
	 * Requires open to have succeeded. Each line gets a new parser, and a later line overwrites
	 * the fields set by an earlier one.
	 */
	public final void parseFile() throws WfException, IOException
	{
		while(true)
		{
			String line = reader.ReadLine();
			if(line==null)
				break;

			Log.e("ParseLine123", line);

			WfLog.Debug("ProvFile","ParseLine " + line);

			try
			{
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				XmlPullParser parser = factory.newPullParser();
				parser.setInput(new StringReader(line));
				parser.nextTag();
				// Every registered tag's value is replaced, with null where the line lacks that
				// attribute.
				for (int n = 0; n < tags.size(); ++n)
				{
					XmlTag xmlTag = (XmlTag) tags.get(n);
					xmlTag.value = parser.getAttributeValue(null, xmlTag.tagName);
				}

				// A missing or non-numeric attribute throws NumberFormatException here, which is
				// not caught in this method and so ends the parse.
				timestamp = Long.parseLong(parser.getAttributeValue(null, timestampTag.tagName));
				fileId = Integer.parseInt(parser.getAttributeValue(null, idTag.tagName));
				rxThreshold = Integer.parseInt(parser.getAttributeValue(null, rxThresholdTag.tagName));
				TConnFilter connFilterTmp = TConnFilter.FromIntToEnum(Integer.parseInt(parser.getAttributeValue(null, connectionModeTag.tagName)));

				// The WfException propagates out of parseFile, and no later line is read.
				if (connFilterTmp == TConnFilter.CFR_NONE)
					throw new WfException("Server specifies ConnectionMode NONE. This is not supported.");

				connFilter = connFilterTmp;
				scoreRatioThreshold = Integer.parseInt(parser.getAttributeValue(null, scoreRatioTag.tagName));
				groupId = Integer.parseInt(parser.getAttributeValue(null, groupIdTag.tagName));

				latencyThreshold = Long.parseLong(parser.getAttributeValue(null, latencyTag.tagName));
				latencyThresholdTime = Long.parseLong(parser.getAttributeValue(null, latencyTimeTag.tagName));

			} catch (XmlPullParserException e)
			{
				// A line that is not well-formed XML is skipped, and the fields keep the values
				// from the previous line.
				e.printStackTrace();
			}
		}

		// Checks the tag values left by the last line; for an empty file every value is still
		// null, so the file is marked invalid.
		for (int n = 0; n < tags.size(); ++n)
		{
			XmlTag xmlTag = (XmlTag) tags.get(n);
			if (xmlTag.value == null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append(fileName);
				sb.append(": Did not find tag \"");
				String tStr = "";
				int len = xmlTag.openTag.length();
				if (len > 2)
					tStr = xmlTag.openTag.substring(1, len - 2);
				sb.append(tStr);
				sb.append("\"");
				WfLog.Warn("ProvFile",sb.toString());
				invalid = true;
			}
		}
		if (!invalid)
		{
			// The range check reads the last line's raw value; for example, 3 or 101 marks the
			// file invalid.
			int iVal = Integer.parseInt(scoreRatioTag.value);
			if (iVal < 5 || iVal > 100)
			{
				StringBuilder sb = new StringBuilder();
				sb.append(fileName);
				sb.append(": Bad value for \"");
				String tStr = "";
				int len = scoreRatioTag.openTag.length();
				if (len > 2)
					tStr = scoreRatioTag.openTag.substring(1, len - 2);
				sb.append(tStr);
				sb.append("\": ");
				sb.append(iVal);
				WfLog.Warn("ProvFile", sb.toString());
				invalid = true;
			}
		}

		if (invalid)
		{
			// the file is broken. Ignore it
			return;
		}

		// Reached only for a valid file; isEnabled throws on a non-numeric value, which the
		// WfException catch does not handle.
		ConfigBranch cb = null;
		try
		{
			WfConfig config = (WfConfig) CoreFactory.GetConfig();
			// save provisioning settings.
			cb = config.getNodeByPath("/wefi/runtime/carrier/wifi_control",true);
			cb.Open();
			cb.setInt32(turnWiFiOnTag.isEnabled() ? 1 : 0, "enabled");
			cb.Close();
			cb = config.getNodeByPath("/wefi/runtime/carrier/adver_id",true);
			cb.Open();
			cb.setInt32(enableAdvertisingIdTag.isEnabled() ? 1 : 0, "enabled");
			cb.Close();
			cb = config.getNodeByPath("/wefi/preferences/notif",true);
			cb.Open();
			setNotifPref(cb, "captive", showCaptiveTag.isEnabled());
			setNotifPref(cb, "open", showOpenTag.isEnabled());
			setNotifPref(cb, "opn", showOpnTag.isEnabled());
			cb.Close();
			cb = null;
		} catch (WfException e)
		{
			WfLog.Warn("ProvFile","Failed to set one or more value to WfConfig "+e.toString());
		} finally
		{
			// cb is cleared after the last Close, so it is non-null only when an exception stopped
			// the block partway through.
			if(cb!=null)
				cb.Close();
		}
		return;
	}
}
