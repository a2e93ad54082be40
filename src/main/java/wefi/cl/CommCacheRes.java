/*
 * Serializable response holder pairing an array of ResPartition entries with a file age limit and
 * a partition maximum.
 */
package wefi.cl;

import java.io.Serializable;

public class CommCacheRes
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Starts at -1 rather than 0, so a response whose limit was never set reads back as -1 from
   * getFileAgeLimt.
   */
  private int fileAgeLimit = -1;
  private int maxPartitions;
  private ResPartition[] partitionElemRes;
  
  public int getFileAgeLimt()
  {
    return this.fileAgeLimit;
  }
  
  public int getMaxPartitions()
  {
    return this.maxPartitions;
  }
  
  public ResPartition[] getPartitionElemRes()
  {
    return this.partitionElemRes;
  }
  
  public void setFileAgeLimt(int fileAgeLimit)
  {
    this.fileAgeLimit = fileAgeLimit;
  }
  
  public void setMaxPartitions(int maxPartitions)
  {
    this.maxPartitions = maxPartitions;
  }
  
  public void setPartitionElemRes(ResPartition[] partitionElemRes)
  {
    this.partitionElemRes = partitionElemRes;
  }
}
