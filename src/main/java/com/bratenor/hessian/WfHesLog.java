/*
 * Formats the request and response messages of a client–server protocol as indented debug log
 * lines, with one public DoLog overload for each message type. Each DoLog returns early unless the
 * debug level, or for behavior messages the monitor level, is high enough. It then resets the
 * indent, writes a header and walks the nested objects through private Log helpers. Every helper
 * shares one static line buffer, one indent buffer and one per-line pair counter. RestartLine
 * clears the buffer and puts the current indent in front, the Append helpers add comma-separated
 * name=value pairs, and WriteLine sends the buffer to the debug log and, while monitoring is on,
 * to the monitor log. Integer codes are shown as a short label followed by the code in
 * parentheses.
 */
package com.bratenor.hessian;

import app.dotsindicator.StringFormatter;

import android.util.Log;

import com.bratenor.ext.util.base.BaseUtilExt;
import com.bratenor.logger.WfLog;
import com.bratenor.notifications.states.HashCombiner;
import com.bratenor.time.TimeFactoryItf;
import com.bratenor.time.TimeGlobals;
import com.bratenor.types.hes.TActiveModeType;
import com.bratenor.types.hes.TAffinityType;
import com.bratenor.types.hes.TCandidateType;
import com.bratenor.types.hes.TCaptiveLoginType;
import com.bratenor.types.hes.TCaptiveProtocolType;
import com.bratenor.types.hes.TCategory;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TConnFilter;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.hes.TEncMode;
import com.bratenor.types.hes.TFileStatus;
import com.bratenor.types.hes.TInetAccess;
import com.bratenor.types.hes.TInetState;
import com.bratenor.types.hes.TNotifClickType;
import com.bratenor.types.hes.TPartitionAction;
import com.bratenor.types.hes.TProfileStatus;
import com.bratenor.types.hes.TRecType;
import com.bratenor.types.hes.TServerTalkStatus;
import com.bratenor.types.hes.TWiFiAroundType;
import com.bratenor.types.hes.TWiFiStateType;
import com.bratenor.types.hes.TWiFiSwitchReason;
import com.bratenor.types.hes.TWimaxState;
import com.bratenor.types.util.WfEnumToString;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;
import java.util.Map;

import wefi.cl.ApCaptiveRes;
import wefi.cl.ApReq;
import wefi.cl.ApRes;
import wefi.cl.AppInfo;
import wefi.cl.BaseSession;
import wefi.cl.CaptiveReq;
import wefi.cl.CellData;
import wefi.cl.CellSession;
import wefi.cl.CellSubTechData;
import wefi.cl.Cmpgn;
import wefi.cl.CnrScan;
import wefi.cl.CommCacheReq;
import wefi.cl.CommCacheRes;
import wefi.cl.ConnSession;
import wefi.cl.ConnectivityReq;
import wefi.cl.EventReq;
import wefi.cl.Floodgate;
import wefi.cl.GeneralReq;
import wefi.cl.LocationAndAccuracy;
import wefi.cl.LocationReq;
import wefi.cl.MaxTraffic;
import wefi.cl.MobileNetwork;
import wefi.cl.NetQuality;
import wefi.cl.NoConnSession;
import wefi.cl.OffloadConf;
import wefi.cl.OsInfoV10;
import wefi.cl.OsVersion;
import wefi.cl.PublicInfoRes;
import wefi.cl.ReqAccessV10;
import wefi.cl.ReqBehaviorV10;
import wefi.cl.ReqConnectV10;
import wefi.cl.ReqPartition;
import wefi.cl.ReqRegisterV10;
import wefi.cl.ReqTopologyV10;
import wefi.cl.RequestV10;
import wefi.cl.ResAccessV10;
import wefi.cl.ResBehaviorV10;
import wefi.cl.ResConnectV10;
import wefi.cl.ResPartition;
import wefi.cl.ResRegisterV10;
import wefi.cl.ResTopologyV10;
import wefi.cl.ResponseV10;
import wefi.cl.RssiLimit;
import wefi.cl.ScanReqInfo;
import wefi.cl.ScanResInfo;
import wefi.cl.SessionData;
import wefi.cl.SessionRect;
import wefi.cl.TelephonyInfo;
import wefi.cl.Update;
import wefi.cl.Uxt;
import wefi.cl.VerSite;
import wefi.cl.WeFiHesConv;
import wefi.cl.WifiData;
import wefi.cl.WifiSession;
import wefi.cl.WimaxData;
import wefi.cl.WimaxSession;

public class WfHesLog
{
	////////////////////////////////////////////////////////////////////////////////////////
	private static final String module = "DravaNo";
	/**
	 * Holds the single line under construction for every helper, so any nested helper that calls
	 * RestartLine throws away whatever its caller had appended but not yet written.
	 */
	private static StringBuilder lineSb = new StringBuilder(""); // line level string builder
	/**
	 * Holds one space per nesting level, and RestartLine copies it to the start of each line.
	 * IncreaseIndent and DecreaseIndent must stay paired, or later lines in the same message
	 * shift.
	 */
	private static StringBuilder indent = new StringBuilder(""); // indentation increments
	/**
	 * RestartLine sets this to zero and AppendName increments it, so only the first pair on a line
	 * has no leading comma.
	 */
	private static int mNumValueInLine; // number of name-value pairs in the line - to add a comma as necessary
	/**
	 * Only the behavior DoLog overloads switch this on, through MonitorAllLines, for the length of
	 * their own output.
	 */
	private static boolean mDoMonitor; // do or don't monitor write line
	/**
	 * Stays null until the first CategoryString call fills it through InitCategories. It maps a
	 * category's integer code to its label.
	 */
	private static Map<Integer,String> mCategories; // categories string map

	////////////////////////////////////////////////////////////////////////////////////////
	public static void DoLog( ResAccessV10 v)
	{	if( WfLog.mLevel < 4)
			return;

		// Resetting the indent here means a message is never printed at whatever depth an earlier
		// call left behind.
		ZeroIndent();
		WriteLine( "Access response:");
		IncreaseIndent();
		if( v != null)
		{	WriteResponseLogLine( v);
			// Starts a fresh line after the head line already written by WriteResponseLogLine,
			// which also resets the pair counter so "host" gets no leading comma.
			RestartLine( "");
			AppendValue( "host", v.getHost());
			AppendValue( "port", v.getPort());
			AppendValue( "eport", v.getEncryptedPort());
			AppendValue( "path", v.getPath());
			AppendValue( "delay", v.getDelay());
			// The boolean is written as 1 or 0 rather than true or false.
			AppendValue( "disableOnlineFw", v.getDisableOnlineFw() ? 1: 0);
			// Flushes the endpoint pairs before the buffer is restarted with the "uxt:" prefix;
			// without it those pairs would be lost.
			WriteLine(); // uxt on separate line
			RestartLine( "uxt:");
			AppendValue( "host", v.getUxtHost());
			AppendValue( "port", v.getUxtPort());
			AppendValue( "path", v.getUxtPath());
			AppendValue( "enable", v.getEnableUxt());
			AppendValue( "ReportedNetworkType", v.getReportedNetworksType());
			WriteLine();
		}
		// Undoes the IncreaseIndent above so the indent is balanced on every path, including the
		// null-response path.
		DecreaseIndent();
	}

	/**
	 * Replaces the buffer with the indent plus the given text and writes it at once. The header
	 * lines of every DoLog use this.
	 */
	private static void WriteLine( String line)
	{	// start line
		RestartLine( line);
		// write it
		WriteLine();
	}

	/**
	 * When the value is null and force is false, nothing is appended, not even the name. With
	 * force set, a null value is written as "name=null", because StringBuilder.append turns a null
	 * String into the text "null".
	 */
	private static void AppendValue( String name, String val, boolean force)
	{	if( val == null && !force)
			return; // don't write anything
		AppendName( name).append( val);
	}

	/**
	 * Writes one standalone line at the current indent, made of the name, the " = " separator and
	 * the value, so long values such as URLs get their own line. A null value writes no line at
	 * all, which avoids an empty entry.
	 */
	private static void WriteValueLine( String name, String val)
	{
		if( val == null)
			return;

		RestartLine( "");
		StringFormatter.appendAll( lineSb, name, " = ", val);
		WriteLine(); // write it
	}

	/** A numeric value is written as its decimal text. */
	private static void WriteValueLine( String name, long val)
	{
		// Turns the number into decimal text first, so the null check in the String overload never
		// skips numeric values.
		WriteValueLine( name, Long.toString( val));
	}

	/**
	 * Starts a new line: it clears the pair counter and the buffer, then adds the current indent
	 * followed by the given prefix. Any unwritten content in the buffer is dropped.
	 */
	private static void RestartLine( String line)
	{	mNumValueInLine = 0;
		// setLength(0) empties the shared builder but keeps its capacity, so one buffer is reused
		// for the whole message.
		lineSb.setLength( 0);
		lineSb.append( indent);
		lineSb.append( line);
	}

	/**
	 * Writes the buffer as it stands without clearing it; the next RestartLine does the clearing.
	 * At indent zero a RestartLine("") leaves the buffer empty and nothing is written. At indent 1
	 * the same call leaves one space, which is written as a line holding only that space.
	 */
	private static void WriteLine()
	{	if( lineSb.length() != 0)
		{	WfLog.Debug( module, lineSb);
			// The same builder goes to the monitor log only while a behavior message is being
			// logged.
			if( mDoMonitor)
				WfLog.MonNormal( module, lineSb);
		}
	}

	/**
	 * Writes raw bytes as text, escaping non-printable ones as "<n>" with their unsigned decimal
	 * value. A negative byte widens to a char above 0xFF7F, so every byte from 0x80 up is escaped.
	 * For example, 0x0A becomes "<10>" and 0xFF becomes "<255>", while bytes 32 to 127 appear as
	 * their characters.
	 */
	private static void AppendValueAsString( String name, byte[] buf)
	{	if( buf == null)
			return; // don't write anything
		AppendName( name);
		char ch;
		for( byte by:buf)
		{
			ch = (char) by;
			if( ch < 32 || ch > 176)
			{	int ich = by & 0xFF;
				lineSb.append( "<").append( ich).append( ">");
			}
			else // printable
				lineSb.append( ch);
		}
	}

	/**
	 * Long.toHexString prints the two's-complement bits as unsigned hex with no prefix or padding.
	 * For example, 255 gives "ff" and -1 gives sixteen 'f' characters.
	 */
	private static void AppendValueAsHex( String name, long val)
	{
		AppendName( name).append( Long.toHexString( val));
	}

	/**
	 * Writes a byte array as colon-separated two-digit hex, for example {0x0A, 0xFF} becomes
	 * "0a:ff". A null array adds neither name nor value.
	 */
	private static void AppendValueAsHex( String name, byte[] buf)
	{	if( buf == null)
			return; // don't write anything
		AppendName( name);
		AppendBufAsHex( buf, buf.length);
	}

	/**
	 * Tries to build an Ssid from the bytes and append its text. If construction throws, the value
	 * is written as "Bad Value: " followed by the hex bytes, so a malformed SSID still leaves a
	 * trace in the log.
	 */
	private static void AppendSsid( String name, byte[] buf)
	{	if( buf == null)
			return; // don't attempt to create SSID
		AppendName( name);
		int len = buf.length;
		try
		{	Ssid ssid = new Ssid( buf, len);
			lineSb.append( ssid.toString());
		}
		catch( Exception e)
		{	lineSb.append( "Bad Value: ");
			AppendBufAsHex( buf, len);
		}
	}

	/**
	 * Appends the first num bytes as lower-case hex pairs, each followed by ':', then removes the
	 * trailing colon. For example, {0x05, 0xAB} gives "05:ab".
	 */
	private static void AppendBufAsHex( byte[] buf, int num)
	{	int cha;
		for( int i = 0; i < num; ++i)
		{	cha = buf[ i] & 0xFF;
			// Integer.toHexString drops leading zeros, so a zero is added by hand to keep each
			// byte two digits wide: 5 becomes "05".
			if( cha < 16)
				lineSb.append( '0');
			lineSb.append( Integer.toHexString( cha));
			lineSb.append( ':');
		}
		// With no bytes written there is no trailing colon. Deleting a character here would remove
		// the '=' written by AppendName.
		if( num > 0)
			lineSb.deleteCharAt( lineSb.length() - 1); // remove last ':'
	}

	/**
	 * Adds the separating comma when needed, then "name=". It returns the shared builder so
	 * callers can chain the value onto it. The post-increment means the counter reads 0 on the
	 * first pair of a line and positive after that.
	 */
	private static StringBuilder AppendName( String name)
	{
		if( mNumValueInLine++ > 0)
			lineSb.append( ',');

		lineSb.append( name).append( "=");
		return lineSb;
	}

	/**
	 * A null value drops the whole pair, which keeps absent optional fields out of the line.
	 */
	private static void AppendValue( String name, String val)
	{
		AppendValue( name, val, false);
	}

	/**
	 * Wraps the value in braces, for example "groups={a,b}". A null value writes nothing.
	 */
	private static void AppendCurly( String name, String val)
	{	if( val == null)
			return; // don't write anything
		AppendName( name).append( '{').append( val).append( '}');
	}

	/**
	 * Never goes below zero, so an extra decrease leaves the indent at zero instead of throwing.
	 */
	private static void DecreaseIndent()
	{	int len = indent.length();
		if( len > 0)
			indent.setLength( len - 1);
	}

	/**
	 * Each nesting level adds exactly one space.
	 */
	private static void IncreaseIndent()
	{
		indent.append( ' ');
	}

	private static void ZeroIndent()
	{
		indent.setLength( 0);
	}

	/**
	 * The primitive overloads always write the pair, since a primitive cannot be null. A zero is
	 * written as 0, not skipped.
	 */
	private static void AppendValue( String name, byte val)
	{
		AppendName( name).append( val);
	}

	private static void AppendValue( String name, short val)
	{
		AppendName( name).append( val);
	}

	private static void AppendValue( String name, int val)
	{
		AppendName( name).append( val);
	}

	private static void AppendValue( String name, long val)
	{
		AppendName( name).append( val);
	}

	private static void AppendValue( String name, boolean val)
	{
		// Booleans appear as "true" or "false". Some callers turn them into 1/0 or t/f before
		// calling.
		AppendName( name).append( val);
	}

	private static void AppendValue( String name, double val)
	{
		// Uses Java's default double text, so small or large values may appear in exponent form
		// such as 1.0E-4.
		AppendName( name).append( val);
	}

	/**
	 * Writes the raw millisecond value, then the global time factory's rendering of it in
	 * parentheses, giving "name=<millis>(<time text>)".
	 */
	private static void AppendTime( String name, long val)
	{	AppendValue( name, val);
		TimeFactoryItf factory = TimeGlobals.GetFactory();
		lineSb.append( '(');
		lineSb.append( factory.TimeString( val));
		lineSb.append( ')');
	}

	/**
	 * Writes the raw milliseconds, then a readable form in parentheses. For example, 90061001 ms
	 * splits into 1 day (86400000), leaving 3661001, which is 1 h, 1 min, 1 s and 1 ms. The result
	 * is "dur=90061001(1 days and 01:01:01.001)".
	 */
	private static void AppendDuration( String name, long millis)
	{	AppendValue( name, millis);
		lineSb.append( '(');
		// write as human readable
		final long year = 365 * 24 * 3600 * 1000L;
		final long day = 24 * 3600 * 1000L;
		final long hour = 3600 * 1000L;
		final long min = 60 * 1000L;
		final long sec = 1000L;
		// Zero and negative durations are both shown as "N/A".
		if( millis <= 0)
		{	lineSb.append( "N/A");
		}
		else
		{	if( millis < 0)
			{	lineSb.append( '-');
				millis = -millis;
			}
			// Each unit is taken from the remainder of the next larger unit, so hours stay within
			// 0 to 23, minutes and seconds within 0 to 59, and milliseconds within 0 to 999.
			long y = millis / year;
			long d = (millis % year) / day;
			long h = (millis % day) / hour;
			long m = (millis % hour) / min;
			long s = (millis % min) / sec;
			long ms = (millis % sec);
			if( y > 0)
				lineSb.append( y).append( " years, ");
			// Days are printed whenever years are, even when the day count is zero, for example "1
			// years, 0 days and ...".
			if( d > 0 || y > 0)
				lineSb.append( d).append( " days and ");
			// Hours, minutes and seconds are zero-padded to two digits, so 5 h 3 min reads
			// "05:03:".
			if( h < 10)
				lineSb.append( '0');
			lineSb.append( h).append( ":");
			if( m < 10)
				lineSb.append( '0');
			lineSb.append( m).append( ":");
			if( s < 10)
				lineSb.append( '0');
			lineSb.append( s).append( '.');
			// Milliseconds are padded to three digits: 7 becomes "007" and 45 becomes "045".
			if( ms < 100)
				lineSb.append( '0');
			if( ms < 10)
				lineSb.append( '0');
			lineSb.append( ms);
		}
		lineSb.append( ')');
	}

	/**
	 * Compares the code with each captive protocol constant's integer value. It returns
	 * "label(code)", and "UNSUPPORTED VALUE(code)" when nothing matches.
	 */
	private static String ProtocolTypeString( int val)
	{	if( val == TCaptiveProtocolType.CPT_FORM.FromEnumToInt())
			return NameAndValue( "form", val);
		if( val == TCaptiveProtocolType.CPT_UNKNOWN.FromEnumToInt())
			return NameAndValue( "unkn", val);
		if( val == TCaptiveProtocolType.CPT_WISPR.FromEnumToInt())
			return NameAndValue( "wspr", val);
		return UnsupportedValue( val);
	}

	/**
	 * Codes 0 and 1 are tested as literals rather than through an enum. Any other code is reported
	 * as unsupported.
	 */
	private static String ServiceTypeString( int val)
	{	if( val == 0) // none
			return NameAndValue( "none", val);
		if( val == 1)
			return NameAndValue( "cptv", val);
		return UnsupportedValue( val);
	}

	/**
	 * Turns a captive login code into term, cred, form or unkn with the code appended. Any other
	 * code is reported as unsupported.
	 */
	private static String LoginTypeString( int val)
	{	if( val == TCaptiveLoginType.CLT_ACCEPT_TERMS.FromEnumToInt())
			return NameAndValue( "term", val);
		if( val == TCaptiveLoginType.CLT_CREDENTIALS.FromEnumToInt())
			return NameAndValue( "cred", val);
		if( val == TCaptiveLoginType.CLT_FORM.FromEnumToInt())
			return NameAndValue( "form", val);
		if( val == TCaptiveLoginType.CLT_UNKNOWN.FromEnumToInt())
			return NameAndValue( "unkn", val);
		return UnsupportedValue( val);
	}

	/**
	 * Pairs the raw record type code with the name from WfEnumToString.RecTypeIntStr, with the
	 * name wrapped in parentheses.
	 */
	private static String BehaveRecType( int val)
	{
		return StringFormatter.builderOf( val, "", "(").append( WfEnumToString.RecTypeIntStr( val)).append( ")").toString();
	}

	/**
	 * Same layout as BehaveRecType, but the name comes from the session type table.
	 */
	private static String BehaveSessType( int val)
	{
		return StringFormatter.builderOf( val, "", "(").append( WfEnumToString.SessTypeIntStr( val)).append( ")").toString();
	}

	/**
	 * Returns just the label, without the code. A code that TConnType cannot convert gives "?". A
	 * constant with no case of its own falls to the default and is reported as unsupported.
	 * CNT_NONE is converted but labelled as invalid.
	 */
	private static String TConnType2String( int val)
	{	TConnType v;
		try
		{	v = TConnType.FromIntToEnum( val);
		}
		catch( WfException e)
		{
			return "?";
		}
		return switch( v)
		{	case CNT_LAN -> "lan";
			case CNT_WIFI -> "wifi";
			case CNT_CELL -> "cell";
			case CNT_WIMAX -> "wimax";
			case CNT_NONE -> "none(INVALID,SHOULD NEVER SEND THIS TO SERVER)";
			default -> UnsupportedValue( val);
		};
	}

	/**
	 * Combines the raw code with the TConnType2String label in parentheses.
	 */
	private static String TConnTypeString( int val)
	{
		return HashCombiner.appendAndBuild( StringFormatter.builderOf( val, "", "("), TConnType2String( val), ")");
	}

	/**
	 * A code equal to CFR_NONE is shown as "all". The other filters keep short names, each with
	 * the code in parentheses.
	 */
	private static String TConnFilterString( int val)
	{	if( val == TConnFilter.CFR_NONE.FromEnumToInt())
			return NameAndValue( "all", val);
		if( val == TConnFilter.CFR_WESPOT.FromEnumToInt())
			return NameAndValue( "wespot", val);
		if( val == TConnFilter.CFR_OPN.FromEnumToInt())
			return NameAndValue( "opn", val);
		if( val == TConnFilter.CFR_FAVORITE.FromEnumToInt())
			return NameAndValue( "favorite", val);
		return UnsupportedValue( val);
	}

	/**
	 * Uses the lower-case fromEnumToInt that TEncMode provides, where most other enums here use
	 * FromEnumToInt.
	 */
	private static String EncTypeString( int val)
	{	if( val == TEncMode.ENC_NONE.fromEnumToInt())
			return NameAndValue( "pln", val);
		if( val == TEncMode.ENC_UNKNOWN.fromEnumToInt())
			return NameAndValue( "unk", val);
		if( val == TEncMode.ENC_WEP.fromEnumToInt())
			return NameAndValue( "wep", val);
		if( val == TEncMode.ENC_WPA.fromEnumToInt())
			return NameAndValue( "wpa", val);
		if( val == TEncMode.ENC_WPA2.fromEnumToInt())
			return NameAndValue( "wpa2", val);
		if( val == TEncMode.ENC_WPA2_ENTERPRISE.fromEnumToInt())
			return NameAndValue( "wpa2-enterprise", val);
		return UnsupportedValue( val);
	}

	/**
	 * Maps affinity codes to none, home, work, mobile or other, each with the code in parentheses.
	 */
	private static String AffinityString( int val)
	{	if( val == TAffinityType.AFT_NOT_ASSIGNED.FromEnumToInt())
			return NameAndValue( "none", val);
		if( val == TAffinityType.AFT_RESIDENCE.FromEnumToInt())
			return NameAndValue( "home", val);
		if( val == TAffinityType.AFT_OFFICE.FromEnumToInt())
			return NameAndValue( "work", val);
		if( val == TAffinityType.AFT_MY_MOBILE_HOTSPOT.FromEnumToInt())
			return NameAndValue( "mobile", val);
		if( val == TAffinityType.AFT_LOCAL_OTHER.FromEnumToInt())
			return NameAndValue( "other", val);
		return UnsupportedValue( val);
	}

	/**
	 * Maps profile status codes to short labels. A code that matches no constant gives
	 * "UNSUPPORTED VALUE(code)".
	 */
	private static String ProfileStatusString( int val)
	{
		if( val == TProfileStatus.PFS_NO_PROFILE.FromEnumToInt())
			return NameAndValue( "no", val);
		if( val == TProfileStatus.PFS_HAS_PROFILE_UNKNOWN_IF_CREATED_BY_WEFI_OR_NOT.FromEnumToInt())
			return NameAndValue( "yes", val);
		if( val == TProfileStatus.PFS_HAS_PROFILE_CREATED_BY_WEFI.FromEnumToInt())
			return NameAndValue( "wefi", val);
		if( val == TProfileStatus.PFS_HAS_PROFILE_NOT_CREATED_BY_WEFI.FromEnumToInt())
			return NameAndValue( "extrn", val);
		if( val == TProfileStatus.PFS_UNKNOWN.FromEnumToInt())
			return NameAndValue( "unknown", val);
		return UnsupportedValue( val);
	}

	/**
	 * Fills the category map on first use, then looks the code up. A code with no entry gives
	 * "UNSUPPORTED VALUE(code)" instead of null.
	 */
	private static String CategoryString( int val)
	{	if( mCategories == null)
			InitCategories();
		// The int is boxed to an Integer key, matching the keys AddCategoryString stores.
		String str = mCategories.get( val);
		if( str == null)
			return UnsupportedValue( val);
		return NameAndValue( str, val);
	}

	/**
	 * Maps internet access codes to inet, none or unkn, each with the code in parentheses.
	 */
	private static String AccessString( int val)
	{	if( val == TInetAccess.INA_INTERNET_VERIFIED.FromEnumToInt())
			return NameAndValue( "inet", val);
		if( val == TInetAccess.INA_NO_INTERNET.FromEnumToInt())
			return NameAndValue( "none", val);
		if( val == TInetAccess.INA_NO_INTERNET.FromEnumToInt())
			return NameAndValue( "none", val);
		if( val == TInetAccess.INA_UNKNOWN.FromEnumToInt())
			return NameAndValue( "unkn", val);
		return UnsupportedValue( val);
	}

	/**
	 * Returns a bare label without the code. ActiveModeNameAndValue adds the code, so an unknown
	 * code 7 is written as "Unsupported value(7)".
	 */
	private static String TActiveModeString( int val)
	{	if( val  == TActiveModeType.AMT_ACTIVE.FromEnumToInt())
			return "active";
		if( val == TActiveModeType.AMT_STANDBY.FromEnumToInt())
			return "standby";
		if( val == TActiveModeType.AMT_UNKNOWN.FromEnumToInt())
			return "unknown";
		return "Unsupported value";
	}

	/**
	 * An unmatched code gives "unsupported(code)" rather than the upper-case text that
	 * UnsupportedValue produces.
	 */
	private static String TWiFiStateTypeString( int val)
	{	if( val == TWiFiStateType.WST_WIFI_OFF.FromEnumToInt())
			return NameAndValue( "off", val);
		if( val == TWiFiStateType.WST_WIFI_ON.FromEnumToInt())
			return NameAndValue( "on", val);
		if( val == TWiFiStateType.WST_UNKNOWN.FromEnumToInt())
			return NameAndValue( "unknown", val);
		return NameAndValue( "unsupported", val);
	}

	/**
	 * File status is either not_updated or updated. Any other code is reported as unsupported.
	 */
	private static String TFileStatusString( int val)
	{	if( val == TFileStatus.FST_FILE_NOT_UPDATED.FromEnumToInt())
			return NameAndValue( "not_updated", val);
		if( val == TFileStatus.FST_FILE_UPDATED.FromEnumToInt())
			return NameAndValue( "updated", val);
		return UnsupportedValue( val);
	}

	/**
	 * Maps partition actions to download, keep, remove or empty, each with the code in
	 * parentheses.
	 */
	private static String TPartitionActionString( int val)
	{	if( val == TPartitionAction.PTA_DOWNLOAD.FromEnumToInt())
			return NameAndValue( "download", val);
		if( val == TPartitionAction.PTA_KEEP.FromEnumToInt())
			return NameAndValue( "keep", val);
		if( val == TPartitionAction.PTA_REMOVE.FromEnumToInt())
			return NameAndValue( "remove", val);
		if( val == TPartitionAction.PTA_EMPTY.FromEnumToInt())
			return NameAndValue( "empty", val);
		return UnsupportedValue( val);
	}

	/**
	 * The labels are the words "false" and "true", not booleans. An unmatched code gives
	 * "unsupported(code)".
	 */
	private static String WiFiAroundString( int val)
	{	if( val == TWiFiAroundType.WAT_NO_WIFI_AROUND.FromEnumToInt())
			return NameAndValue( "false", val);
		if( val == TWiFiAroundType.WAT_WIFI_AROUND.FromEnumToInt())
			return NameAndValue( "true", val);
		if( val == TWiFiAroundType.WAT_UNKNOWN.FromEnumToInt())
			return NameAndValue( "unknown", val);
		return NameAndValue( "unsupported", val);
	}

	private static String ActiveModeNameAndValue( int val)
	{	String name = TActiveModeString( val);
		return NameAndValue( name, val);
	}

	/**
	 * Builds "name(code)", for example "cafe" with 5 gives "cafe(5)".
	 */
	private static String NameAndValue( String name, int val)
	{
		return new StringBuilder( name).append( '(').append( val).append( ')').toString();
	}

	/**
	 * For example, 9 gives "UNSUPPORTED VALUE(9)".
	 */
	private static String UnsupportedValue( int val)
	{
		return NameAndValue( "UNSUPPORTED VALUE", val);
	}

	/**
	 * Always writes the name. A null limit is shown as "X", and otherwise day, week and month are
	 * shown as, for example, "wifi=d10/w50/m200".
	 */
	private static void AppendMaxTraffic( String name, MaxTraffic mx)
	{	AppendName( name);
		if( mx == null)
		{	lineSb.append( "X");
			return;
		}
		lineSb.append( "d").append( mx.getDay()).append( "/w").append( mx.getWeek()).append( "/m").append( mx.getMonth());
	}

	/**
	 * Writes the short campaign fields on one line. The cookie and referring URL each get their
	 * own line one level deeper, and either is left out when it is null.
	 */
	private static void LogCmpgn( Cmpgn obj)
	{	if( obj == null)
			return;
		RestartLine( "cmpgn: ");
		AppendValue( "ch", obj.getChannel());
		AppendValue( "cre", obj.getCreative());
		AppendValue( "ddate", obj.getDownloadDate());
		AppendValue( "id", obj.getId());
		AppendValue( "key", obj.getKeyword());
		AppendValue( "land", obj.getLandPage());
		WriteLine();
		IncreaseIndent();
		// append string fields
		WriteValueLine( "cookie", obj.getCookie());
		WriteValueLine( "url", obj.getReferringUrl());
		DecreaseIndent();
	}

	/**
	 * Writes the entry count, then a heading per access point followed by its scan, connectivity
	 * and captive lines one level deeper. A null entry is written as "null" on its heading line.
	 */
	private static void LogApList( ArrayList<ApReq> list)
	{
		if( list == null)
			return;
		RestartLine( "ap list: num="); // 13 chars
		lineSb.append( list.size());
		WriteLine();
		IncreaseIndent();
		int len = list.size();
		ApReq ap;
		for( int i = 0; i < len; ++i)
		{	ap = list.get( i);
			RestartLine( "ap ");
			// Indices 0 to 9 get an extra space so they line up with two-digit indices: "ap  3:"
			// and "ap 12:".
			if( i < 10)
				lineSb.append( ' ');
			lineSb.append( i).append( ":");

			if( ap == null)
			{	lineSb.append( " null");
				WriteLine();
			}
			else
			{	WriteLine();
				IncreaseIndent();
				LogScanReqInfo( ap.getScanReq());
				LogConnectivityReq( ap.getConnectivityReq());
				LogCaptiveReq( ap.getCaptiveReq());
				DecreaseIndent();
			}
		}
		DecreaseIndent();
	}

	/**
	 * The access code is written through AccessString as its label plus code, and the other fields
	 * as they are.
	 */
	private static void LogConnectivityReq( ConnectivityReq obj)
	{	if( obj == null)
			return;
		RestartLine( "conn: "); // 6 chars
		AppendValue( "access", AccessString( obj.getAccessibility()));
		AppendValue( "connected", obj.getIsConnected());
		AppendValue( "addr", obj.getClientIpAddr());
		AppendValue( "dns", obj.getDns());
		WriteLine();
	}

	/**
	 * Each of the three captive codes is decoded into its label plus code before it is appended.
	 */
	private static void LogCaptiveReq( CaptiveReq obj)
	{	if( obj == null)
			return;
		RestartLine( "cptv: "); // 6 chars
		AppendValue( "service", ServiceTypeString( obj.getServiceType()));
		AppendValue( "login", LoginTypeString( obj.getLoginType()));
		AppendValue( "prot", ProtocolTypeString( obj.getProtocolType()));
		WriteLine();
	}

	/**
	 * Writes through WfLog.Debug directly rather than WriteLine, so this line never goes to the
	 * monitor log, even while monitoring is on.
	 */
	private static void LogPublicInfoRes( PublicInfoRes obj)
	{	if( obj == null)
			return;
		RestartLine( "public: "); // 8 chars
		AppendValue( "cat", CategoryString( obj.getCategory()));
		// The boolean is written as the text "true" or "false".
		AppendValue( "ugm", obj.getAllowUgm() ? "true" : "false");
		WfLog.Debug( module, lineSb);
	}

	/**
	 * Writes a heading, then each cell field on its own line, one level deeper, with the names
	 * padded so the '=' signs line up. A blank line holding only the indent follows the fields.
	 */
	private static void LogCellData( CellData obj)
	{	if( obj == null)
			return;
		RestartLine( "Cell data:");
		WriteLine();
		IncreaseIndent();
		WriteValueLine( "qual  ", obj.getQualityGrade());
		WriteValueLine( "rssi  ", obj.getSignal());
		WriteValueLine( "apn   ", obj.getApn());
		WriteValueLine( "cellId", obj.getCellId());
		WriteValueLine( "lac   ", obj.getLac());
		WriteValueLine( "plmn  ", obj.getPlmn());
		WriteValueLine( "type  ", obj.getNetworkType());
		WriteValueLine( "state ", obj.getCellDataState());
		WriteValueLine( "around", obj.getCellAround());
		// RestartLine with an empty prefix leaves only the indent, which is at least one space
		// here, so WriteLine emits a separator line.
		RestartLine( "");
		WriteLine();
		DecreaseIndent();
	}

	/**
	 * Writes the position fields on one line together with the distance passed in. The access
	 * request passes -1 for the distance. Speed and altitude flags are shown as "t" or "f".
	 */
	private static void LogLocationAndDistance( LocationAndAccuracy obj, int distance)
	{	if( obj == null)
			return;
		RestartLine( "location: ");
		AppendValue( "lat", obj.getLat());
		AppendValue( "longt", obj.getLongt());
		AppendValue( "acrcy", obj.getAccuracy());
		AppendValue( "since", obj.getMsSinceStart());
		AppendValue( "bear", obj.getBearing());
		AppendValue( "hasSpd", obj.hasSpeed() ? "t" : "f");
		AppendValue( "spd", obj.getSpeed());
		AppendValue( "hasAlt", obj.hasAltitude() ? "t" : "f");
		AppendValue( "alt", obj.getAltitude());
		AppendValue( "dist", distance);
		WriteLine();
	}

	/**
	 * Writes the site count, then a 1-based heading per site with that site's fields one level
	 * deeper. The other lists in this class number from 0.
	 */
	private static void LogVerSite( ArrayList<VerSite> list)
	{	if( list == null)
			return;
		int len = list.size();
		RestartLine( "Sites: num=");
		lineSb.append( len);
		WriteLine(); // Sites: num=12
		IncreaseIndent();
		VerSite vs;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "Site ");
			// i + 1 makes the first site "Site 1:".
			lineSb.append( i + 1).append( ": ");
			vs = list.get( i);
			if( vs == null)
			{	lineSb.append( "null");
				WriteLine();
			}
			else
			{	WriteLine();
				IncreaseIndent();
				LogOneVerSite( vs);
				DecreaseIndent();
			}
		}
		DecreaseIndent();
	}

	/**
	 * Writes the site's text fields one per line. The body is shown only when every byte is
	 * printable ASCII from 0x20 to 0x7E. Otherwise only its length is shown: for example "OK\n"
	 * contains 0x0A and is written as "Binary data, length = 3".
	 */
	private static void LogOneVerSite( VerSite obj)
	{	if( obj == null)
			return;
		WriteValueLine( "name  ", obj.getName());
		WriteValueLine( "url   ", obj.getUrl());
		WriteValueLine( "path  ", obj.getPath());
		WriteValueLine( "hname ", obj.getHdrName());
		WriteValueLine( "hval  ", obj.getHdrValue());
		byte b[];
		b = obj.getBody();
		if( b != null)
		{	StringBuilder sb = new StringBuilder( "");
			boolean bin = false;
			int len = b.length;
			for( int i = 0; i < len; ++i)
			{	byte val = b[ i];
				if( val >= 0x20 && val <= 0x7E)
				{	sb.append( (char) val);
				}
				else
					bin = true;
			}
			// A single non-printable byte discards all the text gathered so far, so partly
			// readable binary content is never shown. An empty body stays an empty string and
			// still gets a "body" line.
			if( bin)
			{	sb.setLength( 0); // ignore printable
				sb.append( "Binary data, length = ");
				sb.append( len);
			}
			WriteValueLine( "body  ", sb.toString());
		}
	}

	/**
	 * Writes size, version and flags on one line, then the title, description and download
	 * location one level deeper, one per line.
	 */
	private static void LogUpdate( Update obj)
	{	if( obj == null)
			return;
		RestartLine( "update: ");
		AppendValue( "kb", obj.getKbytes());
		AppendValue( "ver", obj.getWefiVer());
		AppendValue( "flags", obj.getFlags());
		WriteLine();
		IncreaseIndent();
		WriteValueLine( "title", obj.getTitle());
		WriteValueLine( "desc ", obj.getDescr());
		WriteValueLine( "host ", obj.getHost());
		WriteValueLine( "port ", obj.getPort());
		WriteValueLine( "path ", obj.getPath());
		DecreaseIndent();
	}

	/**
	 * All network limits go on one line. The Wi-Fi RSSI limit is written as "wifi=(min,max)" and
	 * is left out when it is null.
	 */
	private static void LogMobileNetwork( MobileNetwork obj)
	{	if( obj == null)
			return;
		RestartLine( "mob: "); // 5 chars
		AppendValue( "tplgy", obj.getTplgyInterval());
		AppendValue( "pktc", obj.getPacketLimitCell());
		AppendValue( "cachc", obj.getCacheFilesLimitCell());
		AppendValue( "bwic", obj.getBwIntervalOnCell());
		AppendValue( "pktw", obj.getPacketLimitWiFi());
		AppendValue( "cachw", obj.getCacheFilesLimitWiFi());
		AppendValue( "bwiw", obj.getBwIntervalOnWifi());
		AppendValue( "bwiap", obj.getBwIntervalOnAp());
		AppendValue( "smdist", obj.getMaxDstSncLstTalk());
		AppendValue( "smaxtc", obj.getMaxTmSncLstTalkCell());
		AppendValue( "smaxtw", obj.getMaxTmSncLstTalkWifi());
		AppendValue( "smint", obj.getMinTmPassSncLstTalk());
		AppendRssiLimit( "wifi", obj.getWifiLimit());
		AppendValue( "btrchk", obj.getDoBatteryCheck());
		WriteLine();
	}

	/**
	 * Writes the collection settings on one line. Null string fields are left out.
	 */
	private static void LogUxt( Uxt obj)
	{	if( obj == null)
			return;
		RestartLine( "uxt: "); // 5 chars
		AppendValue( "enable", obj.getEnable());
		AppendValue( "maxSize", obj.getMaxSize());
		AppendValue( "maxAge", obj.getMaxAgeHours());
		AppendValue( "cell", obj.getUseCell());
		AppendValue( "ReportedNetworkType", obj.getReportedNetworksType());
		AppendValue( "appsSessions", obj.getAppsSessions());
		AppendValue( "collectPreciseLocs", obj.getCollectPreciseLocations());
		AppendValue( "preciseLocMinAcc", obj.getPreciseLocationMinAccuracy());
		WriteLine();
	}

	/**
	 * Both traffic caps are always written, with a null cap shown as "X".
	 */
	private static void LogFloodgate( Floodgate obj)
	{	if( obj == null)
			return;
		RestartLine( "floodgate: ");
		AppendMaxTraffic( "wifi", obj.getWifi());
		AppendMaxTraffic( "cell", obj.getCell());
		WriteLine();
	}

	/**
	 * Writes the number of partitions, then one line per partition, numbered from 0, one level
	 * deeper. Every row is written, so a null entry shows as "part 2: null". The caller must pass
	 * a non-null object.
	 */
	private static void LogResPartitionList( CommCacheRes obj)
	{	ArrayList<ResPartition> list = WeFiHesConv.ToList( obj.getPartitionElemRes());
		if( list == null)
			return;
		int len = list.size();
		RestartLine( "Partitions: ");
		AppendValue( "size", len);
		WriteLine();
		IncreaseIndent();
		ResPartition rp;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "part ");
			lineSb.append( i).append( ": ");
			rp = list.get( i);
			if( rp == null)
			{	lineSb.append( "null");
			}
			else
			{	AppendValue( "action", TPartitionActionString( rp.getAction()));
				AppendValue( "pid", rp.getPidName());
				AppendValue( "url", rp.getUrl());
				AppendValue( "isUpToDate", TFileStatusString( rp.getIsUpToDate()));
			}
			WriteLine();
		}
		DecreaseIndent();
	}

	/**
	 * Writes "name=(min,max)". A null limit adds nothing, not even the name.
	 */
	private static void AppendRssiLimit( String name, RssiLimit obj)
	{	if( obj == null)
			return;
		AppendName( name).append( '(').append( obj.getMin()).append( ',').append( obj.getMax()).append( ')');
	}

	/**
	 * Writes the location request fields, including the map type, on one line.
	 */
	private static void LogLocationReq( LocationReq obj)
	{	if( obj == null)
			return;
		RestartLine( "loc: ");
		AppendValue( "lat", obj.getLat());
		AppendValue( "lng", obj.getLongt());
		AppendValue( "acrcy", obj.getAccuracy());
		AppendValue( "speed", obj.getSpeed());
		AppendValue( "since", obj.getMsSince());
		AppendValue( "bear", obj.getBearing());
		AppendValue( "hasSpd", obj.hasSpeed() ? "t" : "f");
		AppendValue( "spd", obj.getSpeed());
		AppendValue( "hasAlt", obj.hasAltitude() ? "t" : "f");
		AppendValue( "alt", obj.getAltitude());
		AppendValue( "type", obj.getMapType());
		WriteLine();
	}

	/**
	 * Writes the number of Wi-Fi sessions, then a "msr i: " heading per session. The heading line
	 * is flushed by LogWifiSession itself, or written with "null" when the entry is null.
	 */
	private static void LogMeasureReqList( ArrayList<WifiSession> list)
	{	if( list == null)
			return;
		int len = list.size();
		RestartLine( "Wi-Fi Measurements: ");
		AppendValue( "size", len);
		WriteLine();
		IncreaseIndent();
		WifiSession obj;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "msr ");
			lineSb.append( i).append( ": ");
			obj = list.get( i);
			if( obj == null)
			{	lineSb.append( "null");
				WriteLine();
			}
			else
				LogWifiSession( obj);
		}
		DecreaseIndent();
	}

	/**
	 * For a non-null event, no separate heading line is written. LogEventReq appends its pairs
	 * straight after the "event i: " prefix, so they share one line at the outer indent.
	 */
	private static void LogEventReqList( ArrayList<EventReq> list)
	{	if( list == null)
			return;
		int len = list.size();
		RestartLine( "Events: ");
		AppendValue( "size", len);
		WriteLine();
		IncreaseIndent();
		EventReq obj;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "event ");
			lineSb.append( i).append( ": ");
			obj = list.get( i);
			if( obj == null)
			{	lineSb.append( "null");
				WriteLine();
			}
			else
			{	IncreaseIndent();
				LogEventReq( obj);
				DecreaseIndent();
			}
		}
		DecreaseIndent();
	}

	/**
	 * Decodes the first integer parameter only for two record types. The turn-on attempt uses it
	 * as a reason bit mask, and a notification click uses it as a click type. Every other record
	 * type gets the raw number through HashCombiner.concat.
	 */
	private static String intParam1String( int recType, int param)
	{
		// for Wi-Fi ON reasons
		if( recType == TRecType.RTP_WEFI_ATTEMPTED_TO_TURN_WIFI_ON.FromEnumToInt())
			return WiFiWeFiAttemptToTurnOnReason( param);
		// for notification action reason
		if( recType == TRecType.RTP_NOTIFICATION_CLICKED.FromEnumToInt())
		{	try
			{
				// A code that TNotifClickType cannot convert throws, and the catch reports it as
				// unsupported.
				return WfEnumToString.NotifClickTypeStr( TNotifClickType.FromIntToEnum( param));
			}
			catch( Exception e)
			{	return UnsupportedValue( param);
			}
		}
		return HashCombiner.concat( param, "");
	}

	/**
	 * Appends the event pairs to the line the caller has started and writes it. Each of the three
	 * timestamps is then written on its own line, as raw milliseconds plus formatted time. The
	 * event must be non-null.
	 */
	private static void LogEventReq( EventReq obj)
	{	int recTyp = obj.getRecType();
		String type = BehaveRecType( recTyp);
		String int1 = intParam1String( recTyp, obj.getIntParam1());
		AppendValue( "type", type);
		AppendValue( "ver", obj.getClVer());
		AppendValue( "cnr", obj.getCnr());
		AppendDuration( "dur", obj.getDuration());
		AppendValue( "fail", obj.getFailReason());
		AppendValue( "int1", int1);
		AppendValue( "ssid", obj.getSsid());
		AppendValue( "str1", obj.getStrParam1());
		AppendValue( "conn", obj.getConnectionId());
		WriteLine();
		RestartLine( "  "); // two spaces
		WriteTimeLine( "tlcl", obj.getEvTmLcl());
		WriteTimeLine( "tlutc", obj.getEvTmUtc());
		WriteTimeLine( "tsrv", obj.getEvTmSrvr());
	}

	/**
	 * Puts one timestamp on its own line at the current indent.
	 */
	private static void WriteTimeLine( String name, long tm)
	{	RestartLine( "");
		AppendTime( name, tm);
		WriteLine();
	}

	/**
	 * Starts with WriteLine, which flushes the "msr i: " heading the caller left in the buffer.
	 * The session's lines follow one level deeper: the base and connection lines first, then the
	 * Wi-Fi fields.
	 */
	private static void LogWifiSession( WifiSession obj)
	{	WriteLine();
		IncreaseIndent();
		RestartLine( "");
		// Sends the SSID straight to the Android log under the tag WfHesLog, whatever WfLog's
		// level is.
		Log.d("WfHesLog","LogWifiSession ssid = " + obj.getSsid());
		LogConnSession( obj);
		RestartLine( "");
		AppendValueAsHex( "bssid", obj.getBssid());
		AppendValue( "cnr", obj.getCnr());
		AppendValue( "devs", obj.getConnDev());
		AppendValueAsHex( "devmask", obj.getConnDevBitmask());
		// The active mode is shown as its label with the code, for example "active(1)".
		AppendValue( "active", ActiveModeNameAndValue( obj.getActiveMode()));
		AppendValue( "ssid", obj.getSsid());
		AppendValue( "encType", obj.getEncType());
		AppendValue( "venueName", obj.getVenueName());
		AppendValue( "operatorFriendlyName", obj.getOperatorFriendlyName());
		AppendValue( "clentIpAddr", obj.getClientIpAddr());

		WriteLine();

		DecreaseIndent();
	}

	/**
	 * Same layout as the Wi-Fi list: a count line, then a "msr i: " heading for each WiMAX
	 * session.
	 */
	private static void LogWimaxMsrList( ArrayList<WimaxSession> list)
	{	if( list == null)
			return;
		int len = list.size();
		RestartLine( "WiMAX Measurements: ");
		AppendValue( "size", len);
		WriteLine();
		IncreaseIndent();
		WimaxSession obj;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "msr ");
			lineSb.append( i).append( ": ");
			obj = list.get( i);
			if( obj == null)
			{	lineSb.append( "null");
				WriteLine();
			}
			else
				LogWimaxSession( obj);
		}
		DecreaseIndent();
	}

	/**
	 * Same layout as the Wi-Fi list, with each non-null entry handled by LogCellSession.
	 */
	private static void LogCellMsrList( ArrayList<CellSession> list)
	{	if( list == null)
			return;
		int len = list.size();
		RestartLine( "Cellular Measurements: ");
		AppendValue( "size", len);
		WriteLine();
		IncreaseIndent();
		CellSession obj;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "msr ");
			lineSb.append( i).append( ": ");
			obj = list.get( i);
			if( obj == null)
			{	lineSb.append( "null");
				WriteLine();
			}
			else
				LogCellSession( obj);
		}
		DecreaseIndent();
	}

	/**
	 * Same layout as the Wi-Fi list. The entries hold only base-session data.
	 */
	private static void LogNoConnMsrList( ArrayList<NoConnSession> list)
	{	if( list == null)
			return;
		int len = list.size();
		RestartLine( "No-Connection Measurements: ");
		AppendValue( "size", len);
		WriteLine();
		IncreaseIndent();
		NoConnSession obj;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "msr ");
			lineSb.append( i).append( ": ");
			obj = list.get( i);
			if( obj == null)
			{	lineSb.append( "null");
				WriteLine();
			}
			else
				LogNoConnSession( obj);
		}
		DecreaseIndent();
	}

	/**
	 * Flushes the caller's heading, then writes the shared base and connection lines one level
	 * deeper, with nothing specific to WiMAX.
	 */
	private static void LogWimaxSession( WimaxSession obj)
	{	WriteLine();
		IncreaseIndent();
		RestartLine( "");
		LogConnSession( obj);
		DecreaseIndent();
	}

	/**
	 * Flushes the caller's heading, then writes only the base-session lines, since a no-connection
	 * session has no traffic or quality data.
	 */
	private static void LogNoConnSession( NoConnSession obj)
	{	WriteLine();
		IncreaseIndent();
		RestartLine( "");
		LogBaseSession( obj);
		DecreaseIndent();
	}

	/**
	 * Flushes the caller's heading, then writes the base and connection lines, a technology line,
	 * the sub-technology list and a line of LTE, GSM and CDMA identifiers, all one level deeper.
	 */
	private static void LogCellSession( CellSession obj)
	{	WriteLine();
		IncreaseIndent();
		RestartLine( "");
		LogConnSession( obj);
		RestartLine( "");
		String tch = CellTechStrFromInt( obj.getCellTech());
		String stch = CellSubTechStrFromInt( obj.getCellSubTech());
		// String concatenation turns the value into text and a null into "null", so this pair is
		// never skipped.
		String tdi = obj.getTelephonyDisplayInfo() + ""; // stringify
		AppendValue( "tch", tch);
		AppendValue( "sTch", stch);
		AppendValue( "sTdi", tdi);
		AppendValue( "tchChg", obj.getCellTechChanged());
		AppendValue( "hs", obj.getMobileHs());
		WriteLine();
		LogCellSubTechDataList( WeFiHesConv.ToList( obj.getCellSubTechDataList()));
		WriteLine();

		RestartLine("CellSession Data: ");
		AppendValue("lteTac", obj.getLteTac());
		AppendValue("lteCi", obj.getLteCi());
		AppendValue("lteMcc", obj.getLteMcc());
		AppendValue("lteMnc", obj.getLteMnc());
		AppendValue("ltePci", obj.getLtePci());
		AppendValue("lteRsrp", obj.getLteRsrp());
		AppendValue("lteRsrq", obj.getLteRsrq());
		AppendValue("lteRssnr", obj.getLteRssnr());
		AppendValue("lteEarfcn", obj.getLteEarfcn());
		AppendValue("gsmMcc", obj.getGsmMcc());
		AppendValue("gsmMnc", obj.getGsmMnc());
		AppendValue("gsmLac", obj.getGsmLac());
		AppendValue("gsmCid", obj.getGsmCid());
		AppendValue("gsmPsc", obj.getGsmPsc());
		AppendValue("gsmArfcn", obj.getGsmArfcn());
		AppendValue("gsmBsic", obj.getGsmBsic());
		AppendValue("gsmMccString", obj.getGsmMccString());
		AppendValue("gsmMncString", obj.getGsmMncString());
		AppendValue("cdmaNetworkId", obj.getCdmaNetworkId());
		AppendValue("cdmaSystemId", obj.getCdmaSystemId());
		AppendValue("cdmaBasestationId", obj.getCdmaBasestationId());
		AppendValue("cdmaLat", obj.getCdmaLat());
		AppendValue("cdmaLong", obj.getCdmaLong());
		AppendValue("deviceSupports5g", obj.deviceSupports5G());

		WriteLine();
		DecreaseIndent();
	}

	/**
	 * Converts the code into the technology name. A code TCellTech cannot convert gives a message
	 * containing the raw code instead of throwing.
	 */
	private static String CellTechStrFromInt( int val)
	{	try
		{	TCellTech ct = TCellTech.FromIntToEnum( val);
			return WfEnumToString.CellTechStr( ct);
		}
		catch( WfException e)
		{
			return HashCombiner.concat( val, "illegal cell tech code:");
		}
	}

	/**
	 * Sub-technology codes are shown as plain decimal numbers.
	 */
	private static String CellSubTechStrFromInt( int subTech) {
		return String.valueOf(subTech);
	}

	/**
	 * Writes the list length, then one line per entry, numbered from 0, one level deeper. Null
	 * entries are written as "null".
	 */
	private static void LogCellSubTechDataList( ArrayList<CellSubTechData> list)
	{	if( list == null)
			return;
		int len = list.size();
		RestartLine( "cell sub-tech list: ");
		AppendValue( "length", len);
		WriteLine();
		IncreaseIndent();
		for( int i = 0; i < len; ++i)
		{	RestartLine( StringFormatter.concat( i, "", ": "));
			LogCellSubTechData( list.get( i));
			WriteLine();
		}
		DecreaseIndent();
	}

	/**
	 * Only appends to the line its caller has started; the caller writes it. A null entry appends
	 * "null" with no comma.
	 */
	private static void LogCellSubTechData( CellSubTechData obj)
	{	if( obj == null)
		{	lineSb.append( "null");
			return;
		}
		AppendValue( "sub", CellSubTechStrFromInt( obj.getCellSubTech()));
		AppendValue( "dur", obj.getDuration());
		AppendValue( "sig", obj.getSignal());
		AppendValue( "rx", obj.getRx());
		AppendValue( "tx", obj.getTx());
		AppendValue( "avgRx", obj.getWAvgRxThrpt());
		AppendValue( "avgTx", obj.getWAvgTxThrpt());
	}

	/**
	 * Writes the call, SIP, clock, identifier and carrier-name fields on one line. Null strings
	 * are left out.
	 */
	private static void LogSessionData( SessionData obj)
	{	if( obj == null)
			return;
		RestartLine( "Session Data: ");
		AppendValue( "callTime", obj.getCallTime());
		AppendValue( "sipInitNum", obj.getSipInitNum());
		AppendValue( "sipDropNum", obj.getSipDropNum());
		AppendValue( "sipTotalNum", obj.getSipTotalNum());
		AppendValue( "apiLevel", obj.getApiLevel());
		AppendValue( "elapsedRealtime", obj.getElapsedRealtime());
		AppendValue( "srvElapsedRealtime", obj.getSrvElapsedRealtime());
		AppendValue( "adId", obj.getAdId());
		AppendValue( "encFields", obj.getEncFields());
		AppendValue( "locProviderName", obj.getLocProviderName());
		AppendValue( "CarrierNameSim1", obj.getCarrierNameSim1());
		AppendValue( "DisplayNameSim1", obj.getDisplayNameSim1());
		AppendValue( "CarrierNameSim2", obj.getCarrierNameSim2());
		AppendValue( "DisplayNameSim2", obj.getDisplayNameSim2());
		AppendValue( "networkOperatorName", obj.getNetworkOperatorName());
		WriteLine();
	}

	/**
	 * Same layout as LogCellData: a heading, the identifiers one per line one level deeper, then a
	 * line holding only the indent.
	 */
	private static void LogTelephonyInfo( TelephonyInfo obj)
	{	if( obj == null)
			return;
		RestartLine( "Telephony Info:");
		WriteLine();
		IncreaseIndent();
		WriteValueLine( "mdn  ", obj.getMobileDirectoryNumber());
		WriteValueLine( "simSerial  ", obj.getSimSerialNumber());
		WriteValueLine( "imei   ", obj.getImei());
		WriteValueLine( "imsi", obj.getImsi());
		WriteValueLine( "mdnDigitsOnly", obj.getMdnDigitsOnly());
		WriteValueLine( "simSerialWithoutSuffix", obj.getSimSerialWithoutSuffix());
		RestartLine( "");
		WriteLine();
		DecreaseIndent();
	}

	/**
	 * Writes the fields shared by all session kinds. The order is three pair lines (times and
	 * identifiers, battery, crash and connection ids), then the optional cell, WiMAX, Wi-Fi,
	 * session, rectangle, scan list, location and OS parts, then a counters line. Each optional
	 * part writes nothing when null. The session itself must be non-null.
	 */
	private static void LogBaseSession( BaseSession obj)
	{	RestartLine( "");
		AppendTime( "tlcl", obj.getCrTmLcl());
		AppendTime( "tsrv", obj.getCrTmSrvr());
		AppendTime( "crTmUtc", obj.getCrTmUtc());
		AppendDuration( "dur", obj.getDuration());
		AppendValue( "prov", obj.getProvId());
		AppendValue( "ver", obj.getWefiVersion());
		// The connection mode is decoded with the filter names, so CFR_NONE is shown as "all".
		AppendValue( "connMode", TConnFilterString( obj.getConnectionMode()));
		AppendValue( "appVer", obj.getPackageVersion());
		AppendValue( "pkg", obj.getPackageName());
		AppendValue( "sessType", BehaveSessType( obj.getSessType()));
		WriteLine();
		RestartLine( "");
		AppendValue( "batStart", obj.getBatteryPercentBegin());
		AppendValue( "batEnd", obj.getBatteryPercentEnd());
		AppendValue( "charge", obj.getBatteryCharge());
		WriteLine();
		RestartLine("");
		AppendValue( "crash", obj.getCrashState());
		AppendValue( "connId", obj.getConnectionId());
		AppendValue( "parId", obj.getParentConnId());
		AppendValue( "grp", obj.getGroups());
		WriteLine();
		LogCellData( obj.getCellData());
		LogWimaxData( obj.getWimaxData());
		LogWifiData( obj.getWifiData());
		LogSessionData( obj.getSessionData());
		WriteRectLine( obj.getRect());
		LogCnrScanList( WeFiHesConv.ToList( obj.getCnrList()));
		LogLocationAndDistance( obj.getLocation(), obj.getDistance());
		LogOsInfoPartial( obj.getOsVersion());
		RestartLine( "Counters: ");
		AppendValue( "bgFtch", obj.getBgFetchCount());
		AppendValue( "locChg", obj.getLocChangeCount());
		AppendValue( "permsFlag", obj.getPermsBitFlag());
		WriteLine();
	}

	/**
	 * Writes the base-session lines, then traffic counters, network quality, cost and server-talk
	 * status, the best candidate's scan line, and a final line with candidate type and internet
	 * state.
	 */
	private static void LogConnSession( ConnSession obj)
	{	LogBaseSession( obj);
		RestartLine( "");
		AppendValue( "dis", obj.getDisconnectReason());
		AppendValue( "connGrade", obj.getConnectedGrade());
		AppendValue( "rx", obj.getRx());
		AppendValue( "tx", obj.getTx());
		AppendValue( "usedApi", obj.getUsedApi());
		AppendValue( "incRx", obj.getIncRx());
		AppendValue( "incTx", obj.getIncTx());
		AppendValue( "startAbsRx", obj.getStartAbsRx());
		AppendValue( "startAbsTx", obj.getStartAbsTx());
		AppendValue( "endAbsRx", obj.getEndAbsRx());
		AppendValue( "endAbsTx", obj.getEndAbsTx());
		AppendValue( "negDeltaRx", obj.getNegDeltaRx());
		AppendValue( "negDeltaTx", obj.getNegDeltaTx());
		AppendValue( "posDeltaRx", obj.getPosDeltaRx());
		AppendValue( "posDeltaTx", obj.getPosDeltaTx());
		AppendValue( "incTx", obj.getIncTx());
		AppendValue( "wRx", obj.getWefiRx());
		AppendValue( "wTx", obj.getWefiTx());
		AppendValue( "eRx", obj.getWefiEngRx());
		AppendValue( "eTx", obj.getWefiEngTx());

		WriteLine();
		LogNetQuality( obj.getQuality());
		RestartLine( "");
		AppendValue( "Cpx cost", obj.getCapexTrafficCost());
		AppendValue( "Opx cost", obj.getOpexTrafficCost());
		AppendValue( "OpnNtwkId", obj.getOpnNetworkId());
		String talkName;
		try
		{	TServerTalkStatus stat = TServerTalkStatus.FromIntToEnum( obj.getServerTalkStatus());
			talkName = WfEnumToString.ServerTalkStatusStr( stat);
		}
		catch( Exception e)
		{	talkName = UnsupportedValue( obj.getServerTalkStatus());
		}
		AppendValue( "srvr talk", talkName);
		WriteLine();
		// DoLogCnrScan appends its pairs after this prefix and writes the line itself. A null
		// candidate gives "bst grd cnd cnr: null".
		RestartLine( "bst grd cnd cnr: ");
		DoLogCnrScan( obj.getBestCandidateGradeCnr());

		RestartLine( "");
		String candiateTypeName;
		try
		{	TCandidateType ct = TCandidateType.FromIntToEnum( obj.getBestCandidateType());
			candiateTypeName = WfEnumToString.CandidateTypeStr( ct);
		}
		catch( Exception e)
		{	candiateTypeName = UnsupportedValue( obj.getBestCandidateType());
		}
		AppendValue( "bst cnd typ", candiateTypeName);
		// The converted state goes only to the Android error log, and a failed conversion just
		// prints its stack trace. The field appended after this block is the raw integer.
		try {
			TInetState ins = TInetState.FromIntToEnum(obj.getInetState());
			Log.e("WfHesLog","LogConnSession inetState = " + ins);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		AppendValue( "inetSt", obj.getInetState());

		// Written as 1 or 0.
		AppendValue("createExtraVirtualSessions", obj.getCreateExtraVirtualSessions() ? 1 : 0);
		WriteLine();
	}

	/**
	 * Appends one scan record to the line the caller has started and always writes it. The coded
	 * fields are decoded to labels, the BSSID is written as hex and the SSID as escaped bytes.
	 */
	private static void DoLogCnrScan( CnrScan obj)
	{	if( obj != null)
		{	AppendValueAsHex( "bssid", obj.getBssid());
			AppendValue( "cnr", obj.getCnr());
			AppendValue( "access", AccessString( obj.getAccessibility()));
			AppendValue( "cat", CategoryString( obj.getCategory()));
			AppendValue( "enc", EncTypeString( obj.getEncType()));
			AppendValue( "candidate", obj.getIsCandidate());
			AppendValue( "pfl", ProfileStatusString( obj.getProfileStatus()));
			AppendValue( "quality", obj.getQualityGrade());
			AppendValue( "service", ServiceTypeString( obj.getServiceType()));
			AppendValue( "signal", obj.getSignal());
			AppendValue( "affinity", AffinityString( obj.getAffinityType()));
			AppendValue( "OpnNwId", obj.getOpnNetworkId());
			AppendValue( "connFail", obj.getNumConnFailure());
			AppendValue( "inetFail", obj.getNumInetFailure());
			AppendValue("freq", obj.getWiFiFrequency());
			AppendValueAsString( "ssid", obj.getSsid());
		}
		else
			lineSb.append( "null");
		WriteLine();
	}

	/**
	 * Writes the count, then one "ap i: " line per scan record, with the record's pairs on the
	 * same line one level deeper.
	 */
	private static void LogCnrScanList( ArrayList<CnrScan> list)
	{	if( list == null)
			return;
		RestartLine( "ap list: ");
		int len = list.size();
		AppendValue( "size", len);
		WriteLine();
		IncreaseIndent();
		CnrScan obj;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "ap ");
			lineSb.append( i).append( ": ");
			obj = list.get( i);
			if( obj == null)
			{	lineSb.append( "null");
				WriteLine();
			}
			else
			{	DoLogCnrScan( obj);
			}
		}
		DecreaseIndent();
	}

	/**
	 * Writes bandwidth, latency, signal, throughput, error-rate and link-speed statistics on one
	 * line.
	 */
	private static void LogNetQuality( NetQuality obj)
	{	if( obj == null)
			return;
		RestartLine( "quality: ");
		AppendValue( "bw", obj.getBw());
		AppendValue( "latency", obj.getLatency());
		AppendValue( "avgLat", obj.getWAvgLatency());
		AppendValue( "signal", obj.getSignal());
		AppendValue( "minSig", obj.getMinSignal());
		AppendValue( "maxSig", obj.getMaxSignal());
		AppendValue( "exitSig", obj.getExitSignal());
		AppendValue( "avgSig", obj.getAvgSignal());
		AppendValue( "mxRxTh", obj.getMaxRxThrpt());
		AppendValue( "mxTxTh", obj.getMaxTxThrpt());
		AppendValue( "avRxTh", obj.getWAvgRxThrpt());
		AppendValue( "avTxTh", obj.getWAvgTxThrpt());
		AppendValue( "mxRxThBy", obj.getMaxRxThrptBytes());
		AppendValue( "mxTxThBy", obj.getMaxTxThrptBytes());
		AppendValue( "ThTMilli", obj.getThrptTimeMilli());
		AppendValue( "startBer", obj.getStartBer());
		AppendValue( "exitBer", obj.getExitBer());
		AppendValue( "maxBer", obj.getMaxBer());
		AppendValue( "startBer", obj.getStartEcio());
		AppendValue( "exitEcio", obj.getExitEcio());
		AppendValue( "minEcio", obj.getMinEcio());

		AppendValue( "startLinkSpeed", obj.getStartLinkSpeed());
		AppendValue( "exitLinkSpeed", obj.getExitLinkSpeed());
		AppendValue( "minLinkSpeed", obj.getMinLinkSpeed());
		AppendValue( "maxLinkSpeed", obj.getMaxLinkSpeed());
		AppendValue( "avgLinkSpeed", obj.getAvgLinkSpeed());

		WriteLine();
	}

	/**
	 * Writes the full OS description from a registration or connect request.
	 */
	private static void LogOsInfo( OsInfoV10 obj)
	{	if( obj == null)
			return;
		RestartLine( "os: ");
		AppendValue( "os", obj.getOsCode());
		AppendValue( "maj", obj.getOsMaj());
		AppendValue( "min", obj.getOsMin());
		AppendValue( "build", obj.getOsBuild());
		AppendValue( "rev", obj.getOsRev());
		AppendValue( "sp", obj.getOsSp());
		AppendValue( "lang", obj.getLanguage());
		AppendValue( "edit", obj.getOsEdit());
		WriteLine();
	}

	/**
	 * Writes only the major, minor and build parts carried in a session.
	 */
	private static void LogOsInfoPartial( OsVersion obj)
	{	if( obj == null)
			return;
		RestartLine( "os: ");
		AppendValue( "maj", obj.getOsMaj());
		AppendValue( "min", obj.getOsMin());
		AppendValue( "build", obj.getOsBuild());
		WriteLine();
	}

	/**
	 * Appends checkCategory to the "ap i: " prefix its caller started and writes it. The scan,
	 * captive and public info lines follow one level deeper. The argument must be non-null.
	 */
	private static void LogApRes( ApRes obj)
	{	AppendValue( "checkCategory", obj.getCheckCategory());
		WriteLine();
		IncreaseIndent();
		LogScanResInfo( obj.getScanRes());
		LogApCaptiveRes( obj.getCaptiveRes());
		LogPublicInfoRes( obj.getPublicInfo());
		DecreaseIndent();
	}

	/**
	 * Writes a scan request: the BSSID in hex, the encryption and profile labels, the RSSI and the
	 * escaped SSID bytes.
	 */
	private static void LogScanReqInfo( ScanReqInfo obj)
	{	if( obj == null)
			return;
		RestartLine( "scan: ");
		AppendValueAsHex( "bssid", obj.getBssid());
		AppendValue( "enc", EncTypeString( obj.getEncType()));
		AppendValue( "rssi", obj.getRssi());
		AppendValue( "pfl", ProfileStatusString( obj.getProfileStatus()));
		AppendValueAsString( "ssid", obj.getSsid());
		WriteLine();
	}

	/**
	 * Writes only the assigned identifier and the BSSID in hex.
	 */
	private static void LogScanResInfo( ScanResInfo obj)
	{	if( obj == null)
			return;
		RestartLine( "scan: ");
		AppendValue( "cnr", obj.getCnrId());
		AppendValueAsHex( "bssid", obj.getBssid());
		WriteLine();
	}

	/**
	 * Writes the service and login codes decoded to labels.
	 */
	private static void LogApCaptiveRes( ApCaptiveRes obj)
	{	if( obj == null)
			return;
		RestartLine( "captive: ");
		AppendValue( "service", ServiceTypeString( obj.getServiceType()));
		AppendValue( "login", LoginTypeString( obj.getLoginType()));
		WriteLine();
	}

	/**
	 * Writes the count, then one entry per access point. A null entry is written as "ap i: null".
	 */
	private static void LogApResList( ArrayList<ApRes> list)
	{	if( list == null)
			return;
		int len = list.size();
		RestartLine( "AP list: ");
		AppendValue( "size", len);
		WriteLine();
		IncreaseIndent();
		ApRes obj;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "ap ");
			lineSb.append( i).append( ": ");
			obj = list.get( i);
			if( obj == null)
			{	lineSb.append( "null");
				WriteLine();
			}
			else
			{	LogApRes( obj);
			}
		}
		DecreaseIndent();
	}

	/**
	 * Writes the partition limit, then the partition list one level deeper.
	 */
	private static void LogCommCacheRes( CommCacheRes obj)
	{	if( obj == null)
			return;
		RestartLine( "commCache:");
		AppendValue( "max", obj.getMaxPartitions());
		WriteLine();
		IncreaseIndent();
		LogResPartitionList( obj);
		DecreaseIndent();
	}

	/**
	 * Writes the error and force flags. When the partition list converts to null, only those are
	 * written. Otherwise the count is added, followed by one line per partition numbered from 1.
	 */
	private static void LogCommCacheReq( CommCacheReq obj)
	{	if( obj == null)
			return;
		RestartLine( "CommCache: ");
		AppendValue( "error", obj.getError());
		AppendValue( "force", obj.getForce());
		ArrayList<ReqPartition> list = WeFiHesConv.ToList( obj.getPartitionElemReq());
		if( list == null)
		{	WriteLine();
			return;
		}
		int len = list.size();
		AppendValue( "num", len);
		WriteLine();
		IncreaseIndent();
		ReqPartition rp;
		for( int i = 0; i < len; ++i)
		{	RestartLine( "Part ");
			lineSb.append( i + 1).append( ": ");
			rp = list.get( i);
			if( rp == null)
			{	lineSb.append( " null");
			}
			else
			{	AppendValue( "err", rp.getErrIndication());
				AppendValue( "time", rp.getTimeStamp());
				AppendValue( "name", rp.getPidName());
			}
			WriteLine();
		}
		DecreaseIndent();
	}

	/**
	 * Appends the application fields to the current line without writing it. The argument must be
	 * non-null.
	 */
	private static void AppendAppInfo( AppInfo app)
	{
		AppendValue( "pkg", app.getPkg());
		AppendValue( "tag", app.getTag());
		AppendValue( "app", app.getAppVer());
		AppendValue( "wefi", app.getWefiVer());
		AppendValue( "cp", app.getCpVer());
		AppendValue( "features", app.getFeatures());
		AppendValue( "domain", app.getDomain());
	}

	/**
	 * Writes one application's fields on a single line prefixed "appInfo: ".
	 */
	private static void LogAppInfo( AppInfo obj)
	{	if( obj == null)
			return;
		RestartLine( "appInfo: ");
		AppendAppInfo( obj);
		WriteLine();
	}

	/**
	 * Writes every application on a single line, with each one's pairs in braces inside square
	 * brackets.
	 */
	private static void LogAppsInfo( ArrayList<AppInfo> list)
	{	if( list == null)
			return;
		RestartLine( "apps: [");
		for( int i = 0, len = list.size(); i < len; ++i)
		{	AppInfo app = list.get( i);
			if( i > 0)
				lineSb.append( ',');
			lineSb.append( '{');
			AppendAppInfo( app);
			lineSb.append( '}');
		}
		lineSb.append( ']');
		WriteLine();
	}

	private static void LogExtraVirtual( boolean eVirt)
	{	AppendValue( "extraVirtualSessions", eVirt ? "true" : "false");
	}

	/**
	 * Logs two fields of the connect response: the online flag as text and the long-range
	 * interval.
	 */
	private static void LogBraveRo( ResConnectV10 obj)
	{	if( obj == null)
			return;
		RestartLine( "braveRo: ");
		// braveRoOnline part
		AppendValue( "onlineDisabled", obj.getDisableOnlineFw() ? "true" : "false");
		// braveRoInterval part
		AppendValue( "fwLongRange", obj.getFwLongRange());
		WriteLine();
	}

	/**
	 * Unlike most helpers, a null configuration still writes a line, "OffloadConf: Null", so its
	 * absence shows in the log.
	 */
	private static void LogOffloadConf( OffloadConf obj)
	{
		if (obj == null)
			RestartLine( "OffloadConf: Null");
		else
		{
			RestartLine( "OffloadConf: ");
			AppendValue( "enable", obj.getEnable());
			AppendValue( "url", obj.getUrl());
			AppendValue( "isSsl", obj.getIsSSL());
			AppendValue( "port", obj.getPort());
			AppendValue( "urlPath", obj.getUrlPath());
			AppendValue( "defaultQuotaSize", obj.getDefaultQuotaSize());
			AppendValue( "offloadPlanFlags", obj.getOffloadPlanFlags());
			AppendValue( "responseTimeout", obj.getResponseTimeout());
			AppendValue( "requestRetries", obj.getRequestRetries());
			AppendValue( "timeFromLastConnection", obj.getTimeFromLastConnection());
			AppendValue( "smsPerDay", obj.getSmsPerDay());
			AppendValue( "smsPostponeTime", obj.getSmsPostponeTime());
			AppendValue( "smsVerificationNumber", obj.getSmsVerificationNumber());
			AppendValue( "eventsUrl", obj.getEventsUrl());
			AppendValue( "eventsPort", obj.getEventsPort());
			AppendValue( "eventsUrlPath", obj.getEventsUrlPath());
			AppendValue( "eventsFileMaxSize", obj.getEventsFileMaxSize());
			AppendValue( "eventsFileMaxDays", obj.getEventsFileMaxDays());
			AppendValue( "eventsFlags", obj.getEventsFlags());
		}
		WriteLine();
	}

	/**
	 * The fully qualified name is needed because android.util.Log is imported under the same
	 * simple name.
	 */
	private static void LogLog( wefi.cl.Log obj)
	{	if( obj == null)
			return;
		RestartLine( "log: ");
		AppendValue( "time", obj.getServerTime());
		WriteLine();
	}

	/**
	 * The time since the last connection offer is written as a duration, so zero or negative reads
	 * "N/A".
	 */
	private static void LogTopologyGeneralReq( GeneralReq obj)
	{	if( obj == null)
			return;
		RestartLine( "general: ");
		AppendDuration( "lastConnOffer", obj.getLastConnOffer());
		WriteLine();
	}

	/**
	 * Writes the Wi-Fi state, the Wi-Fi-around flag as labels with codes, and the candidate count.
	 */
	private static void LogWifiData( WifiData data)
	{	if( data == null)
			return;
		RestartLine( "wifi Data: ");
		AppendValue( "wifiState", TWiFiStateTypeString( data.getWifiState()));
		AppendValue( "wifiAround", WiFiAroundString( data.getWifiAround()));
		AppendValue( "cndw", data.getCandidatesWifi());
		WriteLine();
	}

	/**
	 * Writes the WiMAX identifiers and the state as "NAME(code)". A code TWimaxState cannot
	 * convert gives "unknown wimax state value N". The initial value is replaced on both paths.
	 */
	private static void LogWimaxData( WimaxData data)
	{	if( data == null)
			return;
		RestartLine( "wimax Data: ");
		AppendValue( "bsid", data.getBsid());
		AppendValue( "nap", data.getNap());
		AppendValue( "nsp", data.getNsp());
		String name = WfStringUtils.NullString();
		try
		{	TWimaxState wxState = TWimaxState.FromIntToEnum( data.getWimaxState());
			name = new StringBuilder( WfEnumToString.WimaxStateStr( wxState)).append( "(").
				append( data.getWimaxState()).append( ")").
				toString();
		}
		catch( Exception e)
		{	name = "unknown wimax state value " + data.getWimaxState();
		}
		AppendValue( "wmst", name);
		WriteLine();
	}

	/**
	 * Writes "[Head] session=...,error=..." or "[Head] null" at the current indent.
	 */
	private static void WriteResponseLogLine( ResponseV10 obj)
	{
		RestartLine( "[Head] ");
		if( obj == null)
			lineSb.append( "null");
		else
		{	AppendValue( "session", obj.getSessionId());
			AppendValue( "error", obj.getError());
		}
		WriteLine();
	}

	/**
	 * Same as WriteResponseLogLine, but requests carry no error field.
	 */
	private static void WriteRequestLogLine( RequestV10 obj)
	{
		RestartLine( "[Head] ");
		if( obj == null)
			lineSb.append( "null");
		else
			AppendValue( "session", obj.getSessionId());
		WriteLine();
	}

	/**
	 * Builds the code-to-label map for every category shown. Unlisted codes stay absent, and
	 * CategoryString then reports them as unsupported.
	 */
	private static void InitCategories()
	{
		mCategories = BaseUtilExt.createMap();
		AddCategoryString( TCategory.CTG_NONE, "none");
		AddCategoryString( TCategory.CTG_RESTAURANT, "restuarant");
		AddCategoryString( TCategory.CTG_TRANSPORTATION, "transportation");
		AddCategoryString( TCategory.CTG_LIBRARY, "library");
		AddCategoryString( TCategory.CTG_HOTEL, "hotel");
		AddCategoryString( TCategory.CTG_CAFE, "cafe");
		AddCategoryString( TCategory.CTG_OTHER, "other");
		AddCategoryString( TCategory.CTG_EDUCATION, "education");
		AddCategoryString( TCategory.CTG_AIRPORT, "airport");
		AddCategoryString( TCategory.CTG_LEISURE, "leisure");
		AddCategoryString( TCategory.CTG_SHOP, "shop");
		AddCategoryString( TCategory.CTG_MEDICAL, "medical");
		AddCategoryString( TCategory.CTG_TOURIST, "tourist");
		AddCategoryString( TCategory.CTG_BIZ_CENTER, "biz_center");
		AddCategoryString( TCategory.CTG_WEFI_PREMIUM, "wefi_premium");
		AddCategoryString( TCategory.CTG_MUNICIPAL, "municipal");
		AddCategoryString( TCategory.CTG_PORTABLE, "portable");
		AddCategoryString( TCategory.CTG_RESIDENTIAL_SHARED, "residential-shared");
		AddCategoryString( TCategory.CTG_WORKPLACE_SHARED, "work-shared");
		AddCategoryString( TCategory.CTG_ONBOARD, "onboard");
	}

	private static void AddCategoryString( TCategory cat, String str)
	{
		// Map.put replaces any earlier entry, so if two constants had the same code the later
		// label would win.
		Integer val = Integer.valueOf( cat.fromEnumToInt());
		mCategories.put( val, str);
	}

	/**
	 * Turns on or off the copying of every written line to the monitor log.
	 */
	private static void MonitorAllLines( boolean doMonitor)
	{	mDoMonitor = doMonitor;
	}

	/**
	 * Expects a mask with a single bit set, whose position is a TWiFiSwitchReason code, and names
	 * that reason. For example, 1 shifted left by WSR_CELL_CONN_LOST's code gives
	 * "cellLost(mask)". Checks run in the listed order and the first match wins. A bit matching no
	 * reason gives "hasNoStringYet(mask)".
	 */
	private static String WiFiOnReasonBitToString( int iReason)
	{	if( (iReason & (1 << TWiFiSwitchReason.WSR_CELL_CONN_LOST.FromEnumToInt())) != 0)
			return NameAndValue( "cellLost", iReason);
		if( (iReason & (1 << TWiFiSwitchReason.WSR_EXTERNAL_POWER_SUPPLY.FromEnumToInt())) != 0)
			return NameAndValue( "pluggedIn", iReason);
		if( (iReason & (1 << TWiFiSwitchReason.WSR_FAVORITE_LOCATION.FromEnumToInt())) != 0)
			return NameAndValue( "favoriteLocation", iReason);
		if( (iReason & (1 << TWiFiSwitchReason.WSR_INTERNATIONAL_ROAMING.FromEnumToInt())) != 0)
			return NameAndValue( "international", iReason);
		if( (iReason & (1 << TWiFiSwitchReason.WSR_PROBING_NEW_LOCATION.FromEnumToInt())) != 0)
			return NameAndValue( "probingLocation", iReason);
		if( (iReason & (1 << TWiFiSwitchReason.WSR_PROBING_NEW_TIME.FromEnumToInt())) != 0)
			return NameAndValue( "probingTime", iReason);
		if( (iReason & (1 << TWiFiSwitchReason.WSR_PUBLIC_LOCATION.FromEnumToInt())) != 0)
			return NameAndValue( "pubLocation", iReason);
		if( (iReason & (1 << TWiFiSwitchReason.WSR_WEFI_START.FromEnumToInt())) != 0)
			return NameAndValue( "wefiStart", iReason);
		if( (iReason & (1 << TWiFiSwitchReason.WSR_WIFI_OPTIONS_EXHAUSTED.FromEnumToInt())) != 0)
			return NameAndValue( "wifiExhausted", iReason);
		return NameAndValue( "hasNoStringYet", iReason);
	}

	/**
	 * Names every set bit from lowest to highest. For example, a reason of 5 (binary 101) tests
	 * bit 1, then bit 2 (not set), then bit 4, and gives "[name1,name4](5)". A reason of 0 skips
	 * the loop, and because only "[" is in the builder the result is "UNSUPPORTED VALUE(0)".
	 */
	private static String WiFiWeFiAttemptToTurnOnReason( int reason)
	{	// reason is bit mask
		StringBuilder sb = new StringBuilder( "[");
		int num = reason;
		int cur = 0x01;
		while( num != 0) // at least one bit is on
		{
			if( (num & cur) != 0) // turn off the bit and write string
			{	if( sb.length() > 1)
					sb.append( ',');
				sb.append( WiFiOnReasonBitToString( cur));
				// Clearing each bit once it is named makes the loop end right after the highest
				// set bit. A negative mask ends when cur reaches 1 << 31.
				num = num & (~cur);
			}
			cur = cur << 1;
		}

		// A length above 1 means at least one name follows the opening bracket.
		if( sb.length() > 1)
			return NameAndValue( sb.append( "]").toString(), reason);

		return UnsupportedValue( num);
	}

	/**
	 * Writes the session bounding box as "rect=(minLon=..,minLat=..,maxLon=..,maxLat=..)". A null
	 * rectangle writes nothing.
	 */
	private static void WriteRectLine( SessionRect obj)
	{
		if( obj != null)
		{	RestartLine( "rect=(");
			AppendValue( "minLon", obj.getMinLongt());
			AppendValue( "minLat", obj.getMinLat());
			AppendValue( "maxLon", obj.getMaxLongt());
			AppendValue( "maxLat", obj.getMaxLat());
			lineSb.append( ")");
			WriteLine();
		}
	}

	/**
	 * Logs an access request when the debug level is at least 4: OS and identifier, application
	 * info, groups and location. The location is passed with -1 as its distance. Unlike the other
	 * DoLog overloads there is no null check, so a null request throws NullPointerException at its
	 * first getter.
	 */
	public static void DoLog( ReqAccessV10 v)
	{	if( WfLog.mLevel < 4)
			return;

		ZeroIndent();
		WriteLine( "Access request:");
		IncreaseIndent();
		RestartLine( "");
		AppendValue( "os", v.getOs());
		AppendValue( "cnc", v.getCnc());
		WriteLine();
		LogAppInfo( v.getAppInfo());
		AppendCurly( "groups", v.getGroups());
		LogLocationAndDistance( v.getLocation(), -1);
		DecreaseIndent();
	}

	/**
	 * Logs a registration request when the debug level is at least 4. Each identifier goes on its
	 * own line, followed by a device line and then the applications, OS and campaign. A null
	 * request produces only the header and the "[Head] null" line.
	 */
	public static void DoLog(ReqRegisterV10 v)
	{
		if( WfLog.mLevel < 4)
			return;

		ZeroIndent();
		WriteLine( "Register request:");
		IncreaseIndent();
		WriteRequestLogLine( v);
		if( v != null)
		{	RestartLine( "");
			RestartLine( "");

			AppendValue( "uuid", v.getUuid());
			WriteLine();
			RestartLine("");
			AppendValue( "uuidHshInt", v.getUuidHashInt());
			WriteLine();
			RestartLine( "");
			AppendValue( "uniqIdHsh", v.getUniqueIdHash());
			WriteLine();
			RestartLine( "");
			AppendValue( "uniqIdHshInt", v.getUniqueIdHashInt());
			WriteLine();
			RestartLine( "");
			AppendValue( "subscrId", v.getSubscriberId());
			WriteLine();

			RestartLine( "");
			AppendValue( "advertisingId", v.getAdvertisingId());
			WriteLine();


			RestartLine("");
			AppendValue("persistentDeviceId", v.getPersistentDeviceId());
			WriteLine();

			RestartLine("");
			AppendValue("flg", v.getFlags());
			AppendValue("mnf", v.getManuf());
			AppendValue("mdl", v.getModel());
			AppendValue("x", v.getResX());
			AppendValue("y", v.getResY());
			AppendValue("since", v.getSecSinceInst());
			AppendValue("appsOrder", v.getAppsOrder());
			WriteLine();
			LogAppsInfo( WeFiHesConv.ToList( v.getApps()));
			LogOsInfo( v.getOsInfo());
			LogCmpgn( v.getCampaign());
		}
		DecreaseIndent();
	}

	/**
	 * Logs a registration response: status, description and server id on one line after the head
	 * line.
	 */
	public static void DoLog( ResRegisterV10 v)
	{	if( WfLog.mLevel < 4)
			return;

		ZeroIndent();
		WriteLine( "Register response:");
		IncreaseIndent();
		WriteResponseLogLine( v);
		if( v != null)
		{	RestartLine( "");
			AppendValue( "status", v.getStatus());
			AppendValue( "descr", v.getDescription());
			AppendValue( "serverId", v.getServerId());
			WriteLine();
		}
		DecreaseIndent();
	}

	/**
	 * Logs a connect request when the debug level is at least 4. One line holds the connection
	 * type, operators, BSSID, decoded SSID and SIM fields, followed by application, OS, cell and
	 * telephony details.
	 */
	public static void DoLog( ReqConnectV10 v)
	{	if( WfLog.mLevel < 4)
			return;

		ZeroIndent();
		WriteLine( "Connect request:");
		IncreaseIndent();
		WriteRequestLogLine( v);
		if( v != null)
		{	RestartLine( "");

			AppendValue("type", TConnTypeString(v.getConnType()));
			AppendValue( "flg", v.getFlags());
			AppendValue( "op", v.getCellOperator());
			AppendValue( "netOp", v.getNetworkOperator());

			AppendValue( "cnc", v.getCnc());

			AppendValueAsHex( "bssid", v.getBssid());

			// The SSID is decoded through Ssid, falling back to hex when the bytes cannot be
			// decoded.
			AppendSsid( "ssid", v.getSsid());
			AppendValue( "simOpId", v.getSimOperatorId());
			AppendValue("dNameSim1", "Testing", true);
			AppendValue("cNameSim1", "Testing", true);

			// Forced, so a missing second-SIM name is written as "null" instead of being left out.
			AppendValue("dNameSim2", v.getDisplayNameSim2(), true);
			AppendValue("cNameSim2", v.getCarrierNameSim2(), true);
			Log.d("WfHesLog", "DoLog - deviceSupports5G = " + v.getDeviceSupports5G());
			AppendValue("deviceSupports5G", v.getDeviceSupports5G());
			WriteLine();
			LogAppInfo( v.getAppInfo());
			LogOsInfo( v.getOsInfo());
			LogCellData( v.getCellData());
			LogTelephonyInfo(v.getTelephonyInfo());
		}
		DecreaseIndent();
	}

	/**
	 * Logs a connect response when the debug level is at least 4. It writes the status line, then
	 * each URL-like setting on its own line, then each optional configuration block in a fixed
	 * order. Blocks that are null are skipped, except the offload configuration, which writes a
	 * "Null" line.
	 */
	public static void DoLog( ResConnectV10 v)
	{	if( WfLog.mLevel < 4)
			return;

		ZeroIndent();
		WriteLine( "Connect response:");
		IncreaseIndent();
		WriteResponseLogLine( v);
		if( v != null)
		{	RestartLine( "");
			AppendValue( "status", v.getStatus());
			AppendValue( "maxPart", v.getMaxPartSize());
			AppendValue( "cnr", v.getCnr());
			AppendValue( "dormant", v.getDormantSuspensionTime());
			AppendValue( "shortCellSessDur", v.getShortCellSessionDuration());
			// Written as 1 or 0.
			AppendValue("monitorMode", v.getMonitorMode() ? 1 : 0);
			AppendCurly( "groups", v.getGroups());
			WriteLine();

			WriteValueLine( "cBwUrl", v.getCellBwUrl());
			WriteValueLine( "wBwUrl", v.getWifiBwUrl());
			WriteValueLine( "laten", v.getLatencyHost());
			WriteValueLine( "TrafficGapThrsh", v.getTrafficGapThreshold());
			LogMobileNetwork( v.getMobileNetwork());
			LogVerSite( WeFiHesConv.ToList( v.getVerSite()));
			LogLog( v.getLog());
			LogUpdate( v.getUpdate());
			LogPublicInfoRes( v.getPub());
			LogUxt( v.getUxt());
			LogFloodgate( v.getFloodgate());
			LogBraveRo( v);
			LogExtraVirtual(v.getCreateExtraVirtualSessions());
			LogOffloadConf(v.getOffloadConf());
		}
		DecreaseIndent();
	}

	/**
	 * Runs when either the debug level is at least 4 or the monitor level is at least 1000. It
	 * turns monitoring on so every line written also goes to the monitor log. The Wi-Fi, cellular,
	 * WiMAX and no-connection session lists are logged in that order, then the events.
	 */
	public static void DoLog( ReqBehaviorV10 v)
	{	if( WfLog.mLevel < 4 && WfLog.mMon < 1000)
			return; // no monitoring and no debug logging

		MonitorAllLines( true);
		ZeroIndent();
		WriteLine( "Behavior request:");
		IncreaseIndent();
		WriteRequestLogLine( v);
		if( v != null)
		{	LogMeasureReqList( WeFiHesConv.ToList( v.getWifiSessions()));
			LogCellMsrList( WeFiHesConv.ToList( v.getCellSessions()));
			LogWimaxMsrList( WeFiHesConv.ToList( v.getWimaxSessions()));
			LogNoConnMsrList( WeFiHesConv.ToList( v.getNoConnSessions()));
			LogEventReqList( WeFiHesConv.ToList( v.getEventList()));
		}
		DecreaseIndent();
		// Turning monitoring back off keeps later non-behavior messages out of the monitor log.
		MonitorAllLines( false);
	}

	/**
	 * Uses the same level gate and monitoring switch as the behavior request, and writes the head
	 * line and one status line.
	 */
	public static void DoLog( ResBehaviorV10 v)
	{	if( WfLog.mLevel < 4 && WfLog.mMon < 1000)
			return;

		MonitorAllLines( true);

		ZeroIndent();
		WriteLine( "Behavior response:");
		IncreaseIndent();
		WriteResponseLogLine( v);
		RestartLine( "");
		AppendValue( "status", v.getStatus());
		AppendValue( "desc", v.getDesc());
		WriteLine();
		DecreaseIndent();

		MonitorAllLines( false);
	}

	/**
	 * Logs a topology request: general timing, location, cache state, cell data, then the access
	 * point list with each entry's scan, connectivity and captive lines.
	 */
	public static void DoLog( ReqTopologyV10 v)
	{	if( WfLog.mLevel < 4)
			return;

		ZeroIndent();
		WriteLine( "Topology request:");
		IncreaseIndent();
		WriteRequestLogLine( v);
		if( v != null)
		{	LogTopologyGeneralReq( v.getGeneralReq());
			LogLocationReq( v.getLocation());
			LogCommCacheReq( v.getCommCacheReq());
			LogCellData( v.getCellData());
			LogApList( WeFiHesConv.ToList( v.getApList()));
		}
		DecreaseIndent();
	}

	/**
	 * Logs a topology response: the access point list with scan, captive and public details, then
	 * the cache partitions.
	 */
	public static void DoLog( ResTopologyV10 v)
	{	if( WfLog.mLevel < 4)
			return;

		ZeroIndent();
		WriteLine( "Topology response:");
		IncreaseIndent();
		WriteResponseLogLine( v);
		if( v != null)
		{	LogApResList( WeFiHesConv.ToList( v.getApList()));
			LogCommCacheRes( v.getCommunityCacheRes());
		}
	}

}
