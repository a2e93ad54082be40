/*
 * Carries a serializable group of values named Cmpgn: the int fields channel, creative, id,
 * keyword and landPage, the strings cookie and referringUrl, and the long downloadDate. Each is
 * read and written through plain accessors that perform no checks.
 */
package wefi.cl;

import java.io.Serializable;

public class Cmpgn implements Serializable {
    private static final long serialVersionUID = 1;
    private int channel;
    /**
     * cookie and referringUrl start as null, and no accessor supplies a default, trims or
     * otherwise changes them.
     */
    private String cookie;
    private int creative;
    /**
     * A long whose unit this class does not fix. It starts at 0 and holds whatever value the
     * setter last received, negative values included.
     */
    private long downloadDate;
    private int id;
    private int keyword;
    private int landPage;
    private String referringUrl;

    public int getChannel() {
        return this.channel;
    }

    public String getCookie() {
        return this.cookie;
    }

    public int getCreative() {
        return this.creative;
    }

    public long getDownloadDate() {
        return this.downloadDate;
    }

    public int getId() {
        return this.id;
    }

    public int getKeyword() {
        return this.keyword;
    }

    public int getLandPage() {
        return this.landPage;
    }

    public String getReferringUrl() {
        return this.referringUrl;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setCreative(int creative) {
        this.creative = creative;
    }

    public void setDownloadDate(long downloadDate) {
        this.downloadDate = downloadDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKeyword(int keyword) {
        this.keyword = keyword;
    }

    public void setLandPage(int landPage) {
        this.landPage = landPage;
    }

    public void setReferringUrl(String referringUrl) {
        this.referringUrl = referringUrl;
    }
}
