/*
 * Encrypts a string with AES/CBC/PKCS5Padding and returns the ciphertext as Base64 text. enc takes
 * the shared factory from WfEncGlobals, builds a key spec and cipher from it, initialises the
 * cipher to encrypt and runs one DoFinal over the prefixed plaintext.
 */
package com.bratenor.util.infra.enc;

import android.util.Base64;
import android.util.Log;

import com.google.common.primitives.Bytes;

import com.bratenor.util.infra.enc.enc.EncFactory;
import com.bratenor.util.lang.xcpt.WfException;

import java.security.SecureRandom;

import javax.crypto.IllegalBlockSizeException;

public class Encryption {

    private static byte[] decoderB64(String b64Text) {
        return Base64.decode(b64Text, Base64.DEFAULT);
    }

    private static String encoderB64(byte[] bytes) {
        String b64Text = Base64.encodeToString(bytes, Base64.DEFAULT);
        Log.d("encoderB64",b64Text);
        return b64Text;
    }

    public String enc(String data)
    {
        byte[] key = decoderB64("dnQ3Y3ZoODczdDRnb2hkcTRjaW5mZjg3eTM0dHhkYjg=");

        WfEncFactoryItf encFactory;
        try
        {
            encFactory = WfEncGlobals.GetFactory();
        }
        catch (NullPointerException e)
        {
            // GetFactory throws NullPointerException when no factory is set, so one is installed
            // here before reading it again.
            WfEncGlobals.SetFactory(new EncFactory());
            encFactory = WfEncGlobals.GetFactory();
        }
        try
        {
            WfSecretKeySpecItf_Util spec = encFactory.CreateSecretKeySpec(key, 0, key.length, "AES");
            WfCipherItf cipher = encFactory.CreateCipher("AES/CBC/PKCS5Padding");
            cipher.Init(TCipherMode.CRM_ENCRYPT, spec, null, 0);

            try {
                // 16 random bytes are prepended to the plaintext before encryption
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                // The input grows by 16 bytes and padding rounds it up to a multiple of 16, e.g. a
                // 5-byte string gives 21 bytes, encrypted to 32.
                byte[] bytes = cipher.DoFinal(Bytes.concat(iv, data.getBytes()));
                return encoderB64(bytes);
            }
            catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                return null;
            }
        }
        catch (WfException e1)
        {
            e1.printStackTrace();
        }
        // Failures print a stack trace and return null, so callers must check for null.
        return null;
    }
}
