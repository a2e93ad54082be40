/*
 * Serializable pair of a byte isCandidate marker and an int qualityGrade, each with a plain getter
 * and setter; nothing checks their ranges.
 */
package wefi.cl;

import java.io.Serializable;

public class ConnAlgoReq
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  private byte isCandidate;
  private int qualityGrade;
  
  public byte getIsCandidate()
  {
    return this.isCandidate;
  }
  
  public int getQualityGrade()
  {
    return this.qualityGrade;
  }
  
  public void setIsCandidate(byte isCandidate)
  {
    this.isCandidate = isCandidate;
  }
  
  public void setQualityGrade(int qualityGrade)
  {
    this.qualityGrade = qualityGrade;
  }
}
