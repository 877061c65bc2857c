/*
 * Checks that a 20-character password fits 40 characters either way it is encrypted.
 * encryptUCTPassword must give the same result whatever the constructor argument, and a different
 * one for a one-letter change, and a separate instance must decrypt encryptAXL's output.
 */
package com.cisco.uct.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PasswordEncryptionTest {

    @Test
    void encryptedPasswordsOfTwentyCharactersFitTheirVarchar40Columns() {
        PasswordEncryption encryption = new PasswordEncryption();
        String longest = "Abcdefghij1!Abcdefgh";
        String master = encryption.encryptUCTPassword(longest);
        assertTrue(master.length() <= 40, master);
        assertEquals(master, new PasswordEncryption(longest).encryptUCTPassword(longest));
        assertNotEquals(master, encryption.encryptUCTPassword("Abcdefghij1!Abcdefgi"));
        String axl = encryption.encryptAXL(longest);
        assertTrue(axl.length() <= 40, axl);
        assertEquals(longest, new PasswordEncryption().decryptAXL(axl));
    }
}
