/*
 * Extends RequestV10 with an int os code, a long cnc value, an AppInfo, a groups string and a
 * LocationAndAccuracy, all stored as given through setters.
 */
package wefi.cl;

public class ReqAccessV10 extends RequestV10 {
	private static final long serialVersionUID = 1;

	private int               os;
	private long              cnc;
	private AppInfo           appInfo;
	private String            groups;
	private LocationAndAccuracy           location;

	public AppInfo getAppInfo() {
		return appInfo;
	}

	public long getCnc() {
		return cnc;
	}

	public String getGroups() {
		return groups;
	}

	public LocationAndAccuracy getLocation() {
		return location;
	}

	public int getOs() {
		return os;
	}

	public void setAppInfo(AppInfo appInfo) {
		this.appInfo = appInfo;
	}

	public void setCnc(long cnc) {
		this.cnc = cnc;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public void setLocation(LocationAndAccuracy location) {
		this.location = location;
	}

	public void setOs(int os) {
		this.os = os;
	}
	

	/**
	 * Prints only the fields declared in this class, none inherited from RequestV10; appInfo and
	 * location appear through their own toString, a null reference as null, and groups is wrapped
	 * in single quotes, as in groups='a,b'.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ReqAccessV10{");
		builder.append("os=");
		builder.append(os);
		builder.append(", ");
		builder.append("cnc=");
		builder.append(cnc);
		builder.append(", ");
		builder.append("appInfo=");
		builder.append(appInfo);
		builder.append(", ");
		builder.append("groups=");
		builder.append("'");
		builder.append(groups);
		builder.append("'");
		builder.append(", ");
		builder.append("location=");
		builder.append(location);
		builder.append("}");
		String myString = builder.toString();
		return myString;
	}

}
