/*
 * Holds a response's byte status and text description, each set and read through a plain accessor;
 * this class declares no toString.
 */
package wefi.cl;

public class ResBehaviorV10 extends ResponseV10 
{
	private static final long serialVersionUID = 1L;
	private byte status;
    private String desc;
    public byte getStatus() { return status; }
	public String getDesc() { return desc;	}
	public void setStatus(byte status) { this.status = status; }
	public void setDesc(String desc) { this.desc = desc; }

}
