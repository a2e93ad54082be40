/*
 * Holds items waiting to be handled, with one list for each of Wi-Fi, cell, WiMAX, no-conn, events
 * and device tags. Each public Add stores a new instance filled by Copy from the argument, logs
 * the new list sizes and turns an OutOfMemoryError into a negative status code instead of letting
 * it propagate. Callers read the lists through the getters, count them with NumItems and empty all
 * of them with PurgeData. Instances come only from Create, which allocates the lists before any
 * other call.
 */
package com.bratenor.behave;

import com.bratenor.logger.WfLog;

import java.util.ArrayList;

class PendingItems
{
  private static final String module = "PendingItems";

  private ArrayList<WifiMeasurement> mWiFiMeasurements;
  private ArrayList<CellMeasurement> mCellMeasurements;
  private ArrayList<WimaxMeasurement> mWimaxMeasurements;
  private ArrayList<NoConnMeasurement> mNoConnMeasurements;
  private ArrayList<Event> mEvents;
  private ArrayList<DeviceTagReport> mDeviceTags;


  /**
   * The lists are allocated here and not in the constructor; Create calls this first, and without
   * it every Add, getter and PurgeData would throw a NullPointerException.
   */
  private void Construct ()
  {
    mWiFiMeasurements = new ArrayList<WifiMeasurement> ();
    mCellMeasurements = new ArrayList<CellMeasurement> ();
    mWimaxMeasurements = new ArrayList<WimaxMeasurement> ();
    mNoConnMeasurements = new ArrayList<NoConnMeasurement> ();
    mEvents = new ArrayList<Event> ();
    mDeviceTags = new ArrayList<DeviceTagReport> ();
  }


  private PendingItems ()
  {
  }


  public static PendingItems Create ()
  {
    PendingItems pit = new PendingItems ();
    pit.Construct ();
    return pit;
  }


  /**
   * Writes a debug line with the caller's message followed by the current size of each of the six
   * lists.
   */
  private void LogNumItems (String msg)
  {
    WfLog.Debug (module, new StringBuilder ().append (msg)
      .append (". Pending items now: ").append (mWiFiMeasurements.size ()).append (" Wi-Fi msrs, ")
      .append (mCellMeasurements.size ()).append (" Cell msrs, ")
      .append (mWimaxMeasurements.size ()).append (" WiMAX msrs, ")
      .append (mNoConnMeasurements.size ()).append (" No-conn msrs, ")
      .append (mEvents.size ()).append (" events")
      .append (mDeviceTags.size ()).append (" mDeviceTags msrs")
      .toString ());
  }


  /**
   * Stores a fresh instance filled by Copy, not the caller's object, so the list does not hold the
   * reference the caller passed in.
   */
  private void DoAdd (WifiMeasurement aItem)
  {
    WfLog.Debug (module, "Adding a pending measurement");
    WifiMeasurement msr = WifiMeasurement.Create ();
    msr.Copy (aItem);
    mWiFiMeasurements.add (msr);
    LogNumItems ("Wi-Fi msr added");
  }


  /**
   * Returns 0 on success and -1007 if an OutOfMemoryError occurs while copying or storing; events
   * and device tags use the same code.
   */
  public int Add (WifiMeasurement aItem)
  {
    int statusCode;
    try {
      DoAdd (aItem);
      statusCode = 0;
    }
    catch (OutOfMemoryError e) {
      statusCode = -1007;
    }
    return statusCode;
  }


  private void DoAdd (Event aItem)
  {
    WfLog.Debug (module, "Adding a pending event");
    Event msr = Event.Create ();
    msr.Copy (aItem);
    mEvents.add (msr);
    LogNumItems ("Event added");
  }


  public int Add (Event aItem)
  {
    int statusCode;
    try {
      DoAdd (aItem);
      statusCode = 0;
    }
    catch (OutOfMemoryError e) {
      statusCode = -1007;
    }
    return statusCode;
  }


  private void DoAdd (CellMeasurement aItem)
  {
    WfLog.Debug (module, "Adding a pending cell measurement");
    CellMeasurement msr = CellMeasurement.Create ();
    msr.Copy (aItem);
    mCellMeasurements.add (msr);
    LogNumItems ("Cell msr added");
  }


  /**
   * Same pattern as the Wi-Fi Add, but an OutOfMemoryError gives -1030.
   */
  public int Add (CellMeasurement aItem)
  {
    int statusCode;
    try {
      DoAdd (aItem);
      statusCode = 0;
    }
    catch (OutOfMemoryError e) {
      statusCode = -1030;
    }
    return statusCode;
  }


  private void DoAdd (DeviceTagReport aItem)
  {
    WfLog.Debug (module, "Adding a pending");
    DeviceTagReport msr = DeviceTagReport.Create ();
    msr.Copy (aItem);
    mDeviceTags.add (msr);
    LogNumItems ("deviceTag msr added");
  }


  public int Add (DeviceTagReport aItem)
  {
    int statusCode;
    try {
      DoAdd (aItem);
      statusCode = 0;
    }
    catch (OutOfMemoryError e) {
      statusCode = -1007;
    }
    return statusCode;
  }

  private void DoAdd (WimaxMeasurement aItem)
  {
    WfLog.Debug (module, "Adding a pending WiMAX measurement");
    WimaxMeasurement msr = WimaxMeasurement.Create ();
    msr.Copy (aItem);
    mWimaxMeasurements.add (msr);
    LogNumItems ("WiMAX msr added");
  }


  /**
   * An OutOfMemoryError here gives -1032.
   */
  public int Add (WimaxMeasurement aItem)
  {
    int statusCode;
    try {
      DoAdd (aItem);
      statusCode = 0;
    }
    catch (OutOfMemoryError e) {
      statusCode = -1032;
    }
    return statusCode;
  }

  private void DoAdd (NoConnMeasurement aItem)
  {
    WfLog.Debug (module, "Adding a pending no-conn measurement");
    NoConnMeasurement msr = NoConnMeasurement.Create ();
    msr.Copy (aItem);
    mNoConnMeasurements.add (msr);
    LogNumItems ("No-conn msr added");
  }


  /**
   * An OutOfMemoryError here gives -1035.
   */
  public int Add (NoConnMeasurement aItem)
  {
    int statusCode;
    try {
      DoAdd (aItem);
      statusCode = 0;
    }
    catch (OutOfMemoryError e) {
      statusCode = -1035;
    }
    return statusCode;
  }


  /**
   * Adds up the Wi-Fi, cell, WiMAX, no-conn and event list sizes; the device-tag list is not
   * counted. For example, 2 Wi-Fi, 1 cell and 3 events give 6.
   */
  public int NumItems ()
  {
    int numItems = mWiFiMeasurements.size ();
    numItems += mCellMeasurements.size ();
    numItems += mWimaxMeasurements.size ();
    numItems += mNoConnMeasurements.size ();
    numItems += mEvents.size ();
    return numItems;
  }


  /**
   * The getters return the stored lists themselves, so anything a caller adds or removes changes
   * the pending set directly.
   */
  public ArrayList<WifiMeasurement> GetWiFiMeasurements ()
  {
    return mWiFiMeasurements;
  }


  public ArrayList<CellMeasurement> GetCellMeasurements ()
  {
    return mCellMeasurements;
  }


  public ArrayList<WimaxMeasurement> GetWimaxMeasurements ()
  {
    return mWimaxMeasurements;
  }


  public ArrayList<NoConnMeasurement> GetNoConnMeasurements ()
  {
    return mNoConnMeasurements;
  }


  public ArrayList<Event> GetEvents ()
  {
    return mEvents;
  }

  /**
   * Clears all six lists, device tags included, though the log line mentions only events.
   */
  public void PurgeData ()
  {
    WfLog.Debug (module, "Purging pending events");

    mWiFiMeasurements.clear ();
    mCellMeasurements.clear ();
    mWimaxMeasurements.clear ();
    mNoConnMeasurements.clear ();
    mDeviceTags.clear ();
    mEvents.clear ();
  }

}
