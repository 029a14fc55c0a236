/*
 * Pins how StringUtil.implode joins: pieces are joined with the given glue, or with a single space
 * when no glue is passed, and an empty array yields an empty string.
 */
package jp.co.weltalin.yconnect.core.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilTest {

    @Test
    public void implodeJoinsWithGlueOrSpace() {
        String[] pieces = {"openid", "profile", "email"};
        assertEquals("openid,profile,email", StringUtil.implode(",", pieces));
        assertEquals("openid profile email", StringUtil.implode(pieces));
        assertEquals("", StringUtil.implode(",", new String[0]));
    }
}
