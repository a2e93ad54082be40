package com.bratenor.util.infra.enc;

/**
 * Selects the javax.crypto.Cipher operating mode that WfCipher.Init passes on.
 */
public enum TCipherMode
{
    /**Cipher instance should be used to encrypt*/
    CRM_ENCRYPT,
    /**Cipher instance should be used to decrypt*/
    CRM_DECRYPT;
}
