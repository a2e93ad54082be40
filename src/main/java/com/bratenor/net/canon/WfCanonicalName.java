package com.bratenor.net.canon;

import com.bratenor.types.Bssid;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.types.Ssid;

import java.util.ArrayList;

/**
 * Parses a slash-separated canonical cell or Wi-Fi name into typed fields. Every instance is
 * parsed once, by CreateInterface. On failure, GetType is CANON_UNSUPPORTED and GetError holds the
 * reason.
 */
public class WfCanonicalName implements WfCanonicalNameItf
{
	//States of the name splitter
	private static final int NORMAL = 1;
	private static final int ESCAPED = 2;

	private String mCanonicalName;//Canonical name, case preserved
	/**
	 * Starts as unsupported, so the type only changes when DoParse reaches a successful return.
	 */
	private TCanonicalType mType = TCanonicalType.CANON_UNSUPPORTED;
	private String mError;//The description of the error
	//WiFi fields
	private Bssid mBssid;//BSSID
	private Ssid mSsid;//SSID
	//CDMA fields
	private Integer mCdmaSid;
	private Integer mCdmaNid;
	private Integer mCdmaBsid;
	//GSM fields
	private Integer mGsmPlmn;
	private Integer mGsmLac;
	private Integer mGsmCid;

	private WfCanonicalName(String name){
		// Case is kept so the SSID token keeps the exact network name; the type and BSSID tokens
		// are lowercased where they are read, so "/WLAN/..." matches "wlan".
		mCanonicalName = name;
		
	}
	
	/**
	 * Create and parse the canonical name.
	 * @param name: canonical name
	 * @return the parsed canonical name
	 */
	public static WfCanonicalNameItf CreateInterface(String name){
		WfCanonicalName canonName = new WfCanonicalName(name);
		// Parsing runs at creation; instances are never re-parsed afterwards.
		canonName.Parse();
		
		return canonName;
	}
	
	private static boolean IsWildcard(String token){
		// Only the exact token "*" is a wildcard; "**" or " *" are parsed as values.
		return token.compareTo("*") == 0;
	}
	
	//Appends a closing quote; the opening quote is part of the caller's prefix
	private static String quoteOrNull(String str){
		return (str==null? WfStringUtils.NullString() : (str+'"'));
	}
	
	/**
	 * An index past the end returns WfStringUtils.NullString() instead of throwing, so a short
	 * name reports which part is missing.
	 */
	private String GetToken(ArrayList<String> tokens, int index){
		if(index > tokens.size()-1)
			return WfStringUtils.NullString();
		
		return tokens.get(index);
	}
	
	private ArrayList<String> SplitName(){
		//split into tokens, a backslash escapes the next character
		ArrayList<String> tokens = new ArrayList<String>(0);
		StringBuilder sb = new StringBuilder("");

		int i = 0;
		int len = mCanonicalName.length();
		int state = NORMAL;
		char ch;
		while(i<len){
			ch = mCanonicalName.charAt(i++);
			switch(state){
				case NORMAL:
					if(ch == '\\')
						state = ESCAPED;
					else if(ch == '/'){
						tokens.add(sb.toString());
						sb.setLength(0);
						state = NORMAL;
					}
					else{
						sb.append(ch);
						state = NORMAL;
					}
					break;
				case ESCAPED:
					sb.append(ch);
					state = NORMAL;
					break;
			}//switch
		}//while
		// The text after the last slash is always added, even when empty, so "/wlan/" yields three
		// tokens.
		tokens.add(sb.toString());//final token
		
		return tokens;
	}//SplitName
	
	private TCanonicalType Unsupported(String error){
		// quoteOrNull supplies the closing quote, giving for example: Unsupported canonical name
		// "/x": Unknown type "x"
		mError = "Unsupported canonical name \"" +quoteOrNull(mCanonicalName)+ ": " +error;
		
		return TCanonicalType.CANON_UNSUPPORTED;
	}
	
	private TCanonicalType Incomplete(String part){
		return Unsupported("Name is incomplete: " +part+ " token is missing");
	}
	
	private TCanonicalType DoParse(){
		//the name should start with a slash
		if(mCanonicalName == null) return Unsupported("It is NULL" );
			
		ArrayList<String> tokens = SplitName();
		// A single token means no unescaped slash was found. This includes the empty name.
		if(tokens.size() == 1) return Unsupported("Does not contain slashes");
			
		// The first token must be empty; "wlan/..." gives "wlan" there and is rejected.
		if(GetToken(tokens,0).length() != 0) return Unsupported("Does not start with a slash");
			
		String type = GetToken(tokens,1).toLowerCase();//the second token is the type
		
		if(type.compareTo("wlan") == 0)//wi-fi
			return ParseWiFi(tokens);
		else if(type.compareTo("3gpp") == 0)//umts/gsm
			return ParseGsm(tokens);
		else if(type.compareTo("3gpp2") == 0)//cdma
			return ParseCdma(tokens);
		else return Unsupported("Unknown type \"" + type + "\"");
	}
	
	//Integer must be >0
	private Integer ParsePositiveInteger(String token){
		try{
			Integer val = Integer.parseInt(token);
			if(val > 0) 
				return val;
			else 
				return null;
		}
		catch(NumberFormatException e){
			return null;
		}
	}
	//wlan
	//<SSID>
	//<HESSID>
	//<BSSID>
	private TCanonicalType ParseWiFi(ArrayList<String> tokens){
		String token = GetToken(tokens,2);
		if(token == null)
			return Incomplete("SSID");
		
		// A wildcard leaves the field null, so a null getter means either "any" or "not reached".
		if(IsWildcard(token) == false){
			mSsid = Ssid.FromString(token);
			if(mSsid == null)
				return Unsupported("Bad SSID");
		}
		
		token = GetToken(tokens,3);
		if(token == null)
			return Incomplete("HESSID");
		
		// Any HESSID other than "*" makes the whole name unsupported.
		if(IsWildcard(token) == false)//not yet supported
			return Unsupported("HESSID specified but not yet supported");
		
		// Tokens after the fifth are not examined.
		token = GetToken(tokens,4);
		if(token == null)
			return Incomplete("BSSID");
				
		if(IsWildcard(token) == false){
			mBssid = Bssid.FromString(token.toLowerCase());
			if(mBssid == null)
				return Unsupported("Bad BSSID");
		}
		
		return TCanonicalType.CANON_WIFI;
	}
	
	//3gpp/<PLMN>/<LAC>/<CID>
	private TCanonicalType ParseGsm(ArrayList<String> tokens){
		String token = GetToken(tokens,2);
		if(token == null)
			return Incomplete("PLMN");
		
		if(IsWildcard(token) == false){
			mGsmPlmn = ParsePositiveInteger(token);
			if(mGsmPlmn == null)
				return Unsupported("BAD PLMN");
		}
			
		token = GetToken(tokens,3);
		if(token == null)
			return Incomplete("LAC");
			
		if(IsWildcard(token) == false){
			mGsmLac = ParsePositiveInteger(token);
			if(mGsmLac == null)
				return Unsupported("BAD LAC");
		}
		
		token = GetToken(tokens,4);
		if(token == null)
			return Incomplete("CID");
			
		if(IsWildcard(token) == false){
			mGsmCid = ParsePositiveInteger(token);
			if(mGsmCid == null)
				return Unsupported("BAD CID");
		}			
		return TCanonicalType.CANON_3GPP_GSM;
	}
	
	//3gpp2/<SID>/<NID>/<BSID>
	private TCanonicalType ParseCdma(ArrayList<String> tokens){
		//get SID
		String token = GetToken(tokens,2);
		if(token == null)
			return Incomplete("SID");
		
		if(IsWildcard(token) == false){
			mCdmaSid = ParsePositiveInteger(token);
			if(mCdmaSid == null)
				return Unsupported("BAD SID");
		}
		//get NID
		token = GetToken(tokens,3);
		if(token == null)
			return Incomplete("NID");
		
		if(IsWildcard(token) == false){
			mCdmaNid = ParsePositiveInteger(token);
			if(mCdmaNid == null)
				return Unsupported("BAD NID");
		}
		//get BSID
		token = GetToken(tokens,4);
		if(token == null)
			return Incomplete("BSID");
		
		if(IsWildcard(token) == false){
			mCdmaBsid = ParsePositiveInteger(token);
			if(mCdmaBsid == null)
				return Unsupported("BAD BSID");
		}
		
		return TCanonicalType.CANON_3GPP2_CDMA;
	}
	
	//Parsing routine
	private void Parse(){
		// mError is written only on failure paths, so it stays null after a successful parse.
		mType = DoParse();	
	}

	@Override public Bssid		GetBssid()		{return mBssid;}
	@Override public Integer	GetCdmaBsid()	{return mCdmaBsid;}
	@Override public Integer	GetCdmaNid()	{return mCdmaNid;}
	@Override public Integer	GetCdmaSid()	{return mCdmaSid;}
	@Override public String	GetError()		{return mError;}
	@Override public Integer	GetGsmCid()		{return mGsmCid;}
	@Override public Integer	GetGsmLac()		{return mGsmLac;}
	@Override public Integer	GetGsmPlmn()	{return mGsmPlmn;}
	@Override public Ssid		GetSsid()		{return mSsid;}
	@Override public TCanonicalType GetType()	{return mType;}
}
