/*
 * Holds one realm entry and serializes it into a byte buffer as string-table indexes plus flag
 * bytes. create trims the three strings, turning null into an empty string, and first calls
 * initRecordSize, which writes a throwaway record to fix the shared static recordSize. Each later
 * write restarts position at 0 and must end at that same size of 14 bytes: canonical name index,
 * realm id index, two flag bytes, then display name index. readString moves the same position
 * cursor, so reads have to follow that field order.
 */
package cache.publicnet;

import stringtable.StringTable;

import java.io.UnsupportedEncodingException;

public final class OpnRealmRecord
{
    public String canonicalName;
    public String realmId;
    public boolean wisprAutoLogin;
    public boolean autoConnect;
    public String displayName;
    public int networkId;
    // serialization only
    public static int recordSize = -1;
    /**
     * Cursor into the byte array, shared by write, writeString and readString. It belongs to the
     * instance, so a read and a write on one record move the same cursor.
     */
    public int position;
    
    public static void initRecordSize()
    {
        if(recordSize < 0)
        {
            // Set to 0 before calling create because create calls back into this method, and the
            // check above then stops the recursion. The 0 also sends the dummy write down the
            // branch that records its length.
            recordSize = 0;
            OpnRealmRecord dummy = create(0, "", "", false, false, "");
            final int BUF_LEN = 512;
            byte[] buf = new byte[BUF_LEN];
            try
            {
                StringTable tbl = StringTable.create(16);
                // Any exception here is caught and recordSize stays 0, so the next real write
                // measures the size instead.
                dummy.write(buf, tbl);
            }
            catch(Exception ex)
            {
            }
        }
    }

    // will write all the bytes corresponding to this object into bytes array
    // It is assumed that bytes are large enough 
    public final void write(byte[] bytes, StringTable srcStrMap) throws Exception
    {
        // records must fit in the fixed 512-byte serialization buffer
        if( recordSize > 0 && 512 < recordSize ){
            throw new Exception("WfOpnRealmRecord: Serialization buffer too small");
        }
        
        // Every write starts at offset 0, so the record fills bytes 0 to 13 of the buffer: 4 + 4 +
        // 1 + 1 + 4.
        position = 0;

        writeString(bytes, canonicalName, srcStrMap);
        writeString(bytes, realmId, srcStrMap);

        bytes[position++] = (byte)(wisprAutoLogin ? 1 : 0);
        bytes[position++] = (byte)(autoConnect ? 1 : 0);

        writeString(bytes, displayName, srcStrMap);

        if(recordSize <= 0)
        {
            recordSize = position;
        }
        else
        {
            if( position != recordSize )
                throw new Exception("WfOpnRealmRecord: Internal error, different records have different sizes");
        }
    }

    public final String readString(byte[] bytes, StringTable tbl) throws UnsupportedEncodingException
    {
        // string index is 4 bytes
        int index = (((int)bytes[position++] & 0xff) << 24) | (((int)bytes[position++] &0xff) << 16) | (((int)bytes[position++] &0xff) << 8)| (((int)bytes[position++] & 0xff));
        String str = tbl.get(index);
        return str;
    }

    public final void writeString(byte[] bytes, String str, StringTable tbl) throws Exception
    {
        // The table assigns the index, and only this 4-byte big-endian index goes into the record,
        // never the string itself.
        int index = tbl.add(str);

        // string index is 4 bytes
        bytes[position++] = (byte)((index & 0xff000000) >>> 24);
        bytes[position++] = (byte)((index & 0xff0000) >>> 16);
        bytes[position++] = (byte)((index & 0xff00) >>> 8);
        bytes[position++] = (byte)(index & 0xff);
    }

    public static OpnRealmRecord create( final int networkId, final String canonicalName, final String realmId, final boolean wisprAutoLogin, final boolean autoConnect, final String displayName )
    {
        initRecordSize();
        OpnRealmRecord ret = new OpnRealmRecord();
        
        ret.networkId = networkId;
                
        ret.canonicalName = null != canonicalName ? canonicalName.trim() : "";
        ret.realmId = null != realmId ? realmId.trim() : "";
        ret.wisprAutoLogin = wisprAutoLogin;
        ret.autoConnect = autoConnect;
        ret.displayName = null != displayName ? displayName.trim() : "";

        return ret;
    }
}
