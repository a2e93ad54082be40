package verification;

/**
 * A site that tells whether a connection reaches the internet: its name and url, and either the
 * body that the site answers with or a header (name and value) that it sends.
 */
public final class VerificationSite {
    public final String name;
    public final String url;
    public String headerName;
    public String headerValue;
    public Object body;
    public int bodyLength;

    public VerificationSite(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
