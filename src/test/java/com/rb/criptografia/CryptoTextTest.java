/*
 * Checks that CryptoText round-trips text with Triple DES and AES only for the passphrase that
 * encrypted it. It also checks that bad input yields the string "Decrypt Error" instead of an
 * exception, and that AES decryption survives loss of CryptoService's static state.
 */
package com.rb.criptografia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTextTest {

    /**
     * The accented characters make sure multi-byte characters survive encoding both ways.
     */
    private static final String TEXTO = "ñandú ação";

    @Test
    public void tripleDesGivesTheTextBackOnlyForItsPassphrase() throws Exception {
        String cifrado = new CryptoText("mi clave").encrypt3DES(TEXTO);
        assertNotEquals(TEXTO, cifrado);
        assertEquals(TEXTO, new CryptoText("mi clave").decrypt3DES(cifrado));
        assertNotEquals(TEXTO, new CryptoText("otra clave").decrypt3DES(cifrado));
        assertEquals("Decrypt Error", new CryptoText("mi clave").decrypt3DES("no es base64!"));
    }

    @Test
    public void aesGivesTheTextBackOnlyForItsPassphrase() throws Exception {
        String cifrado = new CryptoText("mi clave").encryptAES(TEXTO);
        assertNotEquals(TEXTO, cifrado);
        assertEquals(TEXTO, new CryptoText("mi clave").decryptAES(cifrado));
        assertNotEquals(TEXTO, new CryptoText("otra clave").decryptAES(cifrado));
        assertEquals("Decrypt Error", new CryptoText("mi clave").decryptAES("no es base64!"));

        // Two AES encryptions of the same text must differ.
        assertNotEquals(cifrado, new CryptoText("mi clave").encryptAES(TEXTO));
        // Clearing CryptoService's private static iv by reflection proves that decryption gets all
        // it needs from the cipher text and passphrase.
        Field ivDelProceso = CryptoService.class.getDeclaredField("iv");
        ivDelProceso.setAccessible(true);
        ivDelProceso.set(null, null); // as in a new process after a restart
        assertEquals(TEXTO, new CryptoText("mi clave").decryptAES(cifrado));
    }
}
