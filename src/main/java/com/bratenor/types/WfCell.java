/*
 * Holds a snapshot of one cellular network (APN, subscriber id, name, signal, technology and the
 * GSM, CDMA, LTE and NR identifiers) and exposes it read-only through WfCellItf. New instances
 * come only from CopyInterface, which reads every getter of another WfCellItf, passes the values
 * through the private Create into the constructor, and then clones the operator and third-party
 * objects and carries over the priority grade. The constructor checks the shared
 * OverrideNetworkTypeFetcher singleton when the display info passed in is negative. After
 * creation, the public setters change the priority fields, data availability, reselect count and
 * operator object in place.
 */
package com.bratenor.types;

import android.util.Log;

import com.bratenor.engine.cell.OverrideNetworkTypeFetcher;
import com.bratenor.types.hes.TCellNetworkType;
import com.bratenor.types.hes.TCellTech;
import com.bratenor.types.hes.TConnType;
import com.bratenor.types.opn.WfOpnCellItf;

/**
 * A containing structure to hold information about cellular network.
 * It is accessed via the WfCellItf interface.
 */
 public class WfCell implements WfCellItf
 {
	private String                       mApn;
	private String                       mSubscriberId;
	private String                       mName;
	/**
	 * Filled from the signal_dBm argument and returned by GetRssi_dBm.
	 */
	private int                          mSignal_dBm;
	private boolean                      mIsDataAvailable;
	private boolean                      mIsCellAround;
	private TCellTech                    mTech;
	private int                          mSubTech;
	private TCellNetworkType             mNetworkType;

	/**
	 * Holds a clone made by SetOpn or CopyInterface, never the caller's own object; it stays null
	 * until one of them sets it.
	 */
	private  WfOpnCellItf                mOpn;

	/**
	 * Stays -1 until SetPriorityGrade is called or CopyInterface copies the grade from the source.
	 */
	private int                          mPriorityGrade = (0-1);
	/**
	 * Stays -1 until SetPriorityRank is called; CopyInterface does not copy it, so a copy starts
	 * at -1.
	 */
	private int                          mPriorityIndex = (0-1);
	/**
	 * Set only through SetNumSubstantiallyBetterNetworks; CopyInterface leaves a copy at 0.
	 */
	private int                          mNumReselectRecommendations = 0;
	
	private Wf3rdPartyInfoItf            m3rdPartyInfo;

	private int                          mGsmPlmn;
	private int                          mGsmLac;
	private int                          mGsmCid;
	private int                          mGsmMcc;
	private int                          mGsmMnc;
	private int                          mGsmPsc;//UMTS only
	private int                          mGsmArfcn;
	private int                          mGsmBsic;	
	private String                       mGsmMccString; //3 digits only
	private String                       mGsmMncString; //2 or 3 digits

	private int                          mCdmaSid;
	private int                          mCdmaNid;
	private int                          mCdmaBsid;
	private int                          mCdmaLat;
	private int                          mCdmaLong;
	
	private int                          mLtePlmn;
	private int                          mLteTac;
	private int                          mLteCid;
	private int                          mLteMcc;
	private int                          mLteMnc;
	private int                          mLtePci;
	private int                          mLteRsrp;
	private int                          mLteRsrq;
	private int                          mLteRssnr;
	private int                          mLteEarfcn;
	private int                          lteBandwidth;
	/**
	 * The constructor stores the band and bandwidth arrays as given, without copying them, so the
	 * caller's array and this cell hold the same object.
	 */
	private int[]                        lteBands;
	private int[]                        nrBands;
	private int                          nrArfcn;

	private int[]                        cellBandwidths;
	/**
	 * After construction this holds the argument as passed when it is zero or more, or else the
	 * fetcher's value.
	 */
	private int                          telephonyDisplayInfo;


	/**
	 * Constructor used by Create.
	 * A negative telephonyDisplayInfo is replaced by the value of OverrideNetworkTypeFetcher.
	 */
	private WfCell( String apn, String subscriberId, String name, TCellNetworkType networkType, int signal_dBm, boolean isDataAvailable, boolean isCellAround, TCellTech tech, int subTech, int telephonyDisplayInfo,
			int  gsmPlmn, int gsmLac, int gsmCid, int gsmMcc, int gsmMnc, int gsmPsc, int gsmArfcn, int gsmBsic, String gsmMccString, String gsmMncString,
			int  cdmaSid, int cdmaNid, int cdmaBsid, int cdmaLat, int cdmaLong,
			int  ltePlmn, int lteTac, int lteCid, int lteMcc, int lteMnc, int ltePci, int lteRsrp, int lteRsrq, int lteRssnr, int lteEarfcn, int lteBandwidth, int[] lteBands,
			int[] nrBands, int nrArfcn, int[] cellBandwidths)
	{
		    mApn               = apn;
		    mSubscriberId      = subscriberId;
			mName              = name;
			mSignal_dBm        = signal_dBm;
			mIsDataAvailable   = isDataAvailable;
			mIsCellAround      = isCellAround;
			mTech              = tech;
			mSubTech           = subTech;
			mNetworkType       = networkType;

			mGsmPlmn           = gsmPlmn;
			mGsmLac            = gsmLac;
			mGsmCid            = gsmCid;
			mGsmMcc            = gsmMcc;
			mGsmMnc            = gsmMnc;
			mGsmPsc            = gsmPsc;
			mGsmArfcn          = gsmArfcn;
			mGsmBsic           = gsmBsic;
			mGsmMccString      = gsmMccString;
			mGsmMncString      = gsmMncString;
			
			mCdmaSid           = cdmaSid;
			mCdmaNid           = cdmaNid;
			mCdmaBsid          = cdmaBsid;
			mCdmaLat           = cdmaLat;
			mCdmaLong          = cdmaLong;

			mLtePlmn           = ltePlmn;
			mLteTac            = lteTac;
			mLteCid            = lteCid;
			mLteMcc            = lteMcc;
			mLteMnc            = lteMnc;
			mLtePci            = ltePci;
			mLteRsrp           = lteRsrp;
			mLteRsrq           = lteRsrq;
			mLteRssnr          = lteRssnr;
			mLteEarfcn         = lteEarfcn;
			this.lteBandwidth  = lteBandwidth;
			this.lteBands      = lteBands;
			this.nrArfcn       = nrArfcn;
			this.cellBandwidths= cellBandwidths;
			this.nrBands       = nrBands;
			this.telephonyDisplayInfo = telephonyDisplayInfo;
			// A negative argument means no display info was supplied, so the value comes from the
			// process-wide OverrideNetworkTypeFetcher. For example, passing -1 stores whatever
			// getTelephonyDisplayInfo() returns at that moment.
			if (telephonyDisplayInfo < 0)
			{
                // The log shows the negative value that was passed in, before it is replaced.
                Log.d("WfCell", "telephonyDisplayInfo = " + telephonyDisplayInfo);
				this.telephonyDisplayInfo = OverrideNetworkTypeFetcher.getInstance().getTelephonyDisplayInfo();
			}
	}
	
	/**
	 * Copies an object into a new one.
	 */
	static public WfCellItf CopyInterface( WfCellItf other)
	{
		 // A null source gives back null, so callers can copy optional cells without checking
		 // first.
		 if (other == null)
		      return other;
		 // The arguments are positional and many neighbouring ones are ints, so swapping two of
		 // them still compiles but puts values in the wrong fields. Their order must match
		 // Create's parameter list exactly. A negative display info from the source is looked up
		 // again through the fetcher in the constructor.
		 WfCell ret = Create(
				other.GetApn(),
				other.GetSubscriberId(),
				other.GetName(), 
				other.GetNetworkType(),
				other.GetRssi_dBm(), 
				other.IsDataAvailable(), 
				other.IsCellAround(), 
				other.GetTech(), 
				other.GetSubTech(),
				other.GetTelephonyDisplayInfo(),
				other.GetGsmPlmn(),
				other.GetGsmLac(),
				other.GetGsmCid(),
				other.GetGsmMcc(),
				other.GetGsmMnc(),
				other.GetGsmPsc(),
				other.GetGsmArfcn(),
				other.GetGsmBsic(), 
				other.GetGsmMccString(),
				other.GetGsmMncString(),
				other.GetCdmaSid(), 
				other.GetCdmaNid(),
				other.GetCdmaBsid(), 
				other.GetCdmaLat(), 
				other.GetCdmaLong(),
				other.GetLtePlmn(), 
				other.GetLteTac(), 
				other.GetLteCid(), 
				other.GetLteMcc(), 
				other.GetLteMnc(), 
				other.GetLtePci(),
				other.GetLteRsrp(), 
				other.GetLteRsrq(), 
				other.GetLteRssnr(), 
				other.GetLteEarfcn(), 
				other.GetLteBandwidth(),
                other.GetLteBands(),
				other.GetNrBands(),
				other.GetNrArfcn(),
				other.GetCellBandwidths());

         // additional data copy from the given object
		WfOpnCellItf opn = other.GetOpn();
		// A source without operator data leaves the copy's mOpn null instead of calling Clone on
		// null.
		if ( opn != null)
		{
			// The field is written directly, which matches what SetOpn does for a non-null
			// argument.
			ret.mOpn = opn.Clone();
		}
		
		// The third-party info goes through Wf3rdPartyInfo.CloneInterface rather than being shared
		// by reference.
		ret.Set3rdPartyInfo(other.Get3rdPartyInfo());
		
		// Only the grade is carried over; the priority index and reselect count keep their initial
		// values of -1 and 0.
		ret.SetPriorityGrade(other.GetPriorityGrade());
		
		return ret;
	}

	/**
	 * Creator 
	 */
	static private WfCell Create(String apn, 	String subscriberId, String name, TCellNetworkType networkType, int signal_dBm, boolean isDataAvailable, boolean isCellAround, TCellTech tech, int subTech, int telephonyDisplayInfo,
			int  gsmPlmn, int gsmLac, int gsmCid, int gsmMcc, int gsmMnc, int gsmPsc, int gsmArfcn, int gsmBsic, String gsmMccString, String gsmMncString,
			int  cdmaSid, int cdmaNid, int cdmaBsid, int cdmaLat, int cdmaLong,
			int  ltePlmn, int lteTac, int lteCid, int lteMcc, int lteMnc, int ltePci, int lteRsrp, int lteRsrq, int lteRssnr, int lteEarfcn, int lteBandwidth, int[] lteBands,
			int[] nrBands, int nrArfcn, int[] cellBandwidths)
	{

		//  create an instance
		return new WfCell(apn, subscriberId, name, networkType, signal_dBm, isDataAvailable, isCellAround, tech, subTech, telephonyDisplayInfo,
				gsmPlmn, gsmLac, gsmCid, gsmMcc, gsmMnc, gsmPsc, gsmArfcn, gsmBsic, gsmMccString, gsmMncString,
				cdmaSid, cdmaNid, cdmaBsid, cdmaLat, cdmaLong, 
				ltePlmn, lteTac, lteCid, lteMcc, lteMnc, ltePci, lteRsrp, lteRsrq, lteRssnr, lteEarfcn, lteBandwidth,lteBands,
				nrBands, nrArfcn, cellBandwidths);
	}
	
	/**
	 * Sets from interface object
	 */
	private void Set3rdPartyInfo(Wf3rdPartyInfoItf other)
	{
		// Every write to m3rdPartyInfo goes through CloneInterface, so this object keeps its own
		// copy.
		m3rdPartyInfo = Wf3rdPartyInfo.CloneInterface(other);  
	}

	/**
	 * Casts the interface to the implementation class
	 */
	public static WfCell UpCast( WfCellItf keeper)
	{
		// A keeper of another WfCellItf class makes this cast throw ClassCastException; a null
		// keeper comes back as null.
		return (WfCell)(keeper);
	}
	
	//------------------------------------------------ Interface methods   ----------------------------

	@Override
	public Wf3rdPartyInfoItf Get3rdPartyInfo()
	{
		return m3rdPartyInfo;
	}

	@Override
	public String GetApn()
	{
		return mApn;
	}

	@Override
	public int GetCdmaBsid()
	{
		return mCdmaBsid;
	}

	@Override
	public int GetCdmaLat()
	{
		return mCdmaLat;
	}

	@Override
	public int GetCdmaLong()
	{
		return mCdmaLong;
	}

	@Override
	public int GetCdmaNid()
	{
		return mCdmaNid;
	}

	@Override
	public int GetCdmaSid()
	{
		return mCdmaSid;
	}

	@Override
	public int[] GetCellBandwidths() {
		return cellBandwidths;
	}

	@Override
	public TConnType GetConnType()
	{
		// Every WfCell reports itself as a cellular connection, whatever its TCellTech is.
		return TConnType.CNT_CELL;
	}

	@Override
	public int GetGsmArfcn() {
		return mGsmArfcn;
	}
	
	@Override
	public int GetGsmBsic() {
		return mGsmBsic;
	}

	@Override
	public int GetGsmCid()
	{
		return mGsmCid;
	}

	@Override
	public int GetGsmLac()
	{
		return mGsmLac;
	}

	@Override
	public int GetGsmMcc()
	{
		return mGsmMcc;
	}

	@Override
	public String GetGsmMccString()
	{
		return mGsmMccString;
	}

	@Override
	public int GetGsmMnc()
	{
		return mGsmMnc;
	}

	@Override
	public String GetGsmMncString()
	{
		return mGsmMncString;
	}

	@Override
	public int GetGsmPlmn()
	{
		return mGsmPlmn;
	}

	@Override
	public int GetGsmPsc()
	{
		return mGsmPsc;
	}

	@Override
	public int[] GetLteBands() {
		return lteBands;
	}

	@Override
	public int GetLteBandwidth()
	{
		return lteBandwidth;
	}

	@Override
	public int GetLteCid()
	{
		return mLteCid;
	}

	@Override
	public int GetLteEarfcn()
	{
		return mLteEarfcn;
	}

	@Override
	public int GetLteMcc()
	{
		return mLteMcc;
	}

	@Override
	public int GetLteMnc()
	{
		return mLteMnc;
	}

	@Override
	public int GetLtePci()
	{
		return mLtePci;
	}

	@Override
	public int GetLtePlmn()
	{
		return mLtePlmn;
	}

	@Override
	public int GetLteRsrp()
	{
		return mLteRsrp;
	}

	@Override
	public int GetLteRsrq()
	{
		return mLteRsrq;
	}

	@Override
	public int GetLteRssnr()
	{
		return mLteRssnr;
	}

	@Override
	public int GetLteTac()
	{
		return mLteTac;
	}

	@Override
	public String GetName()
	{
		return mName;
	}

	@Override
	public TCellNetworkType GetNetworkType()
	{
		return mNetworkType;
	}

	@Override
	public int GetNrArfcn() {
		return nrArfcn;
	}

	@Override
	public int[] GetNrBands() {
		return nrBands;
	}

	@Override
	public int GetNumReselectRecommendations()
	{
		return mNumReselectRecommendations;
	}

	@Override
	public WfOpnCellItf GetOpn()
	{
		return mOpn;
	}

	@Override
	public int GetPriorityGrade()
	{
		return mPriorityGrade;
	}
	
	/**
	 * Writes the value read back by GetPriorityGrade; CopyInterface uses it to carry the grade
	 * into a copy.
	 */
	public void SetPriorityGrade(int priorityGrade)
	{
		mPriorityGrade = priorityGrade;
	}

	@Override
	public int GetPriorityIndex()
	{
		return mPriorityIndex;
	}
	
	/**
	 * Despite the name, this sets mPriorityIndex, which GetPriorityIndex returns.
	 */
	public void SetPriorityRank(int priorityIndex)
	{
		mPriorityIndex = priorityIndex;
	}

	@Override
	public int GetRssi_dBm()
	{
		// Returns the value stored from the signal_dBm constructor argument.
		return mSignal_dBm;
	}

	@Override
	public int GetSubTech() {
		return mSubTech;
	}

    @Override
    public String GetSubscriberId()
    {
        return mSubscriberId;
    }

	@Override
	public TCellTech GetTech()
	{
		return mTech;
	}

	@Override
	public int GetTelephonyDisplayInfo() {
		// Returns the value fixed at construction, so a cell built with a negative argument
		// reports the fetcher's value from that moment.
		return telephonyDisplayInfo;
	}

	@Override
	public boolean IsCellAround()
	{
		return mIsCellAround;
	}

	@Override
	public boolean IsDataAvailable()
	{
		return mIsDataAvailable;
	}
	
	/**
	 * Changes availability in place after construction; copies made before the change keep the old
	 * value.
	 */
	public void SetDataAvailable(boolean dataAvailable)
	{
		mIsDataAvailable = dataAvailable;
	}
	
	/**
	 * The count passed here is what GetNumReselectRecommendations returns.
	 */
	public void SetNumSubstantiallyBetterNetworks(int numSubstantiallyBetter)
	{
		mNumReselectRecommendations = numSubstantiallyBetter;
	}

	@Override
	public void SetOpn(WfOpnCellItf other)
	{
		// A null argument clears the operator data instead of cloning.
		if (other == null)
		{
			mOpn = null;
			return;
		}
		
		// Stores a clone rather than other itself.
		mOpn = other.Clone();
	}

}
