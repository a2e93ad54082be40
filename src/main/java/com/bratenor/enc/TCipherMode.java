package com.bratenor.enc;

/**
 * Selects the javax.crypto.Cipher operating mode that WfCipher.Init passes on.
 */
public enum TCipherMode
{
    CRM_ENCRYPT,
    CRM_DECRYPT
}
