/*
 * Holds the values of an access response: a host, plain and encrypted ports, a path and a delay,
 * plus a second host, port and path set named uxt, two byte fields and the disableOnlineFw switch.
 * Every field is set and read through plain accessors with no range checks, so ports and delay
 * keep whatever the caller supplies. toString lists all the fields on one line.
 */
package wefi.cl;

public class ResAccessV10 extends ResponseV10 
{
  
	private static final long serialVersionUID = 1L;
	
	private String host;
	private int    port;
	private int encryptedPort;
	private String path;
	private long delay;
	private String uxtHost;
	private int    uxtPort;
	private String uxtPath;
	/**
	 * enableUxt and reportedNetworksType are bytes, not booleans, so any value from -128 to 127
	 * can be stored; toString prints them as numbers.
	 */
	private byte enableUxt;
	private byte reportedNetworksType;
	private boolean disableOnlineFw;

	public void setHost(String host) { this.host = host; }
	public void setPort(int port) { this.port = port; }	
	public void setPath(String path) { this.path = path;}
	public void setDelay(long delay) { this.delay = delay;  }	
	public void setUxtHost(String uxtHost) {this.uxtHost = uxtHost;}	
	public void setUxtPort(int uxtPort) {this.uxtPort = uxtPort; }	
	public void setUxtPath(String uxtPath) {this.uxtPath = uxtPath; }	
	public void setEncryptedPort(int encryptedPort) { this.encryptedPort = encryptedPort; }
	public void setEnableUxt(byte enableUxt) {this.enableUxt = enableUxt; }
	public void setReportedNetworksType(byte reportedNetworksType) 
	{ 
		this.reportedNetworksType = reportedNetworksType; 
	}
	
	public void setDisableOnlineFw(boolean disableOnlineFw) { this.disableOnlineFw = disableOnlineFw; }
	
	public String getHost() { return host;}
	public int getPort() { return port; }	
	public String getPath() { return path; }
	public long getDelay() { return delay; }
	public String getUxtHost() { return uxtHost; }	
	public int getUxtPort() { return uxtPort; }	
	public String getUxtPath() { return uxtPath; }
	public byte getEnableUxt() { return enableUxt; }
	public byte getReportedNetworksType() { return reportedNetworksType; }
	public boolean getDisableOnlineFw() { return disableOnlineFw; }

	public int getEncryptedPort() { return encryptedPort; }

	@Override
	public String toString() 
	{
		final StringBuilder sb = new StringBuilder("ResAccessV10{");
		// String fields are quoted, so an empty value shows as '' and a missing one as 'null',
		// while numbers and the boolean print bare.
		sb.append("host='").append(host).append('\'');
		sb.append(", port=").append(port);
		sb.append(", encryptedPort=").append(encryptedPort);
		sb.append(", path='").append(path).append('\'');
		sb.append(", delay=").append(delay);
		sb.append(", uxtHost='").append(uxtHost).append('\'');
		sb.append(", uxtPort=").append(uxtPort);
		sb.append(", uxtPath='").append(uxtPath).append('\'');
		sb.append(", enableUxt=").append(enableUxt);
		sb.append(", reportedNetworksType=").append(reportedNetworksType);
		sb.append(", disableOnlineFw=").append(disableOnlineFw);
		sb.append('}');
		return sb.toString();
	}
	
}
