/*
 * Plain JUnit tests for JWTUtil's token signing and verification, its fixed-line number check and
 * its day list. sign with a secret makes an HS256 token with ver 1 in the header and exp in the
 * payload. The three-argument form adds a uid claim and sets ver 2. unsign returns the token
 * unchanged only when it verifies against the API secret; otherwise it returns null, including for
 * input that does not parse.
 */
package cn.cu.cloud.anylink.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSObject;

import org.junit.Test;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** HS256 tokens, the fixed-line check and the 2018 day list. Plain JUnit: JWTUtil touches no Android class. */
public class JWTUtilTest {
    /**
     * One fixed expiry passed to every sign call in this class.
     */
    private static final Date EXP = new Date(1_900_000_000_000L);

    @Test
    public void signedTokensVerifyOnlyWithApiSecret() throws Exception {
        String token = JWTUtil.sign(JWTUtil.API_SECRET, EXP);
        assertEquals(token, JWTUtil.unsign(token));
        JWSObject jws = JWSObject.parse(token);
        assertEquals(JWSAlgorithm.HS256, jws.getHeader().getAlgorithm());
        assertEquals("1", jws.getHeader().getCustomParam("ver"));
        assertTrue(jws.getPayload().toJSONObject().containsKey("exp"));

        String withUid = JWTUtil.sign("zhangwei", JWTUtil.API_SECRET, EXP);
        assertEquals(withUid, JWTUtil.unsign(withUid));
        JWSObject uidJws = JWSObject.parse(withUid);
        assertEquals("2", uidJws.getHeader().getCustomParam("ver"));
        assertEquals("zhangwei", uidJws.getPayload().toJSONObject().get("uid"));

        // A token signed with a different secret must fail verification and give null.
        String other = JWTUtil.sign("another-secret-of-thirty-two-byte", EXP);
        assertNull(JWTUtil.unsign(other));
        assertNull(JWTUtil.unsign("not-a-token"));
        // Both secrets here are under 32 bytes, the 256-bit minimum for HS256 keys, so sign
        // returns null instead of a token.
        assertNull(JWTUtil.sign("secret-of-31-bytes-is-too-short", EXP));
        assertNull(JWTUtil.sign("zhangwei", "short", EXP));
    }

    @Test
    public void fixedLineNeedsOptionalCodesThenSevenOrEightDigits() {
        // An optional country code and area code, with a hyphen allowed after the area code, then
        // 7 or 8 digits; six digits or a space separator fail.
        assertTrue(JWTUtil.isFixedLine("010-12345678"));
        assertTrue(JWTUtil.isFixedLine("+86075512345678"));
        assertTrue(JWTUtil.isFixedLine("1234567"));
        assertFalse(JWTUtil.isFixedLine("123456"));
        assertFalse(JWTUtil.isFixedLine("010 12345678"));
        assertFalse(JWTUtil.isFixedLine("lina@example.com"));
    }

    @Test
    public void datesByWeekListEveryDayOf2018() {
        List<?> days = JWTUtil.getDatesByWeek();
        // Weekday names come from the default locale, so the expectations match whatever locale
        // the JVM runs in.
        String[] weekdays = new DateFormatSymbols().getWeekdays();
        // One entry per day; index 59 is the first day after 31 + 28 earlier days, and index 364
        // is the last.
        assertEquals(365, days.size());
        assertEquals("01-01 " + weekdays[Calendar.MONDAY], days.get(0));
        assertEquals("03-01 " + weekdays[Calendar.THURSDAY], days.get(59));
        assertEquals("12-31 " + weekdays[Calendar.MONDAY], days.get(364));
    }
}
