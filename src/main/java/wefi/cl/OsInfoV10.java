/*
 * Stores the fields of an operating system description, fixed at construction through an
 * eight-argument constructor but still changeable afterwards through setters, and prints them on
 * one line through toString.
 */
package wefi.cl;

import java.io.Serializable;

public class OsInfoV10 implements Serializable {
	private static final long serialVersionUID = 1;

	private int               osCode;
	private int               osMaj;
	private int               osMin;
	/**
	 * A short, so an int argument needs an explicit cast, and values outside -32768 to 32767 wrap
	 * when narrowed.
	 */
	private short             osSp;
	private int               osBuild;
	private int               osRev;
	private String            osEdit;
	private int               language;
	
	/**
	 * Being the only constructor, it removes the implicit no-argument one, so code must supply all
	 * eight values, with osSp as a short, to create an instance.
	 */
	public OsInfoV10(int osCode, int osMaj, int osMin, short osSp,
			int osBuild, int osRev, String osEdit, int language) {
		this.osCode = osCode;
		this.osMaj = osMaj;
		this.osMin = osMin;
		this.osSp = osSp;
		this.osBuild = osBuild;
		this.osRev = osRev;
		this.osEdit = osEdit;
		this.language = language;
	}

	public int getLanguage() {
		return language;
	}

	public int getOsBuild() {
		return osBuild;
	}

	public int getOsCode() {
		return osCode;
	}

	public String getOsEdit() {
		return osEdit;
	}

	public int getOsMaj() {
		return osMaj;
	}

	public int getOsMin() {
		return osMin;
	}

	public int getOsRev() {
		return osRev;
	}

	public short getOsSp() {
		return osSp;
	}

	public void setLanguage(int language) {
		this.language = language;
	}

	public void setOsBuild(int osBuild) {
		this.osBuild = osBuild;
	}

	public void setOsCode(int osCode) {
		this.osCode = osCode;
	}

	public void setOsEdit(String osEdit) {
		this.osEdit = osEdit;
	}

	public void setOsMaj(int osMaj) {
		this.osMaj = osMaj;
	}

	public void setOsMin(int osMin) {
		this.osMin = osMin;
	}

	public void setOsRev(int osRev) {
		this.osRev = osRev;
	}

	public void setOsSp(short osSp) {
		this.osSp = osSp;
	}
	
	/**
	 * Produces text like OsInfoV10{osCode=1, osMaj=4, osMin=1, osSp=0, osBuild=2, osRev=0,
	 * osEdit='x', language=9}; osEdit alone is wrapped in single quotes, and a null osEdit prints
	 * as 'null'.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("OsInfoV10{");
		builder.append("osCode=");
		builder.append(osCode);
		builder.append(", ");
		builder.append("osMaj=");
		builder.append(osMaj);
		builder.append(", ");
		builder.append("osMin=");
		builder.append(osMin);
		builder.append(", ");
		builder.append("osSp=");
		builder.append(osSp);
		builder.append(", ");
		builder.append("osBuild=");
		builder.append(osBuild);
		builder.append(", ");
		builder.append("osRev=");
		builder.append(osRev);
		builder.append(", ");
		builder.append("osEdit=");
		builder.append("'");
		builder.append(osEdit);
		builder.append("'");
		builder.append(", ");
		builder.append("language=");
		builder.append(language);
		builder.append('}');
		String myString = builder.toString();
		return myString;
	}


}
