/*
 * Keeps a three-part version number with getters and setters and prints it in dotted form.
 */
package wefi.cl;

import java.io.Serializable;

public class OsVersion implements Serializable {
	private static final long serialVersionUID = 1;
	private int               osMaj;
	private int               osMin;
	private int               osBuild;

	public OsVersion(int osMaj, int osMin, int osBuild) {
		this.osMaj = osMaj;
		this.osMin = osMin;
		this.osBuild = osBuild;
	}
	public int getOsBuild() {
		return osBuild;
	}
	public int getOsMaj() {
		return osMaj;
	}
	public int getOsMin() {
		return osMin;
	}
	public void setOsBuild(int osBuild) {
		this.osBuild = osBuild;
	}
	public void setOsMaj(int osMaj) {
		this.osMaj = osMaj;
	}
	public void setOsMin(int osMin) {
		this.osMin = osMin;
	}
	
	/**
	 * Joins the parts with dots and no padding, so 4, 1 and 22 give 4.1.22; negative parts print
	 * with their minus sign.
	 */
	@Override
	public String toString() {
		String myString = osMaj +"." + osMin+"." + osBuild;
		return myString;
	}

}
