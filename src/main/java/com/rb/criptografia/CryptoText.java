/*
 * Wraps one password into string-level AES and 3DES encryption whose ciphertexts are Base64 text.
 * The constructor derives both keys once from the password's SHA-256 hash. Each method turns text
 * into UTF-8 bytes, runs the CryptoService cipher and Base64-encodes the result, or does the
 * reverse. Failures are logged and returned as fixed error strings instead of exceptions.
 */
package com.rb.criptografia;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

public class CryptoText {

    /**
     * First 24 bytes of the password hash, used as given by TDES and TDES1.
     */
    private byte[] sharedKey3DES;
    /**
     * First 16 bytes of the same hash, an AES-128 key.
     */
    private byte[] sharedKeyAES;
    private static String TAG = "CRYPTO_TEXT_LOG";

    /**
     * Both keys come from one SHA-256 hash, so the AES key is the first 16 bytes of the 3DES key.
     */
    public CryptoText(String senha) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        sharedKey3DES = CryptoService.createKey(senha, 24);
        sharedKeyAES = CryptoService.createKey(senha, 16);
    }


    //AES/CBC/PKCS5Padding
    public String encryptAES(String msn) {

        try {
            byte[] bytes = CryptoService.textToByteArray(msn);

            byte[] de = CryptoService.encryptAES(sharedKeyAES, bytes);
            // The logged hex includes the 16-byte IV prefix.
            Log.d(TAG, "AES encript :: " + CryptoService.toHexString(de));

            return CryptoService.encodeBase64(de);

        }catch (Exception e){
            Log.e(TAG, "Encrypt Error", e);
            // A caller cannot tell this literal from a real result except by comparing strings.
            return "Encrypt Error";
        }
    }


    public String decryptAES(String msn) {

        try {
            byte[] de = CryptoService.decodeBase64(msn);
            
            byte[] des = CryptoService.decryptAES(sharedKeyAES, de);
            
            // toText stops at the first zero byte, so decrypted text containing a zero character
            // is truncated.
            return CryptoService.toText(des);
            
        }catch (Exception e){
            Log.e(TAG, "Decrypt Error", e);
            return "Decrypt Error";
        }
    }


    public String encrypt3DES(String msg){

        try {

            byte[] bytes = CryptoService.textToByteArray(msg);
            // The plaintext is padded with zeros to a multiple of 8 before encryption.
            byte[] tdes = CryptoService.TDES(sharedKey3DES, bytes);

            return CryptoService.encodeBase64(tdes);

        }catch (Exception e){
            Log.e(TAG, "Encrypt Error", e);
            return "Encrypt Error";
        }
    }


    public String decrypt3DES(String msg){

        try {
            byte[] de = CryptoService.decodeBase64(msg);

            // The decoded bytes must be a multiple of 8 long, or this throws and the method
            // returns "Decrypt Error".
            byte[] tdes1 = CryptoService.TDES1(sharedKey3DES, de);

            // Removes the zero padding added by encrypt3DES.
            return CryptoService.toText(tdes1);

        }catch (Exception e){
            Log.e(TAG, "Decrypt Error", e);

            return "Decrypt Error";
        }
    }
}
