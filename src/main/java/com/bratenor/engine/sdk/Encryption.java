/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the result as Base64 text.
 * enc reads a key from private shared preferences, or falls back to a built-in key, and makes sure
 * the global cipher factory exists. It then puts 16 random bytes in front of the data, so equal
 * inputs give different output, and encrypts the whole buffer.
 */
package com.bratenor.engine.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.bratenor.cross.factories.enc.EncFactory;
import com.bratenor.enc.TCipherMode;
import com.bratenor.enc.WfCipherItf;
import com.bratenor.enc.WfEncFactoryItf;
import com.bratenor.enc.WfEncGlobals;
import com.bratenor.enc.WfSecretKeySpecItf;
import com.bratenor.infra.SingleWeFiApp;
import com.bratenor.util.lang.xcpt.WfException;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.IllegalBlockSizeException;

import com.google.common.primitives.Bytes;

public class Encryption {
    
    private static byte[] decoderB64(String str){
        return Base64.decode(str, Base64.DEFAULT);
    }
    
    private static String encoderB64(byte[] str){
        String base64 = Base64.encodeToString(str, Base64.DEFAULT);
        Log.d("encoderB64", base64);
        return base64;
        
    }
    public Encryption(){
        
    }
    
    public String enc(String data){
        SharedPreferences prfs = SingleWeFiApp.getInstance().App().getSharedPreferences("AES_STORE_PREFS", Context.MODE_PRIVATE);
        final String appProfId = prfs.getString("AES_SECRET", "");
        byte[] key;
        // Only a stored value of exactly 33 characters is used, taken as its raw bytes; a missing
        // value reads as empty, and empty or any other length falls back to the built-in key.
        if(appProfId.length()!= 33){
            key = decoderB64("dnQ3Y3ZoODczdDRnb2hkcTRjaW5mZjg3eTM0dHhkYjg=");
        } else {
            key = appProfId.getBytes();
        }
        
        WfEncFactoryItf f;
        try{
            f = WfEncGlobals.GetFactory();
        }catch (java.lang.NullPointerException e) {
            WfEncGlobals.SetFactory(new EncFactory());
            f = WfEncGlobals.GetFactory();
        }
        try {
            WfSecretKeySpecItf secretKeySpec = f.CreateSecretKeySpec(key,0,key.length, "AES");
            WfCipherItf cipher = f.CreateCipher("AES/CBC/PKCS5Padding");
            
            cipher.Init(TCipherMode.CRM_ENCRYPT, secretKeySpec, null, 0);
            try {
                // random first block prepended to the data
                byte[] salt = new byte[16];
                Random rand = new SecureRandom();
                rand.nextBytes(salt);
                byte[] plainText = Bytes.concat(salt, data.getBytes());
                
                byte[] cipherText = cipher.DoFinal(plainText);
                return encoderB64(cipherText);
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
            }
            
        } catch (WfException e) {
            e.printStackTrace();
        }
        // Reached only when key setup, cipher creation or encryption threw, so callers must handle
        // a null result instead of text.
        return null;
    }   }
