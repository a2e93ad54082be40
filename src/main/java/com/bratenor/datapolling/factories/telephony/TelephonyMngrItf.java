/*
 * Abstracts telephony identity and operator queries as strings; the methods taking slotIndex read
 * per-SIM identifiers, and the rest take no slot.
 */
package com.bratenor.datapolling.factories.telephony;

interface TelephonyMngrItf {

    String getDeviceId(int slotIndex);
    String getImei(int slotIndex);
    String getLine1Number();
    String getMeid(int slotIndex);
    String getNetworkCountryIso();
    String getNetworkOperator();
    String getNetworkOperatorName();
    String getSimCountryIso();
    String getSimOperator();
    String getSimOperatorName();
    String getSubscriberId();

}
