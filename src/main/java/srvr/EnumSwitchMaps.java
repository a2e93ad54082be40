/*
 * Holds three int tables, each indexed by an enum constant's ordinal and holding that constant's
 * case number, so a switch can branch on an int. The static block fills every table once, when the
 * class loads, and constants it does not list keep 0. Each assignment sits in its own try, so a
 * NoSuchFieldError for a constant absent at run time leaves only that slot at 0 and the rest still
 * load.
 */
package srvr;

import com.bratenor.types.loc.TLocationSource;

public abstract class EnumSwitchMaps
{
    /**
     * Map from ordinal to value identifier
     */
    public static final int[] $SwitchMap$com$wefi$types$loc$TLocationSource = new int[TLocationSource.values().length];

    /**
     * Map from ordinal to value identifier
     */
    public static final int[] $SwitchMap$srvr$TDravaNoState;

    /**
     * Map from ordinal to value identifier
     */
    public static final int[] $SwitchMap$srvr$THessianPacket;

    /**
     * Initialization of the mapping of ordinal to value ident
     */
    static
    {
        try
        {
            // Case numbers start at 1, which keeps 0 for ordinals that are not listed.
            $SwitchMap$com$wefi$types$loc$TLocationSource[TLocationSource.LSC_CELLULAR.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$com$wefi$types$loc$TLocationSource[TLocationSource.LSC_WIFI.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$com$wefi$types$loc$TLocationSource[TLocationSource.LSC_SOME_NETWORK.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$com$wefi$types$loc$TLocationSource[TLocationSource.LSC_GPS.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex)
        {
        }
        // Sized by values().length so every ordinal has a slot; STS_CHECKING is never set and
        // stays 0, while STS_SENDING (ordinal 2) gets 1 and STS_IDLE (ordinal 1) gets 2.
        $SwitchMap$srvr$TDravaNoState = new int[TDravaNoState.values().length];
        try
        {
            $SwitchMap$srvr$TDravaNoState[TDravaNoState.STS_SENDING.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$srvr$TDravaNoState[TDravaNoState.STS_IDLE.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$srvr$TDravaNoState[TDravaNoState.STS_RETRANSMIT.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex)
        {
        }
        // Case numbers do not follow declaration order: HPT_CONNECT (ordinal 3) gets 5,
        // HPT_TOPOLOGY (4) gets 6 and HPT_BEHAVIOR (5) gets 4.
        $SwitchMap$srvr$THessianPacket = new int[THessianPacket.values().length];
        try
        {
            $SwitchMap$srvr$THessianPacket[THessianPacket.HPT_NONE.ordinal()] = 1;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$srvr$THessianPacket[THessianPacket.HPT_ACCESS.ordinal()] = 2;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$srvr$THessianPacket[THessianPacket.HPT_REGISTER.ordinal()] = 3;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$srvr$THessianPacket[THessianPacket.HPT_BEHAVIOR.ordinal()] = 4;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$srvr$THessianPacket[THessianPacket.HPT_CONNECT.ordinal()] = 5;
        }
        catch (NoSuchFieldError ex)
        {
        }
        try
        {
            $SwitchMap$srvr$THessianPacket[THessianPacket.HPT_TOPOLOGY.ordinal()] = 6;
        }
        catch (NoSuchFieldError ex)
        {
        }
    }
}
