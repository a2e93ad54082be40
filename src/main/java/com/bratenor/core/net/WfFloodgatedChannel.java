/*
 * Tracks bytes of traffic against daily, weekly and monthly limits and reports when the channel
 * must stop. Create reads the three limits from a config branch, raising each to its minimum. It
 * then loads the saved counters from a key=value text file. OnTimeChange resets any counter whose
 * calendar period has moved on and writes all six values back to that file. OnTraffic adds bytes
 * to all three counters and sends a behaviour event the first time a counter reaches 95% of its
 * limit. IsFloodgateClosed reports whether any counter has reached its limit.
 */
package com.bratenor.core.net;

import com.bratenor.behave.BehaviorMgrItf;
import com.bratenor.behave.notif.SimpleEvent;
import com.bratenor.behave.notif.TSimpleEventType;
import com.bratenor.file.FileGlobals;
import com.bratenor.file.FileMgrItf;
import com.bratenor.file.WfTextFileReader;
import com.bratenor.file.WfTextFileWriter;
import com.bratenor.logger.WfLog;
import com.bratenor.time.TimeGlobals;
import com.bratenor.time.WfCalendarItf;
import com.bratenor.util.lang.xcpt.WfException;

import app.config.ConfigBranch;
import app.config.ConfigValue;
import app.config.ConfigValueBase;

import java.io.IOException;

public class WfFloodgatedChannel {

    private static final String     module = "Floodgate";
    
    /**
     * Receives the limit-approached events built by CreateEvent.
     */
    private BehaviorMgrItf          mBehaviorMgr;
    private String                  mFilename;
    /**
     * Calendar period each byte counter belongs to; when OnTimeChange sees a different day of
     * year, week of year or month, the matching counter is reset.
     */
    private int                     mDayIndex   = -1;
    private int                     mWeekIndex  = -1;
    private int                     mMonthIndex = -1;
    private long                    mDayBytes   = 0;
    private long                    mWeekBytes  = 0;
    private long                    mMonthBytes = 0;
    /**
     * Defaults kept when the config branch has no "day", "week" or "month" value; UpdateParameters
     * replaces them with the configured value or the minimum.
     */
    private long                    mLimitDay   = 106496000L;
    private long                    mLimitWeek  = 638976000L;
    private long                    mLimitMonth = 1916928000L;
    
    /**
     * Floors for the three limits, applied both at creation and on every later config change.
     */
    private long                    mMinLimitDay;
    private long                    mMinLimitWeek;
    private long                    mMinLimitMonth;

    private TFloodgateEventCode     mEventCodeDay;
    private TFloodgateEventCode     mEventCodeWeek;
    private TFloodgateEventCode     mEventCodeMonth;

    
    /**
     * Closes the writer and then the file manager; an IOException from the writer is dropped so
     * that the file manager is still closed.
     */
    private static void Close(WfTextFileWriter ai_File, FileMgrItf ai_FileMgr){
        if (ai_File != null){
            try{
                ai_File.Close();
            }
            catch (IOException e){
                // ignore
            }
        }
        if (ai_FileMgr != null){
            ai_FileMgr.Close();
        }
    }

    private static void Close(WfTextFileReader ai_File){
        if (ai_File != null){
            try{
                ai_File.Close();
            }
            catch (IOException e){
                // ignore
            }
        }
    }

    /**
     * Appends one part of toString, e.g. "day(45)=1000/106496000", with " !" added once usage has
     * reached the limit.
     */
    private static void Append(StringBuilder ao_Str, String ai_ChannelName, int ai_Id, long ai_Usage, long ai_Limit){
        ao_Str.append(ai_ChannelName);
        ao_Str.append("(");
        ao_Str.append(ai_Id);
        ao_Str.append(")=");
        ao_Str.append(ai_Usage);
        ao_Str.append("/");
        ao_Str.append(ai_Limit);
        ao_Str.append(ai_Usage >= ai_Limit ? " !" : "");
    }
    
    /**
     * Uses integer percent: usage 101171200 against 106496000 gives 10117120000/106496000 = 95
     * (truncated), which counts as approaching, while 100000000 gives 93, which does not.
     */
    private static boolean ApproachingLimit(long ai_Usage, long ai_Limit){
        final long  MAX_PERCENT_USAGE      = 95;
        return ai_Usage * 100 / ai_Limit >= MAX_PERCENT_USAGE;
    }
    
    private WfFloodgatedChannel(BehaviorMgrItf ai_BehaviorMgr, String ai_Filename, long ai_MinLimitDay, long ai_MinLimitWeek, long ai_MinLimitMonth, TFloodgateEventCode ai_EventCodeDay, TFloodgateEventCode ai_EventCodeWeek, TFloodgateEventCode ai_EventCodeMonth){
        mBehaviorMgr    = ai_BehaviorMgr;
        mFilename       = ai_Filename;
        mMinLimitDay    = ai_MinLimitDay;
        mMinLimitWeek   = ai_MinLimitWeek;
        mMinLimitMonth  = ai_MinLimitMonth;
        mEventCodeDay   = ai_EventCodeDay;
        mEventCodeWeek  = ai_EventCodeWeek;
        mEventCodeMonth = ai_EventCodeMonth;
    }
    
    /**
     * Limits are read from config first, then the saved counters are loaded; LoadValues finishes
     * by calling OnTimeChange, so a new object starts with counters matched to the current
     * calendar and saved to disk.
     */
    private void Construct(FileMgrItf ai_FileMgr, ConfigBranch ai_FilegateNode, WfCalendarItf ai_CurrentTime) throws WfException, IOException{
        UpdateParameters(ai_FilegateNode);
        LoadValues(ai_FileMgr, ai_CurrentTime);
    }

    /**
     * The constructor is private, so this is the only way to obtain an instance, and it is
     * returned only after the config and file values have been applied.
     */
    public static WfFloodgatedChannel Create(BehaviorMgrItf ai_BehaviorMgr, String ai_Filename, FileMgrItf ai_FileMgr, ConfigBranch ai_FilegateNode, WfCalendarItf ai_CurrentTime, long ai_MinLimitDay, long ai_MinLimitWeek, long ai_MinLimitMonth,
                                             TFloodgateEventCode ai_EventCodeDay, TFloodgateEventCode ai_EventCodeWeek, TFloodgateEventCode ai_EventCodeMonth) throws WfException, IOException
    {
        WfFloodgatedChannel obj = new WfFloodgatedChannel(ai_BehaviorMgr, ai_Filename, ai_MinLimitDay, ai_MinLimitWeek, ai_MinLimitMonth, ai_EventCodeDay, ai_EventCodeWeek, ai_EventCodeMonth);

        obj.Construct(ai_FileMgr, ai_FilegateNode, ai_CurrentTime);
        return obj;
    }
    
    /**
     * The event carries the period's code as its int parameter, and the limit divided by 1024
     * (truncated) as its fail reason; the default daily limit gives 104000.
     */
    private void CreateEvent(TFloodgateEventCode ai_EventCode, long ai_Limit){
        long        nowLocalTime = TimeGlobals.GetFactory().LocalTime();
        SimpleEvent event = new SimpleEvent(nowLocalTime, TSimpleEventType.SET_FLOODGATE_LIMIT_APPROACHED);
        
        event.SetIntParam1(ai_EventCode.FromEnumToInt());
        event.SetFailReason((int)(ai_Limit / 1024));
        mBehaviorMgr.Notify(event);
    }
    
    /**
     * A missing path falls back to the current value; the result is then raised to the minimum,
     * e.g. a configured 1000 with a minimum of 5000 yields 5000.
     */
    private static long GetInt64(ConfigBranch ai_Config, String ai_Path, long ai_Default, long ai_Min) throws WfException{
        Long                    val;
        val  = ai_Config.GetInt64(ai_Path);
        return NotLessThan(val != null ? val : ai_Default, ai_Min);
    }

    /**
     * An event fires only when this increase crosses the 95% mark: with limit 106496000, going
     * from 100000000 (93%) to 102000000 (95%) notifies once, and further traffic above 95% does
     * not notify again.
     */
    private long IncreaseBytes(long ai_Val, long ai_Limit, TFloodgateEventCode ai_EventCode, long ai_Increase){
        boolean     approached = ApproachingLimit(ai_Val, ai_Limit);
        long        val = ai_Val + ai_Increase;
        
        if (!approached && ApproachingLimit(val, ai_Limit))
            CreateEvent(ai_EventCode, ai_Limit);
        return val;
    }
    
    /**
     * The node is cast to ConfigValue, so OnConfChange must receive a ConfigValue for the day,
     * week and month keys.
     */
    private static long Int64Value(ConfigValueBase ai_Value, long ai_Min) throws WfException{
        ConfigValue     val;
        val = (ConfigValue)ai_Value;
        return NotLessThan(val.getLong(), ai_Min);
    }

    private void LoadValues(FileMgrItf ai_FileMgr, WfCalendarItf ai_CurrentTime) throws IOException{
        WfTextFileReader    reader  = WfTextFileReader.Create(ai_FileMgr);
        
        try{
            ai_FileMgr.Open();
            // With no saved file, the counters keep their initial values and OnTimeChange then
            // sets the indexes from the current time.
            if (ai_FileMgr.FileExists(mFilename)){
                reader.Open(mFilename);
                for (;;){
                    String  line = reader.ReadLine();

                    if (line == null)
                        break;
                    int     eqPos = line.indexOf('=');

                    // Lines without '=' or starting with '=' are skipped, as are unknown names; a
                    // value that is not a valid long makes Long.parseLong throw
                    // NumberFormatException, and the reader is still closed by the finally block.
                    if (eqPos > 0){
                        String  name    = line.substring(0, eqPos);
                        long    value   = Long.parseLong(line.substring(eqPos + 1, line.length()));

                        // Index values are narrowed to int; the names match the keys SyncValues
                        // writes.
                        if (name.equals("dayIndex"))
                            mDayIndex = (int)value;
                        if (name.equals("weekIndex"))
                            mWeekIndex = (int)value;
                        if (name.equals("monthIndex"))
                            mMonthIndex = (int)value;
                        if (name.equals("dailyBytes"))
                            mDayBytes = value;
                        if (name.equals("weeklyBytes"))
                            mWeekBytes = value;
                        if (name.equals("monthlyBytes"))
                            mMonthBytes = value;
                    }
                }
            }
        }
        finally{
            Close(reader);
        }
        OnTimeChange(ai_CurrentTime);
    }
    
    private static long NotLessThan(long ai_Val, long ai_Min){
        return ai_Val > ai_Min ? ai_Val : ai_Min;
    }

    /**
     * Uses its own file manager from the global factory, not the one passed to Create, and
     * rewrites the whole file with six name=value lines in the order LoadValues accepts.
     */
    private void SyncValues() throws IOException{
        StringBuilder       builder = new StringBuilder("");
        FileMgrItf          fileMgr = FileGlobals.GetFactory().CreateFileMgr();
        WfTextFileWriter writer  = WfTextFileWriter.Create(fileMgr);

        try{
            fileMgr.Open();
            writer.Replace(mFilename);
            WriteParam(writer, builder, "dayIndex", mDayIndex);
            WriteParam(writer, builder, "weekIndex", mWeekIndex);
            WriteParam(writer, builder, "monthIndex", mMonthIndex);
            WriteParam(writer, builder, "dailyBytes", mDayBytes);
            WriteParam(writer, builder, "weeklyBytes", mWeekBytes);
            WriteParam(writer, builder, "monthlyBytes", mMonthBytes);
        }
        finally{
            Close(writer, fileMgr);
        }
    }
    
    private void UpdateParameters(ConfigBranch ai_FilegateNode) throws WfException{
        mLimitDay   = GetInt64(ai_FilegateNode, "day", mLimitDay  , mMinLimitDay);
        mLimitWeek  = GetInt64(ai_FilegateNode, "week", mLimitWeek , mMinLimitWeek);
        mLimitMonth = GetInt64(ai_FilegateNode, "month", mLimitMonth, mMinLimitMonth);
    }
    
    private static void WriteParam(WfTextFileWriter ai_File, StringBuilder ai_Buffer, String ai_Name, long ai_Val) throws IOException{
        // The shared buffer is cleared for each line so one StringBuilder serves all six writes.
        ai_Buffer.setLength(0);
        ai_Buffer.append(ai_Name);
        ai_Buffer.append('=');
        ai_Buffer.append(ai_Val);
        ai_File.WriteLine(ai_Buffer.toString());
    }
    
    public boolean IsFloodgateClosed() {
      return mDayBytes   >= mLimitDay || 
             mWeekBytes  >= mLimitWeek || 
             mMonthBytes >= mLimitMonth;
    }

    /**
     * Only the last path segment is matched, so "a/b/day" updates the daily limit; with no '/' the
     * whole path is the key, and other keys are ignored.
     */
    public void OnConfChange(String ai_Path, ConfigValueBase ai_Node) throws WfException{
        int     sepIdx  = ai_Path.lastIndexOf('/');
        String  key     = ai_Path.substring(sepIdx + 1);
       
        if (key.equals("day")){
            mLimitDay = Int64Value(ai_Node, mMinLimitDay);
            return;
        }
        if (key.equals("week")){
            mLimitWeek = Int64Value(ai_Node, mMinLimitWeek);
            return;
        }
        if (key.equals("month")){
            mLimitMonth = Int64Value(ai_Node, mMinLimitMonth);
            return;
        }
    }
    
    /**
     * Each of the three periods is checked on its own, so a new day inside the same week and month
     * clears only the daily counter.
     */
    public synchronized void OnTimeChange(WfCalendarItf ai_CurrentTime){
        int     dayIndex    = ai_CurrentTime.GetDayOfYear();
        int     weekIndex   = ai_CurrentTime.GetWeekOfYear();
        int     monthIndex  = ai_CurrentTime.GetMonth();
        
        if (dayIndex != mDayIndex){
            mDayBytes = 0;
            mDayIndex = dayIndex;
        }
        if (weekIndex != mWeekIndex){
            mWeekBytes  = 0;
            mWeekIndex  = weekIndex;
        }
        if (monthIndex != mMonthIndex){
            mMonthBytes = 0;
            mMonthIndex = monthIndex;
        }
        // Values are written on every call, even when nothing was reset; a write failure is logged
        // rather than thrown, so the in-memory counters stay updated.
        try {
            SyncValues();
        } catch (IOException e) {
          WfLog.Err(module, new StringBuilder("Failed to sync floodgate values to ").append(mFilename).append(": ").append(e.toString()));
        }
    }

    /**
     * The same byte count is added to all three counters under one lock, and each counter may
     * raise its own event.
     */
    public void OnTraffic(long ai_Bytes){
        synchronized (this) {
            mDayBytes   = IncreaseBytes(mDayBytes   , mLimitDay   , mEventCodeDay   , ai_Bytes);
            mWeekBytes  = IncreaseBytes(mWeekBytes  , mLimitWeek  , mEventCodeWeek  , ai_Bytes);
            mMonthBytes = IncreaseBytes(mMonthBytes , mLimitMonth , mEventCodeMonth , ai_Bytes);
        }
    }
    
    @Override
    public String toString(){
        StringBuilder   str = new StringBuilder("");
        
        // Closed means at least one counter has reached its limit, as decided by
        // IsFloodgateClosed.
        if (IsFloodgateClosed())
            str.append("Closed: ");
        else
            str.append("Open: ");
        Append(str, "day", mDayIndex, mDayBytes, mLimitDay);
        str.append(",");
        Append(str, "week", mWeekIndex, mWeekBytes, mLimitWeek);
        str.append(",");
        Append(str, "month", mMonthIndex, mMonthBytes, mLimitMonth);
        return str.toString();
    }
}
