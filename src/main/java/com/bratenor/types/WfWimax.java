package com.bratenor.types;

import com.bratenor.types.hes.TWimaxState;

/**
 * A containing structure to hold information about Wimax connection.
 * It is accessed via the WfWimaxItf interface.
 */
 public class WfWimax implements WfWimaxItf
 {
	/**
	 * No setters exist, so these values never change after construction.
	 */
	private int                          mBsid;
	private int                          mNap;
	private int                          mNsp;
	private TWimaxState               mWimaxState;
	private int                          mRssi_dBm;
	
	/**
	 * Constructor used by Create.
	 */
	private WfWimax( int bsid, int nap, int nsp, TWimaxState wimaxState, int rssi_dBm)
	{
		    mBsid = bsid;
		    mNap  = nap;
		    mNsp  = nsp;
		    mWimaxState = wimaxState;
		    mRssi_dBm = rssi_dBm;
	}
	
	/**
	 * Copies an object into a new one.
	 */
	static public WfWimaxItf CopyInterface( WfWimaxItf other)
	{
		 // A null source gives a null copy.
		 if (other == null)
		      return other;
		 
		// The copy is built only through the interface getters, so any WfWimaxItf implementation
		// can be copied. The result is always a WfWimax.
		return Create(
				other.GetBsid(),
				other.GetNap(),
				other.GetNsp(),
				other.GetWimaxState(),
				other.GetRssi_dBm() 
				);
	}

	/**
	 * Creator 
	 */
	static private WfWimax Create(int bsid, int nap, int  nsp, TWimaxState wimaxState, int rssi_dBm)
	{

		//  create an instance
		return new WfWimax(bsid, nap, nsp, wimaxState, rssi_dBm);
	}
	
//------------------------------------------------ Interface methods   ----------------------------

	@Override
	public int GetBsid()
	{
		return mBsid;
	}

	@Override
	public int GetNap()
	{
		return mNap;
	}

	@Override
	public int GetNsp()
	{
		return mNsp;
	}

	@Override
	public int GetRssi_dBm()
	{
		return mRssi_dBm;
	}

	@Override
	public TWimaxState GetWimaxState()
	{
		return mWimaxState;
	}	
}
