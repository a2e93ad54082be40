package wefi.cl;

import java.io.Serializable;

/**
 * Serializable description of an available update. The four constants are the values 0 to 3 for
 * flags. A new object starts with flags at 0, which is NO_UPDATE, and with every other field at 0
 * or null.
 */
public class Update implements Serializable {
    public static final byte NO_UPDATE = 0; // no update
    public static final byte NON_CRITICAL_UPDATE = 1;
    public static final byte CRITICAL_UPDATE = 2;
    public static final byte SILENT_UPDATE = 3;

    private static final long serialVersionUID = 1L;

    private long wefiVer;
    /**
     * Update flags
     */
    private byte flags;
    private int kbytes;
    private short port;
    private String host;
    private String path;
    private String title;
    private String descr;

    /**
     * @return the descr
     */
    public String getDescr() {
        return descr;
    }

    /**
     * @return the flags
     */
    public byte getFlags() {
        return flags;
    }

    /**
     * @return the host
     */
    public String getHost() {
        return host;
    }

    /**
     * @return the kbytes
     */
    public int getKbytes() {
        return kbytes;
    }

    /**
     * @return the path
     */
    public String getPath() {
        return path;
    }

    /**
     * @return the port
     */
    public short getPort() {
        return port;
    }

    /**
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @return the wefiVer
     */
    public long getWefiVer() {
        return wefiVer;
    }

    /**
     * @param descr the descr to set
     */
    public void setDescr(String descr) {
        this.descr = descr;
    }

    /**
     * @param flags the flags to set
     */
    public void setFlags(byte flags) {
        // Any byte is accepted; nothing limits flags to the constants above.
        this.flags = flags;
    }

    /**
     * @param host the host to set
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * @param kbytes the kbytes to set
     */
    public void setKbytes(int kbytes) {
        this.kbytes = kbytes;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @param port the port to set
     */
    public void setPort(short port) {
        // A short holds -32768 to 32767, so ports above 32767 are stored as negative values. Read
        // them back as getPort() & 0xFFFF: for example, 8443 stays 8443, but 65535 is stored as
        // -1.
        this.port = port;
    }

    /**
     * @param title the title to set
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * @param wefiVer the wefiVer to set
     */
    public void setWefiVer(long wefiVer) {
        this.wefiVer = wefiVer;
    }
}
