/*
 * Checks that UrlCipher.encrypt hides the input behind characters that are usable in a URL query
 * and that decrypt restores it exactly. Decrypting text that encrypt did not produce must throw.
 */
package com.baidu.android.systemmonitor.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrlCipherTest {

    @Test
    public void decryptGivesBackWhatEncryptHid() throws Exception {
        // The space, slash and plus here would need escaping in a query string.
        String value = "uid=12345&name=test user/+";
        String hidden = UrlCipher.encrypt(value);
        assertFalse(hidden.contains("uid"));
        assertTrue("safe in a query: " + hidden, hidden.matches("[A-Za-z0-9%._*-]+"));
        assertEquals(value, UrlCipher.decrypt(hidden));
    }

    @Test(expected = Exception.class)
    public void decryptRejectsTextThatWasNotEncrypted() throws Exception {
        UrlCipher.decrypt("not-a-cipher-text");
    }
}
