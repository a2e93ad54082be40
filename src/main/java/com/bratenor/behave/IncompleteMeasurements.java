/*
 * Keeps the state of measurements still in progress: two start times, four LayerTwoConn session
 * trackers, a state enum, a decision counter and two flags. The state can be saved in two ways.
 * One is a binary stream through ToFile and FromFile, which must use the same field order. The
 * other is a database entity through toEntity and fromEntity, driven by StoreSelf and
 * LoadCommonFromPreviousRun. Reset sets every field to its start value, and ClearCommon also
 * empties the stored entities before resetting.
 */
package com.bratenor.behave;

import com.bratenor.file.WfBinFileReader;
import com.bratenor.file.WfBinFileWriter;
import com.bratenor.logger.WfLog;
import com.bratenor.types.hes.TConnType;
import com.bratenor.util.lang.xcpt.WfException;

import behavior.report.BehaviorViewModels;

import java.io.IOException;

import kotlin.collections.CollectionsKt;

import welbefen.database.entity.WeFiBaseEntity;
import welbefen.database.entity.behavior.BehaviorBaseEntity;
import welbefen.database.entity.behavior.IncompleteMeasurementsEntity;
import welbefen.viewModels.BaseViewModel;
import welbefen.viewModels.BaseViewModelsHolder;

public class IncompleteMeasurements extends BehaviorBase
{
  private static final String module = "BehaviorMgr";
  private static final boolean SUB_SESSION_THRPT = true;
  private static final boolean NO_SUB_SESSION_THRPT =  false;
 
  public long mWeFiConnnectingStart;
  public long mApStart;
  public LayerTwoConn mCellSession;
  public LayerTwoConn mWiFiSession;
  public LayerTwoConn mWimaxSession;
  public LayerTwoConn mWeFiOwnTraffic;

  public TWeFiState mWeFiState = TWeFiState.EIdle;
  public int mCellDecisionCounter;
  public boolean mWeFiStartsConnectingAfterCellDecision;
  public boolean mWeFiShutDown;
	
  /**
   * The constructor only resets fields; Create must follow it with Construct, and since the
   * constructor is private, Create is the only way to build an instance.
   */
  private IncompleteMeasurements (String id) 
  { 
    Reset();
  }

  private void ClearCommon ()
  {
    BehaviorViewModels.incompleteMeasurements.clearEntities();
    Reset ();
  }

  private void Construct ()
  {
    WfMeasureFileMgr.Create();
  }
 
  public static IncompleteMeasurements Create (String id)
  {
    IncompleteMeasurements res = new IncompleteMeasurements (id);
    res.Construct();
    return (res);
  }

  /**
   * Each call builds new LayerTwoConn objects, so references taken earlier from these fields no
   * longer track the current sessions. Only the cell session is created with true.
   */
  private void Reset ()
  { 
    mWeFiConnnectingStart = 0;
    mApStart = 0;
    mCellSession	= LayerTwoConn.Create (true, "Cell");
    mWimaxSession	= LayerTwoConn.Create (false, "Wimax");
    mWiFiSession		= LayerTwoConn.Create (false, "Wifi");
    mWeFiOwnTraffic		= LayerTwoConn.Create (false, "WeFi");
    mWeFiState = TWeFiState.EIdle;
    mCellDecisionCounter = 0;
    mWeFiStartsConnectingAfterCellDecision = false;
    mWeFiShutDown = false;
  }

  public void ClearTempCell ()
  {
    BehaviorViewModels.cellMeasurement.clearTemporary();
  }

  public void ClearTempNoConn ()
  {
    BehaviorViewModels.noConnMeasurement.clearTemporary();
  }

  public void ClearTempWiFi ()
  {
    BehaviorViewModels.wifiMeasurement.clearTemporary();
  }

  public void ClearTempWimax ()
  {
    BehaviorViewModels.wimaxMeasurement.clearTemporary();
  }

  @Override
  public void ToFile (WfBinFileWriter file) throws IOException
  {  
    // Fields are written in a fixed order that FromFile reads back in the same order, so adding or
    // moving a field means changing both methods together.
    file.WriteInt64 (mWeFiConnnectingStart);
    file.WriteInt64 (mApStart);
		
    mCellSession.ToFile	(file);
    mWimaxSession.ToFile	(file); 
    mWiFiSession.ToFile 	(file);
    mWeFiOwnTraffic.ToFile	(file);
       
    // The state is stored as a single byte, so any enum number above 127 would not survive the
    // cast unchanged.
    byte state = (byte) mWeFiState.FromEnumToInt();
    file.WriteInt8 (state);

    file.WriteInt32 (mCellDecisionCounter);
    file.WriteBoolean (mWeFiStartsConnectingAfterCellDecision);
    file.WriteBoolean (mWeFiShutDown);
  }

  @Override
  public void FromFile (WfBinFileReader file, long version) throws IOException
  {
    mWeFiConnnectingStart = file.ReadInt64();
    mApStart = file.ReadInt64();
		
    mCellSession.FromFile	(file);
    mWimaxSession.FromFile	(file); 
    mWiFiSession.FromFile (file);
    mWeFiOwnTraffic.FromFile	(file);
    // The state byte is read in its slot but converted only after the rest of the record has been
    // read. An unknown state therefore still consumes the whole record before the IOException, and
    // the earlier fields are already overwritten.
    byte state = file.ReadInt8();
    mCellDecisionCounter = file.ReadInt32();
    mWeFiStartsConnectingAfterCellDecision = file.ReadBoolean();
    mWeFiShutDown = file.ReadBoolean();
    try
    {
      mWeFiState = TWeFiState.FromIntToEnum (state);
    }
    catch (WfException ex)
    {
      // The WfException is turned into an IOException so callers of FromFile handle a single
      // exception type.
      throw new IOException ("Unsupported WeFi state found in file");
    }
  }

  public void LoadCommonFromPreviousRun ()
  {
    BaseViewModel incompleteMeasurements = BehaviorViewModels.incompleteMeasurements;
    // Only the first stored entity is used. An empty list gives null, for example on a first run
    // with nothing saved, and the else branch then resets everything to defaults.
    IncompleteMeasurementsEntity entity = (IncompleteMeasurementsEntity) (!incompleteMeasurements.getEntities().isEmpty()
        ? (WeFiBaseEntity) CollectionsKt.first(incompleteMeasurements.getEntities()) : null);
    if (entity != null) {
      fromEntity(entity);
    } else
      ClearCommon ();
  }

  /**
   * Only cell, WiFi and Wimax map to a session, so mWeFiOwnTraffic is never returned here. Any
   * other type is logged and returns null, which callers must check.
   */
  public LayerTwoConn SessionByConnType (TConnType connType)
  {
    LayerTwoConn res = null;
    switch (connType)
    {
      case CNT_CELL:
        res = mCellSession;
        break;
      case CNT_WIFI:
        res = mWiFiSession;
        break;
      case CNT_WIMAX:
        res = mWimaxSession;
        break;
      default:
        WfLog.Err (module, "No session for connection type " + connType );
    }
    return (res);
  }
  
  public void StoreSelf()
  {
    // Existing entities are cleared before writing, so the new snapshot replaces the old one
    // instead of being added next to it.
    BehaviorViewModels.incompleteMeasurements.clearEntities();
    toDatabase(true);
  }
  
  // Temporary measurements are stored into the database
  public void StoreTempNoConn (NoConnMeasurement value)
  {
    value.toDatabase(false);
  }
  public void StoreTempCell (CellMeasurement value)
  {
    value.toDatabase(false);
  }
  public void StoreTempWiFi (WifiMeasurement value)
  {
    value.toDatabase(false);
  }
  public void StoreTempWimax (WimaxMeasurement value)
  {
    value.toDatabase(false);
  }
  
  public int StoreTempByConnType (ConnMeasurement connMeasurement)
  {
    connMeasurement.toDatabase(false);
    // The result is always 0, whatever toDatabase does.
    return 0;
  }

  @Override
  public TStorageItemType getStorageItemType() {
    return TStorageItemType.SIT_INCOMPLETE_MEASUREMENTS;
  }


  /**
   * This int form returns -1, while getStorageItemType above returns the enum value; the two are
   * separate methods.
   */
  @Override
  public int GetStorageItemType() {
    return -1;
  }

  @Override
  public void toEntity(BehaviorBaseEntity entity) {
    // The cast throws ClassCastException if any other entity type is passed in.
    IncompleteMeasurementsEntity newEntity = (IncompleteMeasurementsEntity)entity;

    newEntity.setWeFiConnnectingStart(mWeFiConnnectingStart);
    newEntity.setApStart(mApStart);


    newEntity.setCellSession(mCellSession);
    newEntity.setWimaxSession(mWimaxSession);
    newEntity.setWifiSession(mWiFiSession);
    newEntity.setWeFiOwnTraffic(mWeFiOwnTraffic);
    newEntity.setWeFiState(mWeFiState);
    newEntity.setCellDecisionCounter(mCellDecisionCounter);
    newEntity.setWeFiStartsConnectingAfterCellDecision(mWeFiStartsConnectingAfterCellDecision);
    newEntity.setWeFiShutDown(mWeFiShutDown);
  }

  @Override
  public void fromEntity(BehaviorBaseEntity entity) {
    IncompleteMeasurementsEntity newEntity = (IncompleteMeasurementsEntity)entity;

    mWeFiConnnectingStart = newEntity.getWeFiConnnectingStart();
    mApStart = newEntity.getApStart();
    // The session objects from the entity replace the ones Reset created, instead of being copied
    // into them.
    mCellSession = newEntity.getCellSession();
    mWimaxSession = newEntity.getWimaxSession();
    mWiFiSession = newEntity.getWifiSession();
    mWeFiOwnTraffic = newEntity.getWeFiOwnTraffic();
    mWeFiState = newEntity.getWeFiState();
    mCellDecisionCounter  = newEntity.getCellDecisionCounter();
    mWeFiStartsConnectingAfterCellDecision  = newEntity.isWeFiStartsConnectingAfterCellDecision();
    mWeFiShutDown  = newEntity.isWeFiShutDown();
  }
}
