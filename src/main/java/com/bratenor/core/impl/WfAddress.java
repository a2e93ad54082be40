/*
 * Holds an address made of four strings (country, state, city, street), read through the
 * WfAddressItf getters. Instances come only from the private constructor via Create, and the
 * public entry point shown is Duplicate, which copies another instance's four values into a new
 * object.
 */
package com.bratenor.core.impl;

import com.bratenor.types.loc.WfAddressItf;

//--------------------------------------------------------------------------------------
//
// Implements WfAddress interface.
//--------------------------------------------------------------------------------------
public class WfAddress implements WfAddressItf
{
    //--------------------- public interface --------------------------
    
    @Override
    public String GetCity()
    {
        return mCity;
    }
    
    @Override
    public String GetCountry()
    {
        return mCountry;
    }
    
    @Override
    public String GetState()
    {
        return mState;
    }
    
    @Override
    public String GetStreet()
    {
        return mStreet;
    }
    
    //--------------------- general stuff --------------------------
    
    private String mCountry;
    private String mState;
    private String mCity;
    private String mStreet;
    
    /**
     * Private, so outside code cannot construct directly; argument order is country, state, city,
     * street, matching Create and Duplicate.
     */
    private WfAddress(String country, String state, String city, String street)
    {
        mCountry = country;
        mState = state;
        mCity = city;
        mStreet = street;
    }
    
    // --------------------- factories ---------------------------------
    private static WfAddress Create(String country, String state, String city, String street)
    {
        return new WfAddress(country, state, city, street);
    }
    
    
    public static WfAddress Duplicate(WfAddress other)
    {
        // A null source yields null rather than an exception, so callers must check the result.
        if (other == null)
            return null;
        
        // The copy shares the same String references; String is immutable, so neither object can
        // alter the other's values.
        return Create(other.mCountry, other.mState, other.mCity, other.mStreet);
    }
    
}
