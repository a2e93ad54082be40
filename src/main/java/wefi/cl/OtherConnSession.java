/*
 * Adds two connection-technology values, one byte and one int, to the fields inherited from
 * ConnSession, with plain getters and setters.
 */
package wefi.cl;

public class OtherConnSession extends ConnSession {
	private static final long serialVersionUID  = 1;
	private byte  connTech;
	private int   connTechOs;
	public byte getConnTech() {
		return connTech;
	}
	public int getConnTechOs() {
		return connTechOs;
	}
	public void setConnTech(byte connTech) {
		this.connTech = connTech;
	}
	public void setConnTechOs(int connTechOs) {
		this.connTechOs = connTechOs;
	}
	
}
