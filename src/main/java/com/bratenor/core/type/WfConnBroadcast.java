/*
 * Carries one connection-change value: the static Create factory stores it once and GetConnChange
 * returns it, with no setter afterwards.
 */
package com.bratenor.core.type;

public class WfConnBroadcast
{
    public static WfConnBroadcast   Create( TConnChange     inConnChange )
    {
        return new WfConnBroadcast( inConnChange );
    }

    public TConnChange  GetConnChange()
    {
        return mConnChange;
    }


    private WfConnBroadcast( TConnChange    inConnChange )
    {
        mConnChange = inConnChange;
    }


    private TConnChange     mConnChange;

}
