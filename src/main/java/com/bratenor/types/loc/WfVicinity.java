/*
 * Describes a circle as a center and a non-negative radius, built only through Create. The center
 * is cloned both when it is stored and when it is returned, so callers never share the internal
 * WfCoordinates object.
 */
package com.bratenor.types.loc;

public class WfVicinity 
{
	private WfVicinity ()
	{
	}

	public static WfVicinity Create (WfCoordinates aCenter, double aRadius)
	{
		WfVicinity vicinity = new WfVicinity ();
		vicinity.SetCenter (aCenter);
		vicinity.SetRadius (aRadius);
		return vicinity;
	}
	
	private void SetCenter (WfCoordinates aCenter)
	{
		mCenter = aCenter.Clone ();
	}
	
	private void SetRadius (double aRadius)
	{
		// Zero is allowed; only a negative radius throws.
		if (aRadius < 0.0)
			throw new IllegalArgumentException ("WfVicinity: Negative radius");
		
		mRadius = aRadius;
	}
	
	public WfCoordinates GetCenter ()
	{
		return mCenter.Clone ();
	}
	
	public double GetRadius ()
	{
		return mRadius;
	}
	
	// -------------------------------------------------------------------- //
	// data members
	// -------------------------------------------------------------------- //
	private double mRadius;
	private WfCoordinates mCenter;
}
