/*
 * Checks the static helpers of CryptoService. It covers Triple DES round trips with a string key,
 * hex text in both directions, and passphrase hashing and key building. The Robolectric runner
 * lets them run on the JVM.
 */
package com.rb.criptografia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CryptoServiceTest {

    private static final String CLAVE = "clave de veinte car.";

    @Test
    public void tripleDesWithStringKeyGivesTheTextBack() throws Exception {
        byte[] cifrado = CryptoService.TDES(CLAVE, "texto de prueba");
        // The 15-character text is expected to give exactly 16 cipher bytes.
        assertEquals(16, cifrado.length);
        assertEquals("texto de prueba", CryptoService.toText(CryptoService.TDES1(CLAVE, cifrado)));

        byte[] cifradoBytes = CryptoService.TDES(CLAVE, CryptoService.textToByteArray("texto de prueba"));
        // Encrypting the text or its bytes must give identical output, so both overloads share one
        // path.
        assertArrayEquals(cifrado, cifradoBytes);
    }

    @Test
    public void hexTextGivesTheBytesBack() {
        byte[] bytes = {0x0A, (byte) 0xFF, 0x00, 0x7f};
        assertEquals("{0A FF 00 7F}", CryptoService.toHexString(bytes));
        // Parsing accepts lowercase hex even though formatting writes uppercase inside braces.
        assertArrayEquals(bytes, CryptoService.toByteArray("{0a ff 00 7f}"));
    }

    @Test
    public void keysComeFromTheHashOfThePassword() throws Exception {
        byte[] hash = CryptoService.getHash("mi clave");
        assertEquals(32, hash.length);
        // A null passphrase must hash the same as an empty one.
        assertArrayEquals(CryptoService.getHash(""), CryptoService.getHash(null));

        byte[] key = CryptoService.createKey("mi clave", 40);
        // A 40-byte key is the 32-byte hash followed by 8 zero bytes.
        assertArrayEquals(hash, Arrays.copyOf(key, 32));
        assertArrayEquals(new byte[8], Arrays.copyOfRange(key, 32, 40));

        byte[] key2 = CryptoService.createKey2("mi clave");
        assertEquals(24, key2.length);
        // Two calls with the same passphrase must give the same key.
        assertArrayEquals(key2, CryptoService.createKey2("mi clave"));
    }
}
