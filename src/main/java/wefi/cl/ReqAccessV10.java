package wefi.cl;

/**
 * Adds its own fields to RequestV10, and its toString lists only these fields, not the parent's.
 */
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
	 * appInfo and location print through their own toString, or as null when unset. groups is
	 * quoted so an empty or space-padded value stays visible.
	 */
	@Override
	public String toString() {
		StringBuilder builder2 = new StringBuilder();
		builder2.append("ReqAccessV10{");
		builder2.append("os=");
		builder2.append(os);
		builder2.append(", ");
		builder2.append("cnc=");
		builder2.append(cnc);
		builder2.append(", ");
		builder2.append("appInfo=");
		builder2.append(appInfo);
		builder2.append(", ");
		builder2.append("groups=");
		builder2.append("'");
		builder2.append(groups);
		builder2.append("'");
		builder2.append(", ");
		builder2.append("location=");
		builder2.append(location);
		builder2.append("}");
		String myString = builder2.toString();
		return myString;
	}

}
