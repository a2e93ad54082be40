/*
 * Holds a register response's cnc, status byte, description and server id through plain accessors.
 */
package wefi.cl;

public class ResRegisterV10 extends ResponseV10
{
	private static final long serialVersionUID = 1L;
   
	/**
	 * cnc is an int here but a long in ReqConnectV10 and ReqRegisterV10, so copying it into a
	 * request widens it implicitly, while the reverse needs a cast.
	 */
	private int cnc;
	private byte status;
    private String description;
    private String serverId;

    public int getCnc() {return cnc; }
 	public String getDescription() { return description;  }
	public byte getStatus() { return status;  }
	
	public void setCnc(int cnc) {this.cnc = cnc; }
	public void setDescription(String description)  { this.description = description;  }
	public void setStatus(byte status)  { this.status = status;  }
	public String getServerId() { return serverId; }
	public void setServerId(String serverId) { this.serverId = serverId; }
	
	

}
