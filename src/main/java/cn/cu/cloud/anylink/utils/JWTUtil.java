/*
 * Builds and checks HS256-signed JWS tokens with the Nimbus JOSE library, and also holds two
 * unrelated helpers: a day-by-day list of one calendar year and a phone-number pattern check. Both
 * sign overloads follow one recipe: put claims into a JSON payload, add a custom "ver" header
 * field, sign with the caller's secret and serialize to compact form, giving null on failure.
 * unsign checks a token's MAC against API_SECRET, so a token only passes there if it was signed
 * with that same value. No state is kept between calls.
 */
package cn.cu.cloud.anylink.utils;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.MACSigner;
import com.nimbusds.jose.crypto.MACVerifier;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minidev.json.JSONObject;

/**
 * 说明 JWT工具类
 */
public class JWTUtil {
	
    public static final String API_CONFIG_SECRET = "YOUR_API_CONFIG_SECRET_PLACEHOLD";
    public static final String API_KEY = "YOUR_API_KEY";
    public static final String API_SECRET = "YOUR_API_SECRET_PLACEHOLDER_0000";

	/**
	 * JWS_Payload的key值
	 */
	private final static String PAYLOAD = "iss";

	/**
	 * 签名认证的有效期, 默认60
	 */
	public final static Integer MAXAGE = 60;


	/**
	 * 描述 解析签名字符串
	 */
	public static String unsign(String sign) {
		JWSObject jwsObject = null;
		MACVerifier macVerifier = null;
		try {
			// Parse back
			jwsObject = JWSObject.parse(sign);
			// Returns the whole token re-serialized, not its payload; null when the token does not
			// parse, the MAC check against API_SECRET fails or verification throws.
			macVerifier = new MACVerifier(JWTUtil.API_SECRET);
			// verify recomputes the HMAC over header and payload with the verifier's key and
			// compares it with the token's signature; false means another key was used or the
			// token was altered.
			if (!jwsObject.verify(macVerifier)) {
				return null;
			}
		} catch (ParseException e) {
			// Only parse failures print a stack trace; the next catch returns null silently for
			// verifier errors, such as a key too short for the algorithm.
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			return null;
		}
		return jwsObject.serialize();
	}

	public static String sign(String secret, Date exp) {
		// Create JWS header with HS256 algorithm
		JWSHeader header = null;
		String token = null;
		try {
		// Create exp with JSONObject
		JSONObject payloadJson = new JSONObject();
			// The payload carries only the expiry claim, unlike the three-argument overload, which
			// adds uid.
			payloadJson.put("exp", exp);
		// Create payload from the JSONObject
		Payload payload = new Payload(payloadJson);

		// set JWSObject String customParams
		Map<String, Object> customParams = new HashMap<String, Object>();
		// "ver" goes into the header, not the payload, and marks this expiry-only format as
		// version 1; the uid overload writes "2".
		customParams.put("ver", "1");

		// Only the algorithm, the type and the custom parameters are set; every other header field
		// is passed as null.
		header = new JWSHeader(JWSAlgorithm.HS256, JOSEObjectType.JWT, null, null, null, null, null,
				null, null, null, null, customParams, null);

		// MACSigner rejects a secret shorter than 32 bytes for HS256 with a JOSEException, which
		// the outer catch takes, leaving token null; getBytes uses the platform default charset.
		JWSObject jwsObject = new JWSObject(header, payload);
		// signature
		MACSigner signer = new MACSigner(secret.getBytes());

		try {
			jwsObject.sign(signer);
		} catch (JOSEException e) {
			System.err.println("Couldn't sign JWS object: " + e.getMessage());
			// A signing failure returns null at once, skipping serialization.
			return null;
		}
		token = jwsObject.serialize();
		}
		catch (JOSEException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null whenever any step above threw.
		return token;
	}

    /**
     * Same steps as the two-argument sign, with a uid claim beside exp and header version "2".
     */
    public static String sign(String uid, String secret, Date exp) {
        // Create JWS header with HS256 algorithm
        JWSHeader header = null;
        String token = null;
		try {
			// Create exp with JSONObject
			JSONObject payloadJson = new JSONObject();
			payloadJson.put("uid", uid);
			payloadJson.put("exp", exp);
			// Create payload from the JSONObject
			Payload payload = new Payload(payloadJson);

			// set JWSObject String customParams
			Map<String, Object> customParams = new HashMap<String, Object>();
			customParams.put("ver", "2");

			header = new JWSHeader(JWSAlgorithm.HS256, JOSEObjectType.JWT, null, null, null, null, null,
					null, null, null, null, customParams, null);

			JWSObject jwsObject = new JWSObject(header, payload);
			// signature
			MACSigner signer = new MACSigner(secret.getBytes());

			try {
				jwsObject.sign(signer);
			} catch (JOSEException e) {
				System.err.println("Couldn't sign JWS object: " + e.getMessage());
				return null;
			}
			token = jwsObject.serialize();
		}
		catch (JOSEException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return token;
    }

	public static void main(String[] args) throws Exception {

	}

	public static List getDatesByWeek() {
		// Both calendars start as the present moment, so after set() changes only year, month and
		// day they share the same time of day.
		Calendar current = new GregorianCalendar();
		Calendar end = (Calendar) current.clone();
		DateFormatSymbols symbol = new DateFormatSymbols();
		String[] weekdays = symbol.getWeekdays();
		current.set(2018, Calendar.JANUARY, 1);
		end.set(2018, Calendar.DECEMBER, 31);
		String day = null;
		List list = new ArrayList();
		// end is pushed one day past 31 December first, so the strict before() test still includes
		// 31 December, giving 365 entries for 2018.
		for (end.add(Calendar.DAY_OF_YEAR, 1); current
				.before(end); current.add(Calendar.DAY_OF_YEAR, 1)) {
			// getWeekdays() is indexed by DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday), with
			// names in the default locale.
			day = weekdays[current.get(Calendar.DAY_OF_WEEK)];
			list.add(TimeUtils.getTime(current.getTime().getTime(),
					TimeUtils.DATE_FORMAT_MONTH_DAY)
					+ " " + day);
		}
		return list;
	}
	 public static boolean isFixedLine(String phone){
		 // matches() needs the whole string to fit: an optional "+digits" prefix, an optional 3 to
		 // 4 digit area code with optional hyphen, then 7 to 8 digits; "010-12345678" passes,
		 // "12345" fails, and a null phone throws NullPointerException.
		 String pattern = "(\\+\\d+)?(\\d{3,4}\\-?)?\\d{7,8}$";
		 Pattern p = Pattern.compile(pattern);
		 Matcher m = p.matcher(phone);
		 return m.matches();
	 }
}
