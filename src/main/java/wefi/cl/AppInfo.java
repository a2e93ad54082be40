/*
 * Serializable record of application details: three long version numbers and four strings (tag,
 * pkg, domain, features), filled through setters and rendered by toString; nothing here validates
 * the values or links them to one another.
 */
package wefi.cl;

import java.io.Serializable;

public class AppInfo implements Serializable
{

    /**
     * Changing this value makes Java serialization reject previously serialized AppInfo instances
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private long appVer;
    private long wefiVer;
    private long cpVer;
    private String tag;
    private String pkg;
    private String domain;
    private String features;

    public long getAppVer()
    {
	return appVer;
    }

    public long getCpVer()
    {
	return cpVer;
    }

    public String getDomain()
    {
	return domain;
    }

    public String getFeatures()
    {
	return features;
    }

    public String getPkg()
    {
	return pkg;
    }

    public String getTag()
    {
	return tag;
    }

    public long getWefiVer()
    {
	return wefiVer;
    }

    public void setAppVer(long appVer)
    {
	this.appVer = appVer;
    }

    public void setCpVer(long cpVer)
    {
	this.cpVer = cpVer;
    }

    public void setDomain(String domain)
    {
	this.domain = domain;
    }

    public void setFeatures(String features)
    {
	this.features = features;
    }

    public void setPkg(String pkg)
    {
	this.pkg = pkg;
    }

    public void setTag(String tag)
    {
	this.tag = tag;
    }

    public void setWefiVer(long wefiVer)
    {
	this.wefiVer = wefiVer;
    }


    /**
     * String fields are wrapped in single quotes and the longs are not, so a null string shows as
     * 'null' inside quotes; every field appears.
     */
    @Override
    public String toString()
    {
	return "AppInfo{" + "appVer=" + appVer + ", wefiVer=" + wefiVer + ", cpVer=" + cpVer + ", tag='" + tag + '\'' + ", pkg='" + pkg + '\'' + ", domain='" + domain
		+ '\'' + ", features='" + features + '\'' + '}';
    }

}
