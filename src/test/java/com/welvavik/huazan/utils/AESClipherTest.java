/*
 * Checks that AESClipher.decrypt, given the same 16-character key, returns the exact text encrypt
 * sealed, including non-ASCII characters.
 */
package com.welvavik.huazan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESClipherTest {

    @Test
    public void decryptReadsWhatEncryptWrote() {
        String sealed = AESClipher.encrypt("0123456789abcdef", "花赞 order 1");
        assertEquals("花赞 order 1", AESClipher.decrypt("0123456789abcdef", sealed));
    }
}
