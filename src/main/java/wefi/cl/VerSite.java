package wefi.cl;

import java.io.Serializable;

/**
 * A site used to verify Internet access: name, url and path are mandatory; either the expected
 * body or the expected header (hdrName, hdrValue) is given.
 */
public class VerSite implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String url;
    private String path;
    private String hdrName;
    private String hdrValue;
    private byte[] body;

    public String getName() { return name; }
    public String getUrl() { return url; }
    public String getPath() { return path; }
    public String getHdrName() { return hdrName; }
    public String getHdrValue() { return hdrValue; }
    public byte[] getBody() { return body; }
    public void setName(String name) { this.name = name; }
    public void setUrl(String url) { this.url = url; }
    public void setPath(String path) { this.path = path; }
    public void setHdrName(String hdrName) { this.hdrName = hdrName; }
    public void setHdrValue(String hdrValue) { this.hdrValue = hdrValue; }
    public void setBody(byte[] body) { this.body = body; }
}
