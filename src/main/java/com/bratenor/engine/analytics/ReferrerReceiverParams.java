/*
 * Holds the campaign, channel, source carrier, installation tag and medium values that
 * ReferrerReceiver merges from stored preferences and the referrer string.
 */
package com.bratenor.engine.analytics;

import android.text.TextUtils;

class ReferrerReceiverParams
{
    public int m_campaignID;
    public int m_channelID;
    public String m_sourceCarrier;
    public String m_installationTag;
    public int m_medium;

    /**
     * Uses -1 for the numeric fields and null for the strings as the unset state.
     */
    public ReferrerReceiverParams()
    {
        m_campaignID = -1;
        m_channelID = -1;
        m_sourceCarrier = null;
        m_installationTag = null;
        m_medium = -1;
    }

    public ReferrerReceiverParams(int campaignId, int channelID, String sourceCarrier,
                           String installationTag, int medium)
    {
        m_campaignID = campaignId;
        this.m_channelID = channelID;
        this.m_sourceCarrier = sourceCarrier;
        m_installationTag = installationTag;
        this.m_medium = medium;
    }

    /**
     * Compares all five fields. TextUtils.equals treats two null strings as equal, so unset tags
     * or carriers still match.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj instanceof ReferrerReceiverParams)
        {
            ReferrerReceiverParams referrerParam = (ReferrerReceiverParams) obj;

            return (m_campaignID == referrerParam.m_campaignID &&
                    m_channelID == referrerParam.m_channelID &&
                    TextUtils.equals(m_sourceCarrier, referrerParam.m_sourceCarrier) &&
                    TextUtils.equals(m_installationTag, referrerParam.m_installationTag ) &&
                    m_medium == referrerParam.m_medium );
        }
        return false;
    }
}
