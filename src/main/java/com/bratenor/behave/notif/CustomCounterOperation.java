/*
 * Describes one operation on a named counter under an organization key: the operation kind, the
 * operand value, and an updated value filled in by a later step. The constructor sets everything
 * except the updated value, so GetUpdatedValue returns 0 until SetUpdatedValue is called.
 */
package com.bratenor.behave.notif;

import com.bratenor.util.behave.notif.TCode;

public class CustomCounterOperation extends BaseNotif
{
  private String mOrganizationKey;
  private String mCounterName;
  /**
   * The CCO_SET default is overwritten by the constructor argument.
   */
  private TCounterOperation mOperation = TCounterOperation.CCO_SET;
  private long mValue;
  private long mUpdateValue;

  public CustomCounterOperation(long lclTimeMsSince1970, String organizationKey, String counterName, TCounterOperation operation,
      long value)
  {
    super(TCode.ECustomCounterOperation);
    
    Set(lclTimeMsSince1970, organizationKey, counterName, operation, value);
  }

  private void Set(long lclTimeMsSince1970, String organizationKey, String counterName, TCounterOperation operation, long value)
  {
    super.DoSet(lclTimeMsSince1970);

    mOrganizationKey = organizationKey;
    mCounterName = counterName;
    mOperation = operation;
    mValue = value;
  }

  public String GetCounterName()
  {
    return mCounterName;
  }
  
  public TCounterOperation GetOperation()
  {
    return mOperation;
  }
  
  public String GetOrganizationKey()
  {
    return mOrganizationKey;
  }
  
  public long GetUpdatedValue()
  {
    return mUpdateValue;
  }
  
  public long GetValue()
  {
    return mValue;
  }
  
  /**
   * This is the only way to change mUpdateValue; GetValue keeps returning the original operand.
   */
  public void SetUpdatedValue(long updatedValue)
  {
    mUpdateValue = updatedValue;
  }  
}
