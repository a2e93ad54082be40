/*
 * Models one public network operator entry and converts it to and from a 40-byte record whose
 * strings live in a StringTable as 4-byte big-endian indexes. create validates the canonical name
 * and normalizes the inputs, write lays the fields out at fixed offsets, and read rebuilds a
 * record from those offsets using the same table. The static recordSize is measured once, by
 * getRecordSize or by the first write, and every later write must produce exactly that many bytes.
 * shouldSkip decides from the WPA types and the realm filter whether a realm lookup passes this
 * entry over.
 */
package cache.publicnet;

import com.bratenor.net.canon.WfCanonicalName;
import com.bratenor.types.enc.TWpaAuthType;
import com.bratenor.types.opn.TAutoSignInProtocol;
import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.xcpt.WfException;
import stringtable.StringTable;

import java.util.ArrayList;

/** A memory-only representation of an OPN record, serialized to and from a fixed-size byte record. */
public final class OpnRecord
{
    public TAutoSignInProtocol autoSignInProtocol = TAutoSignInProtocol.SIP_WISPR;
    public String canonicalName;
    public String realmId;
    public int priority;
    public boolean autoConnect;
    public TOpnOperatorType operatorType = TOpnOperatorType.OPN_OPERATOR;
    public boolean wisprAutoLogin;
    public int weight;
    public boolean acceptTermsRequired;

    public TWpaAuthType wpaAuthType = TWpaAuthType.WAT_DONT_CONNECT;
    public TWpaAuthType wpaFallbackAuthType = TWpaAuthType.WAT_DONT_CONNECT;

    public float opex;
    public float capex;

    public String    realmFilter;
    
    public int networkId;
    
    /**
     * Holds Integer realm ids. write joins them into one comma-separated string table entry and
     * calls size on the list, so the list must be non-null before write; create and read both set
     * it.
     */
    public ArrayList      otherAcceptedRealms; // array of Integer realm ids

    // serialization only
    public static int recordSize = -1;

    @Override
    public final boolean equals(Object o)
    {
        // Identity is the canonical name alone. The argument is cast without a type check, so it
        // must be a non-null OpnRecord. hashCode below uses the same field, so equal records hash
        // alike.
        OpnRecord p = (OpnRecord)o;
        return this.canonicalName.equals(p.canonicalName);
      }
    
    @Override
    public final int hashCode()
    {
        int hash = canonicalName.hashCode();
        return hash;
    }
    
    /**
     * Only EAP-SIM entries that have a fallback auth type can be skipped. For those, the entry is
     * skipped when unknown realms are not accepted, when the realm is missing, or when the realm
     * is absent from a non-empty realmFilter. An empty filter lets any realm through.
     */
    public final boolean shouldSkip(final String realm, final boolean accept_unknown_realms)
    {
        // do not skip if not EAP-SIM...
        if (wpaAuthType != TWpaAuthType.WAT_EAP_SIM || wpaFallbackAuthType == TWpaAuthType.WAT_DONT_CONNECT)
            return false;

        // for EAP-SIM networks with a fallback, skip unless unknown realms are accepted
        if (!accept_unknown_realms)
            return true;

        // skip if no realm is given
        if (null == realm || 0 == realm.length())
            return true;

        // do not skip if there is no realm filter
        if (null == realmFilter || 0 == realmFilter.length())
            return false;

        // This is a substring match on the filter text: realm "abc" against filter "xyz,abcd"
        // gives contains true, so the entry is kept.
        boolean do_skip = !realmFilter.contains(realm);
        return do_skip;
    }
    
    // will write all the bytes corresponding to this object into bytes array
    // It is assumed that bytes are large enough 
    public final void write(byte[] bytes, StringTable srcStrMap) throws Exception
    {
        // records must fit in the fixed 512-byte serialization buffer
        if( recordSize > 0 && 512 < recordSize )
        {
            throw new Exception("WfOpnRecord: Serialization buffer too small");
        }
        
        final int asp_str_index = srcStrMap.add(canonicalName);
        final int rea_str_index = srcStrMap.add(realmId);

        {
            int pos = 0;
            
            // byte [0-3] : name/nick string index
            int name_str_index = asp_str_index;
            writeInt(pos, name_str_index, bytes);
            pos += 4;
            
            // byte [4-5] weight
            bytes[pos] = (byte)((weight & 0xff00) >>> 8);
            bytes[pos + 1] = (byte)(weight & 0xff);
            pos += 2;
            
            // byte [6-9] realm str id index
            writeInt(pos, rea_str_index, bytes);
            pos += 4;
            
            // byte[10] : operator type
            TOpnOperatorType opr_type = operatorType;
            // Listed operator types are stored as their int value and any other constant as 0.
            // read ignores this byte and takes the operator type from byte 32.
            byte opr_val = 0; // for default
            switch (opr_type)
            {
            case OPN_OPERATOR:
            case OPN_PARTNER:
            case OPN_NATIONAL_ROAMING:
            case OPN_INTERNATIONAL_ROAMING:
            case OPN_COMPETITOR:
            case OPN_CONGESTED_____USED_ONLY_FOR_SUMMER_2012_DEMO:
            case OPN_CORPORATE:
                opr_val = (byte)(opr_type.FromEnumToInt());
                break;
            }
            bytes[pos++] = opr_val;
            
            // byte [11-14] priority as int
            writeInt(pos, priority, bytes);
            pos += 4;
            
            // byte [15] - Auth protocol
            int prot_val = TAutoSignInProtocol.SIP_WISPR.FromEnumToInt();
            TAutoSignInProtocol prot = autoSignInProtocol;
            switch(prot)
            {
            default:
                // do nothing, prot_val == TAutoSignInProtocol.SIP_WISPR
                break;
            case SIP_WISPR:
            case SIP_NNU:
                prot_val = prot.FromEnumToInt();
                break;
            }
            bytes[pos++] = (byte)prot_val;

            // byte [16] - Auto connect
            bytes[pos++] = (byte)(autoConnect ? 1 : 0);
            
            // byte [17] - accept terms required
            bytes[pos++] = (byte)(acceptTermsRequired ? 1 : 0);
            
            // byte [18] - WPA AUTH
            TWpaAuthType wpa_type = wpaAuthType;
            // Only WAT_PEAPv0_EAP_MSCHAPv2 and WAT_DONT_CONNECT keep their own value in byte 18,
            // and all others write the WAT_DONT_CONNECT value. read takes the type from byte 34.
            int wpa_val = TWpaAuthType.WAT_DONT_CONNECT.FromEnumToInt();
            switch(wpa_type)
            {
            default:
                // do nothing, wpa_val == TWpaAuthType.WAT_DONT_CONNECT
                break;
            case WAT_PEAPv0_EAP_MSCHAPv2:
            case WAT_DONT_CONNECT:
                wpa_val = wpa_type.FromEnumToInt();
                break;
            }
            bytes[pos++] = (byte)wpa_val;

            // byte [19] - WISPr autologin
            bytes[pos++] = (byte)(wisprAutoLogin ? 1 : 0);
            
            // byte [20-23] opex float as bit string
            writeFloat(bytes, pos, opex);
            pos += 4;
            
            // byte [24-27] capex float as bit string
            writeFloat(bytes, pos, capex);
            pos += 4;
            
            // byte [28-31] other realm ids, -1 if there are none
            
            {
                ArrayList ora = otherAcceptedRealms;
                int len = ora.size();
                String str = "";
                int str_ind = -1;
                // An empty list leaves str_ind at -1, which read treats as no other realms.
                // Otherwise [3, 17] is joined to "3,17" and that string's table index is stored.
                if(len > 0)
                {
                    StringBuilder build = new StringBuilder(str);
                    String comma = "";
                    for(int i = 0; i < len; i++)
                    {
                        Integer ivalObj = (Integer)(ora.get(i));
                        build.append(comma);
                        build.append(ivalObj.toString());
                        comma = ",";
                    }
                    str = build.toString();
                    str_ind = srcStrMap.add(str);
                }
                // Written at absolute offset 28 rather than at pos; the pos += 4 below keeps the
                // running offset in step for the size check.
                writeInt(28, str_ind, bytes);
                pos += 4;
            }
            
            // byte [32] - operator type, again
            bytes[32] = (byte)(operatorType.FromEnumToInt());
            // byte [33] - auto signin protocol, again
            bytes[33] = (byte)(autoSignInProtocol.FromEnumToInt());
            // byte [34] - wpa auth type, again
            bytes[34] = (byte)(wpaAuthType.FromEnumToInt());
            // byte [35] - wpa auth fallback type, again
            bytes[35] = (byte)(wpaFallbackAuthType.FromEnumToInt());
            pos += 4;
            // byte [36-39] realm filter as string index
            {
                // realmFilter is added even when empty. create turns null into "", so a record
                // built by create always has a filter index.
                final int str_index = srcStrMap.add(realmFilter);
                writeInt(36, str_index, bytes);
                pos += 4;
            }
            
            // pos ends at 40 for every record, so the first write that sees recordSize at 0 or -1
            // stores 40, and later writes only confirm it.
            if(recordSize <= 0)
            {
                recordSize = pos;
            }
            else
            {
                if( pos != recordSize )
                    throw new Exception("WfOpnRecord: Internal error, different records have different sizes");
            }
        }
    }

    public static void writeFloat( final byte[] bytes, int pos, final float f )
    {
        // The offset comes second here, unlike writeInt. The caller's pos is not changed, which is
        // why write adds 4 after each call.
        int intVal = Float.floatToIntBits(f);
        
        // byte [0-3] : VAL float as 32 bit
        bytes[pos++] = (byte)((intVal & 0xff000000) >>> 24);
        bytes[pos++] = (byte)((intVal & 0xff0000) >>> 16);
        bytes[pos++] = (byte)((intVal & 0xff00) >>> 8);
        bytes[pos++] = (byte)(intVal & 0xff);
    }

    /**
     * Writes big-endian to pos through pos+3: -1 becomes FF FF FF FF and 258 becomes 00 00 01 02.
     * It returns nothing and moves no cursor.
     */
    public static void writeInt(final int pos, final int index, final byte[] bytes)
    {
        // byte [0-3] : big-endian 32-bit value
        bytes[pos] = (byte)((index & 0xff000000) >>> 24);
        bytes[pos + 1] = (byte)((index & 0xff0000) >>> 16);
        bytes[pos + 2] = (byte)((index & 0xff00) >>> 8);
        bytes[pos + 3] = (byte)(index & 0xff);
    }
    
    public static int readInt( final byte[] bytes, final int pos)
    {
        // byte [0-3] : big-endian 32-bit value
        int index = (((int)bytes[pos]& 0xff) << 24) | (((int)bytes[pos+1]& 0xff) << 16) | (((int)bytes[pos+2]& 0xff) << 8)| ((int)bytes[pos+3] & 0xff);
        return index;
    }

    public static String readString(int index, StringTable tbl) throws Exception
    {
        // A null lookup is turned into an exception, so read fails instead of leaving a field null
        // when an index is not in the table.
        String str = tbl.get(index);
        if(null == str)
            throw new Exception("Failed to find string at index " + index + " in string map");
        return str;
    }

    public static OpnRecord create( final String canonicalName, final int priority, final TAutoSignInProtocol protocol,
    		final boolean auto_connect, final String realmId, final TOpnOperatorType opr_type, 
    		final int weight, final boolean accept_terms, final TWpaAuthType wpa_auth, final TWpaAuthType wpa_fallback,
    		final boolean auto_login, final float opex, final float capex, final String realmFilter )
    {
    	// The name is rejected when validation returns an error message, and that message becomes
    	// the IllegalArgumentException text.
    	String msg = WfCanonicalName.CreateInterface(canonicalName).GetError();
    	if( null != msg)
    		throw new IllegalArgumentException(msg);
    	
        OpnRecord ret = new OpnRecord();   
        // -1 marks a record without a network id; read instead takes the id from the caller's
        // aspId.
        ret.networkId = -1;
        // Lowercased and then trimmed, so for records built here, equals and hashCode compare
        // names without regard to case.
        final String lowerName = canonicalName.toLowerCase();
        ret.canonicalName = null != lowerName ? lowerName.trim() : "";
        ret.priority = priority;
        ret.autoSignInProtocol = protocol;
        ret.autoConnect = auto_connect;
        // A null realm id or realm filter becomes "", which write still stores as a string index.
        ret.realmId = null != realmId ? realmId.trim() : "";
        ret.operatorType = opr_type;
        ret.weight = weight;
        ret.acceptTermsRequired = accept_terms;
        ret.wpaAuthType = wpa_auth;
        ret.wpaFallbackAuthType = wpa_fallback;
        ret.wisprAutoLogin = auto_login;
        ret.opex = opex;
        ret.capex = capex;
        ret.realmFilter = null != realmFilter ? realmFilter.trim() : "";
        // Starts empty, so write stores -1 at bytes 28 to 31.
        ret.otherAcceptedRealms = new ArrayList();
        
        return ret;
    }
    
    public static OpnRecord read( final int aspId, final byte[] bytes, StringTable tbl) throws Exception
    {
        OpnRecord ret = new OpnRecord();
        
        // byte [0-3] : canonical name as string index
        final int name_ind = readInt(bytes, 0);

        ret.otherAcceptedRealms = new ArrayList();
        // The network id is not part of the bytes; the caller supplies it as aspId.
        ret.networkId = aspId;
        {
            ArrayList ora = ret.otherAcceptedRealms;

            int realmStrIndex = name_ind;
            String name_str = readString(realmStrIndex, tbl);
            ret.canonicalName = name_str;
            // byte [4-5] : weight
            final int wpos = 4; 
            // Read as unsigned: bytes 01 2C give 300 and FF FF give 65535, never a negative
            // weight.
            ret.weight = ((bytes[wpos] & 0xff) << 8) | (bytes[wpos + 1] & 0xff);
            // byte [6-9] : realm id as string index
            realmStrIndex = readInt(bytes, 6);
            String realm_str = readString(realmStrIndex, tbl);
            ret.realmId = realm_str;
            // byte [11-14] : priority, byte [16] : auto connect
            final int val_pos = 11;
            ret.priority = readInt(bytes, val_pos);
            // val_pos + 5 is byte 16, the auto connect flag; any nonzero byte counts as true.
            ret.autoConnect = bytes[val_pos + 5] != 0;
            ret.acceptTermsRequired = bytes[17] != 0;
            ret.wisprAutoLogin = bytes[19] != 0;
            final int opex_pos = 20;
            ret.opex = Float.intBitsToFloat(readInt(bytes, opex_pos));
            final int capex_pos = 24;
            ret.capex = Float.intBitsToFloat(readInt(bytes, capex_pos));
            // load other accepted realms from string-table
            final int join_pos = 28;
            // -1 is the value write stores for an empty list. Any other value must be a valid
            // table index, or readString throws.
            int ora_str_ind = readInt(bytes, join_pos);
            String ora_str;
            if(-1 == ora_str_ind)
                ora_str = WfStringUtils.NullString();
            else // else read it from the table
                ora_str = readString(ora_str_ind, tbl);
            
            // Splits on commas and parses each piece: "3,17" yields 3 then 17, with ind moving
            // from 0 to 2 to 5. An empty piece, as in "3,,17", makes parseInt throw
            // NumberFormatException.
            if(null != ora_str && 0 != ora_str.length())
            {
                int str_len = ora_str.length();
                int ind = 0;
                while(ind < str_len)
                {
                    int comma_ind = ora_str.indexOf(',', ind);
                    if(-1 == comma_ind)
                        comma_ind = str_len;
                    String realmIdStr = ora_str.substring(ind, comma_ind);
                    int realmId = Integer.parseInt(realmIdStr);
                    Integer ival = Integer.valueOf(realmId);
                    ora.add(ival);
                    ind = comma_ind + 1;
                }
            }
        }
        
        try
        {
            // byte [32] - operator type, again
            TOpnOperatorType opr_type;
            // Each enum byte is converted separately. A value the enum does not know raises
            // WfException, which is rethrown as WfOpnNotSupported with the enum's name.
            opr_type = TOpnOperatorType.FromIntToEnum(bytes[32]);
            ret.operatorType = opr_type;
        }
        catch(WfException e)
        {
            throw new WfOpnNotSupported("TOpnOperatorType", e.getMessage());
        }

        try
        {
            // byte [33] - auto signin protocol, again
            TAutoSignInProtocol sp = TAutoSignInProtocol.FromIntToEnum(bytes[33]);
            ret.autoSignInProtocol = sp;
        }
        catch(WfException e)
        {
            throw new WfOpnNotSupported("TAutoSignInProtocol", e.getMessage());
        }

        try
        {
            // byte [34] - wpa auth type, again
            TWpaAuthType wpaAuth = TWpaAuthType.FromIntToEnum(bytes[34]);
            ret.wpaAuthType = wpaAuth;
        }
        catch(WfException e)
        {
            throw new WfOpnNotSupported("TWpaAuthType", e.getMessage());
        }

        try
        {
            TWpaAuthType wpaFallback = TWpaAuthType.FromIntToEnum(bytes[35]);
            ret.wpaFallbackAuthType = wpaFallback;
        }
        catch(WfException e)
        {
            throw new WfOpnNotSupported("TWpaFallback", e.getMessage());
        }

        {
            // byte [36-39] realm filter as string index
            final int str_index = readInt(bytes, 36);
            // Read last, so a record whose filter index is not in the table fails here after every
            // other field has been parsed.
            ret.realmFilter = readString(str_index, tbl);
        }

        return ret;
    }
    
    public static int getRecordSize()
    {
        if(recordSize < 0)
        {
            // Set to 0 first so the dummy write takes the measuring branch and stores its length.
            // A failed write is caught and leaves the size at 0.
            recordSize = 0;
            // The dummy's name has to pass create's validation because create runs outside the
            // try. Its other field values do not affect the result, since every record is 40
            // bytes.
            OpnRecord dummy = OpnRecord.create(
                    "/WLAN/dummy/*/*", 0, TAutoSignInProtocol.SIP_WISPR,
                    true, "", TOpnOperatorType.OPN_COMPETITOR,
                    0, true, TWpaAuthType.WAT_DONT_CONNECT,
                    TWpaAuthType.WAT_DONT_CONNECT, false, 0, 0,
                    "");

            final int BUF_LEN = 512;
            byte[] buf = new byte[BUF_LEN];
            try
            {
                StringTable tbl = StringTable.create(16);
                dummy.write(buf, tbl);
            }
            catch(Exception ex)
            {
            }
        }
        // Returns 40 after a successful measurement.
        return recordSize;
    }
}
