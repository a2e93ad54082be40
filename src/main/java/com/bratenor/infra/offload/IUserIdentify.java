/*
 * Read-only SIM, MDN, IMEI and Cnc identifiers, with SIM and MDN each in two forms.
 */
package com.bratenor.infra.offload;

public interface IUserIdentify {
    String getSimSerialNumber();
    String getSimSerialNumberNoPadding();

    long getCnc();
    String getMdn();
    String getMdnDigits();

    String getImei();
}
