/*
 * Carries one public network entry behind WfOpnWifiItf: the constructor stores each argument as
 * given, and each getter returns its field unchanged. The fields are final, but the
 * otherAcceptedRealms list is held by reference, so a change made to that list through any holder
 * is seen by every other holder. Clone builds a second entry from the same values rather than
 * reading anything from a record or string table.
 */
package cache.publicnet;

import com.bratenor.types.enc.TWpaAuthType;
import com.bratenor.types.opn.TOpnOperatorType;
import com.bratenor.types.opn.WfOpnWifiItf;

import java.util.ArrayList;

/** This class is an implementation of WfOpnWifiItf. */
public final class OpnWifiEntry implements WfOpnWifiItf
{
    public final String canonicalName;
    public final String displayName;
    public final TOpnOperatorType operatorType;
    public final String realmId;
    public final int networkId;
    public final boolean wisprAutoLogin;
    public final boolean autoConnect;
    public final TWpaAuthType wpaAuthType;
    public final boolean acceptTermsRequired;

    public final float opex;
    public final float capex;

    /**
     * Holds Integer realm ids. The reference passed to the constructor is stored without a copy,
     * and GetOtherAcceptedRealms returns that same reference.
     */
    public final ArrayList otherAcceptedRealms; // array of Integer realm ids

    @Override
    public final float GetCapex()
    {
        return capex;
    }

    @Override
    public final String GetCanonicalName()
    {
        return canonicalName;
    }

    @Override
    public final String GetDisplayName()
    {
        return displayName;
    }

    @Override
    public final int GetNetworkId()
    {
        return networkId;
    }

    @Override
    public final TOpnOperatorType GetOperatorType()
    {
        return operatorType;
    }

    @Override
    public final float GetOpex()
    {
        return opex;
    }

    @Override
    public final ArrayList GetOtherAcceptedRealms()
    {
        return otherAcceptedRealms;
    }

    @Override
    public final String GetRealmId()
    {
        return realmId;
    }

    @Override
    public final TWpaAuthType GetWpaAuthType()
    {
        return wpaAuthType;
    }

    @Override
    public final WfOpnWifiItf Clone()
    {
        // Builds a new entry from the same field values. The otherAcceptedRealms reference is
        // passed along, so the clone and the original share one list.
        WfOpnWifiItf ret = new OpnWifiEntry(canonicalName, displayName, operatorType, realmId, networkId, wisprAutoLogin, autoConnect, wpaAuthType, acceptTermsRequired, opex, capex, otherAcceptedRealms);
        return ret;
    }

    @Override
    public final boolean IsAcceptTermsRequired()
    {
        return acceptTermsRequired;
    }

    @Override
    public final boolean IsAutoConnect()
    {
        return autoConnect;
    }

    @Override
    public final boolean IsWisprAutoLogin()
    {
        return wisprAutoLogin;
    }

    /**
     * No argument is checked or trimmed here; null strings, null enum values and a null list are
     * kept as given.
     */
    public OpnWifiEntry(final String canonicalName, final String displayName, final TOpnOperatorType operatorType,
        final String realmId, final int networkId, final boolean wisprAutoLogin, final boolean autoConnect, final TWpaAuthType wpaAuthType,
        final boolean acceptTermsRequired, 
        final float opex, final float capex, final ArrayList other_realms)
    {
        this.canonicalName = canonicalName;
        this.displayName = displayName;
        this.operatorType = operatorType;
        this.realmId = realmId;
        this.networkId = networkId;
        this.wisprAutoLogin = wisprAutoLogin;
        this.autoConnect = autoConnect;
        this.wpaAuthType = wpaAuthType;
        this.acceptTermsRequired = acceptTermsRequired;
        this.opex = opex;
        this.capex = capex;
        this.otherAcceptedRealms = other_realms;
    }
}
