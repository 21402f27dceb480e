/*
 * Provides static helpers for 3DES and AES encryption, hex and Base64 conversion, and SHA-256 key
 * derivation. AES output is a 16-byte random IV followed by the ciphertext, and decryption reads
 * the IV back from that prefix. The 3DES methods use CBC with a fixed all-zero IV and no cipher
 * padding: plaintext is padded with zero bytes up to a multiple of 8, and toText later cuts
 * decrypted bytes at the first zero. A key of 16 bytes is widened to 24 by repeating its first 8
 * bytes. The only shared state is the static iv, which each encryptAES call overwrites.
 */
package com.rb.criptografia;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cryptografia utilitário para encriptar "Texto Plano" através dos algoritmos TRIPLE DES (3DES) e AES.
 */
public class CryptoService {

    /**
     * Static, so it is shared by every caller and every CryptoText instance; each encryptAES call
     * replaces it, and getIv returns the latest value.
     */
    private static byte[] iv;
    static final String charset = "UTF-8";
    /**
     * NoPadding means the cipher adds no padding, so TDES pads with zeros itself and TDES1 returns
     * the plaintext with those zeros still attached.
     */
    static final String implementacion = "DESede/CBC/NoPadding";
    static final String impAes = "AES/CBC/PKCS5PADDING";


    /**
     * Returns tamano random bytes from a new SecureRandom instance; encryptAES asks for 16, the
     * AES block size.
     */
    public static byte[] genIV(int tamano) {

        byte[] novoIv = new byte[tamano];
        SecureRandom random = new SecureRandom();
        random.nextBytes(novoIv);

        return novoIv;
    }


    /**
     * keyBytes must be 16, 24 or 32 bytes or init throws InvalidKeyException. The result is the IV
     * followed by PKCS5-padded ciphertext, e.g. 5 text bytes give 16 cipher bytes and a 32-byte
     * result.
     */
    public static byte[] encryptAES(byte[] keyBytes, byte[] textBytes) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance(impAes);

        iv = genIV(16);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

        // o IV vai na frente do texto encriptado, para decryptAES o ler de volta
        byte[] encriptado = cipher.doFinal(textBytes);
        // copyOf returns a 16+n array holding the IV with a zero tail, which the arraycopy below
        // then fills with the ciphertext.
        byte[] ivEncriptado = Arrays.copyOf(ivSpec.getIV(), 16 + encriptado.length);
        System.arraycopy(encriptado, 0, ivEncriptado, 16, encriptado.length);
        return ivEncriptado;
    }


    /**
     * de must have the layout encryptAES produces; fewer than 16 bytes makes IvParameterSpec
     * throw, and a wrong key or a damaged tail usually ends in BadPaddingException.
     */
    public static byte[] decryptAES(byte[] keyBytes, byte[] de) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, InvalidAlgorithmParameterException {

        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");

        Cipher cipher = Cipher.getInstance(impAes);

        if (iv == null) {
            iv = genIV(16);
        }
        // The IV comes from the first 16 bytes of de, not from the static field.
        IvParameterSpec ivSpec = new IvParameterSpec(de, 0, 16);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

        // Only the bytes after the IV prefix are decrypted.
        return cipher.doFinal(de, 16, de.length - 16);
    }

    /**
     * Instance method over the static field; it returns null until encryptAES or decryptAES has
     * run in this process.
     */
    public byte[] getIv() {
        return iv;
    }

    /**
     * Builds a 24-byte key from the UTF-8 bytes of shared, then encrypts the UTF-8 bytes of text.
     * shared must give at least 16 bytes, or the copy fails and the error comes back as
     * IllegalArgumentException.
     */
    public static byte[] TDES(String shared, String text) throws UnsupportedEncodingException {

        byte[] encriptado;

        try {

            byte[] k = new byte[24];
            byte[] kd = shared.getBytes(charset);

            // Bytes 0..15 are copied and bytes 0..7 are repeated at 16..23, giving the key layout
            // K1 K2 K1.
            for (int i = 0; i < 16; i++) {
                k[i] = kd[i];
                if (i < 8) {
                    k[i + 16] = kd[i];
                }
            }

            byte[] dados = text.getBytes(charset);

            // k is already 24 bytes long, so the byte[] overload uses it unchanged.
            encriptado = TDES(k, dados);

        } catch (Exception ex) {
            Logger.getLogger(CryptoService.class.getName()).log(Level.SEVERE, null, ex);
            // Every checked or runtime failure, the encoding error included, is logged and
            // rethrown unchecked.
            throw new IllegalArgumentException(ex);
        }

        return encriptado;

    }

    /**
     * Same key building as the String-text overload, but the data is given as raw bytes.
     */
    public static byte[] TDES(String shared, byte[] dados) throws UnsupportedEncodingException {

        byte[] encriptado;

        try {

            byte[] k = new byte[24];
            byte[] kd = shared.getBytes(charset);

            for (int i = 0; i < 16; i++) {
                k[i] = kd[i];
                if (i < 8) {
                    k[i + 16] = kd[i];
                }
            }

            encriptado = TDES(k, dados);

        } catch (Exception ex) {
            Logger.getLogger(CryptoService.class.getName()).log(Level.SEVERE, null, ex);
            throw new IllegalArgumentException(ex);
        }

        return encriptado;

    }

    /**
     * Método para encriptar uma strings de texto para um vetor de bytes encriptado.
     */
    public static byte[] TDES(byte[] chave, byte[] dados) throws UnsupportedEncodingException {

        byte[] encriptado = new byte[8];
        final byte[] iv2 = {0, 0, 0, 0, 0, 0, 0, 0};

        try {

            byte[] k = new byte[24];

            // A key of any length but 24 must have at least 16 bytes; its first 16 are widened to
            // 24 by repeating bytes 0..7.
            if (chave.length != 24) {

                for (int i = 0; i < 16; i++) {
                    k[i] = chave[i];
                    if (i < 8) {
                        k[i + 16] = chave[i];
                    }
                }
            }else{
                // A 24-byte key is used as given, without a copy.
                k = chave;
            }

            SecretKeySpec skeySpec = new SecretKeySpec(k, "DESede");

            Cipher cipher = Cipher.getInstance(implementacion);
            // The IV is always eight zeros, so the same key and plaintext always give the same
            // ciphertext, and TDES1 must use the same IV.
            IvParameterSpec ivSpec = new IvParameterSpec(iv2);

            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

            // Pads to the next multiple of 8: 13 bytes leave 5, so the new length is 13-5+8 = 16,
            // with three trailing zeros.
            int tamanhoB = dados.length % 8;

            if (0 != tamanhoB) {
                int tamanhoNuevoArray = dados.length - tamanhoB + 8;
                byte[] bytes2 = new byte[tamanhoNuevoArray];
                System.arraycopy(dados, 0, bytes2, 0, dados.length);

                for (int i = dados.length; i < bytes2.length; i++) {
                    bytes2[i] = 0;
                }

                dados = bytes2;
            }

            // Encrypt the cleartext

            encriptado = cipher.doFinal(dados);

        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchPaddingException | IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException ex) {
            // The padding error that can follow a thrown exception is not rethrown here; the
            // method only logs it.
            Logger.getLogger(CryptoService.class.getName()).log(Level.SEVERE, null, ex);
        }

        return encriptado;
    }


    /**
     * Método para desencriptar um vetor de bytes encriptado.
     */
    public static byte[] TDES1(String shared, byte[] dados) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {

        final byte[] iv2 = {0, 0, 0, 0, 0, 0, 0, 0};

        byte[] k;
        // The key string is turned into bytes as UTF-8; a result that is not 24 bytes needs at
        // least 16.
        byte[] k24 = shared.getBytes(charset);

        if (k24.length != 24) {

            k = new byte[24];

            for (int i = 0; i < 16; i++) {
                k[i] = k24[i];
                if (i < 8) {
                    k[i + 16] = k24[i];
                }
            }
        }else{
            k = k24;
        }

        SecretKeySpec skeySpec = new SecretKeySpec(k, "DESede");

        Cipher cipher = Cipher.getInstance(implementacion);
        IvParameterSpec ivSpec = new IvParameterSpec(iv2);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

        // dados length must be a multiple of 8 or doFinal throws IllegalBlockSizeException; any
        // zero padding from TDES stays in the result.
        return cipher.doFinal(dados);

    }

    /**
     * Método para desencriptar um vetor de bytes encriptado.
     */
    public static byte[] TDES1(byte[] chave, byte[] dados) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {

        final byte[] iv2 = {0, 0, 0, 0, 0, 0, 0, 0};

        byte[] k;

        // Same widening as TDES, so a key that encrypted correctly also decrypts correctly.
        if (chave.length != 24) {

            k = new byte[24];

            for (int i = 0; i < 16; i++) {
                k[i] = chave[i];
                if (i < 8) {
                    k[i + 16] = chave[i];
                }
            }


        }else{
            k = chave;
        }

        SecretKeySpec skeySpec = new SecretKeySpec(k, "DESede");

        Cipher cipher = Cipher.getInstance(implementacion);
        IvParameterSpec ivSpec = new IvParameterSpec(iv2);
        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);

        // The result keeps the zero bytes added by TDES; toText removes them.
        return cipher.doFinal(dados);

    }


    //metodos para tratamentos dos bytes para strings em HEX.
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // A null array gives "{}", and each byte is printed as two uppercase hex digits separated
        // by spaces, e.g. {0A FF}.
        int len = bytes != null ? bytes.length : 0;
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sb.append(" ");
            }

            sb.append(String.format("%02X", bytes[i]));

        }
        sb.append("}");
        return sb.toString();
    }

    public static byte[] toByteArray(String hex) {
        // Accepts the toHexString form as well as "0x"-prefixed or comma-separated lists, e.g.
        // "{0A FF}" becomes "0A FF".
        hex = hex.replace("{", "").replace("}", "").replace("0x", "").replace(",", " ").trim().replace("  ", " ");

        String[] parts = hex.split(" ");
        byte[] data = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            // A token that is not two characters long stays 0 in the output while keeping its
            // slot.
            if (part.length() != 2) {
                continue;
            }

            // High nibble times 16 plus low nibble: "FF" gives 15*16+15 = 255, cast to byte -1.
            data[i] = (byte) (hexToBin(part.charAt(0)) * 16 + hexToBin(part.charAt(1)));
        }
        return data;
    }


    public static String toText(byte[] text) {
        try {

            // Check for trailing 0x00's.
            int end = -1;
            // Stops at the first zero byte, not the last one, so a zero inside the text also
            // truncates it; this undoes the zero padding added by TDES.
            for (int i = 0; i < text.length; ++i) {
                if (text[i] == 0) {
                    end = i;
                    break;
                }
            }

            String res;
            // A zero at index 0 gives an empty string, a later zero gives the bytes before it, and
            // no zero decodes the whole array.
            if (end == 0) {
                res = "";
            } else if (end > 0) {
                byte[] text2 = new byte[end];
                System.arraycopy(text, 0, text2, 0, text2.length);
                res = new String(text2, charset);
            } else {
                res = new String(text, charset);
            }

            return res;
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is always available in Java, so this branch returns the exception message only
            // in theory.
            return ex.getMessage();
        }
    }

    public static String encodeBase64(byte[] arrays) {
        // DEFAULT inserts line breaks into long output and ends with a newline; decodeBase64 uses
        // the same flag and ignores them.
        return Base64.encodeToString(arrays, Base64.DEFAULT);
    }

    public static byte[] decodeBase64(String msnEnc) {
        return Base64.decode(msnEnc, Base64.DEFAULT);
    }


    /**
     * Each key byte is picked from the 32-byte hash by using a hash byte as the index: bt[i] = -5
     * gives -5 % 32 = -5, abs 5, so key[i] = bt[5].
     */
    public static byte[] createKey2(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        byte[] key;
        key = new byte[24];

        byte[] bt = getHash(password);

        for (int i = 0; i < 24; i++) {
            int indice = Math.abs(bt[i] % bt.length);
            key[i] = bt[indice];
        }

        return key;

    }

    /**
     * Takes the first size bytes of the SHA-256 hash; SHA-256 gives 32 bytes, so any size above 32
     * is filled with zero bytes.
     */
    public static byte[] createKey(String password, int size) throws UnsupportedEncodingException, NoSuchAlgorithmException {

        byte[] key;
        key = new byte[size];


        byte[] bt = getHash(password);

        for (int i = 0; i < size; i++) {
            if (i < bt.length) {
                key[i] = bt[i];
            } else {
                key[i] = 0;
            }
        }

        return key;

    }

    public static byte[] getHash(String password) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.reset();
        // A null password is hashed as the empty string rather than throwing.
        if (password == null) {
            password = "";
        }
        return digest.digest(password.getBytes(charset));
    }

    public static byte[] textToByteArray(String texto) throws UnsupportedEncodingException {

        return texto.getBytes(charset);
    }


    /**
     * Any character that is not a hex digit counts as 0.
     */
    private static int hexToBin(char ch) {
        if ('0' <= ch && ch <= '9') {
            return ch - '0';
        }

        if ('A' <= ch && ch <= 'F') {
            return ch - 'A' + 10;
        }

        if ('a' <= ch && ch <= 'f') {
            return ch - 'a' + 10;
        }

        return 0;
    }



}
