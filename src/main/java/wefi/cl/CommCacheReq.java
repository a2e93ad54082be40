/*
 * Serializable request holder carrying an error text, a force flag, a version number and an array
 * of ReqPartition entries; every accessor just reads or writes one field.
 */
package wefi.cl;

import java.io.Serializable;

public class CommCacheReq
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private String error;
  private int force;
  private ReqPartition[] partitionElemReq;
  private int version;
  
  public String getError()
  {
    return this.error;
  }
  
  public int getForce()
  {
    return this.force;
  }
  
  public ReqPartition[] getPartitionElemReq()
  {
    return this.partitionElemReq;
  }
  
  public int getVersion()
  {
    return this.version;
  }
  
  public void setError(String error)
  {
    this.error = error;
  }
  
  public void setForce(int force)
  {
    this.force = force;
  }
  
  /**
   * Stores the caller's array reference as is, so later changes to its elements show through
   * getPartitionElemReq.
   */
  public void setPartitionElemReq(ReqPartition[] partitionElemReq)
  {
    this.partitionElemReq = partitionElemReq;
  }
  
  public void setVersion(int version)
  {
    this.version = version;
  }
}
