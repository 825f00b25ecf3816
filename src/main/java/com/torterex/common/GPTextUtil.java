package com.torterex.common;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.FormatFlagsConversionMismatchException;
import java.util.Iterator;
import java.util.Locale;

public class GPTextUtil {

	/**
	 * Controls which leading fields getDurationString keeps.
	 */
	public enum TimeFormat {
		/* Always include hours */
		ALWAYS_INCLUDE_HOURS,
		/* Always include minutes */
		ALWAYS_INCLUDE_MINUTES,
		/* Leave out hours if it is not applicable */
		INCLUDE_PRESENT
	}

	private static final String IGNORE_CASE = "(?i)";

	/**
	 * Elements are printed with toString(), so none may be null. An empty collection gives "".
	 */
	public static <T> String join(Collection<T> c, final String sep) {
		return join(c, new GPCommon.IPrintDelegate<T>() {
			@Override
			public String print(T v) {
				return v.toString();
			}
		}, sep);
	}

	public static <T> String join(Collection<T> c, GPCommon.IPrintDelegate<T> printer, final String sep) {
	    StringBuilder sb = new StringBuilder();
	    for(Iterator<T> iter = c.iterator(); iter.hasNext();) {
	        String item = printer.print(iter.next());
	        sb.append(item);
	        if(!iter.hasNext()){
	            break;        
	        }
	        sb.append(sep);
	    }            
	    return sb.toString();
	}

	/**
	 * Tokens whose text is empty are skipped, and the delimiter goes only between kept tokens:
	 * ["a", "", "b"] with "," gives "a,b".
	 */
	public static String joinIgnoreEmpty(CharSequence delimiter, Object[] tokens) {
	    StringBuilder sb = new StringBuilder();
	    boolean firstTime = true;
	    for (Object token: tokens) {
	    	if (token != null && TextUtils.isEmpty(token.toString()))
	    		continue;
	        if (firstTime) {
	            firstTime = false;
	        } else {
	            sb.append(delimiter);
	        }
	        sb.append(token);
	    }
	    return sb.toString();
	}

	/**
	 * Removes one pair of surrounding double or single quotes, if present.
	 *
	 * @param str The string to unquote
	 * @return The string without its surrounding quotes
	 */
	public static String unquote(String str) {

        // The length check stops a lone quote character from counting as a pair. Mismatched quotes
        // such as "'x\"" are left as is.
        if (str != null && str.length() > 1 &&
        		(str.startsWith("\"") && str.endsWith("\"") ||
        		str.startsWith("'") && str.endsWith("'")))
            return str.substring(1, str.length()-1);
		return str;
	}

    public static String encodeValue(String value) {
    	if (value == null)
    		return null;
        String encoded = value;
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
            // URLEncoder encodes spaces as '+' and a literal '+' as %2B, so every remaining '+'
            // was a space: "a b+c" becomes "a%20b%2Bc".
            encoded = encoded.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException ignore) {
            ignore.printStackTrace();
        }
        return encoded;
    }

	public static String getDurationString(int duration) {
		return getDurationString(duration, TimeFormat.INCLUDE_PRESENT);
	}

	public static String getDurationString(int duration, TimeFormat timeFormat) {
		int[] timeArray = GPNumberUtil.getHhMmSs(duration);
		
		switch (timeFormat) {
		case ALWAYS_INCLUDE_HOURS:
			return String.format(Locale.US, "%02d:%02d:%02d", timeArray[0], timeArray[1], timeArray[2]);
		case ALWAYS_INCLUDE_MINUTES:
			if (timeArray[0] > 0)
				return String.format(Locale.US, "%d:%02d:%02d", timeArray[0], timeArray[1], timeArray[2]);
			else
				return String.format(Locale.US, "%02d:%02d", timeArray[1], timeArray[2]);
		case INCLUDE_PRESENT:
		default:
			break;			
		}

		// Empty for zero. Otherwise leading zero fields are dropped, so field values 0,5,7 give
		// "5:07" and 0,0,7 give ":07".
		if (duration == 0)
			return "";
		else if (timeArray[0] > 0)
			return String.format(Locale.US, "%d:%02d:%02d", timeArray[0], timeArray[1], timeArray[2]);
		else if (timeArray[1] > 0)
			return String.format(Locale.US, "%d:%02d", timeArray[1], timeArray[2]);
		else
			return String.format(Locale.US, ":%02d", timeArray[2]);
	}

	/**
	 * Case insensitive version of String#replaceAll
	 * @param value The string to operate on
	 * @param regex	The regex to replace
	 * @param replacement The string to replace with
	 * @return the replaced string, or value unchanged if replacement is null
	 */
	public static String replaceAllIgnoreCase(String value, String regex, String replacement) {
		// A null replacement returns value unchanged and is checked before value. The replacement
		// keeps regex meaning for '$' and '\'.
		if (replacement == null)
			return value;

		if (value == null)
			return null;

	    return value.replaceAll(IGNORE_CASE + regex, replacement);
	}

	/**
	 * Case insensitive check to see if a string ends with another
	 * @param string
	 * @param suffix
	 * @return true if string ends with suffix
	 */
	public static boolean endsWithIgnoreCase(String string, String suffix) {
		return endsWith(string, suffix, true);
	}

	/**
	 * Helper method for checking whether a key ends with another string
	 * 
	 * Conditions:
	 * 1. if both string and suffix are null returns true
	 * 2. if only one of them is null returns false
	 * 3. if suffix.length() > string.length() returns false
	 * @param string
	 * @param suffix
	 * @return true if string ends with the given suffix
	 */
	private static boolean endsWith(String string, String suffix, boolean ignoreCase){
		if(string == null && suffix == null)
			return true;

		if(string == null || suffix == null)
			return false;

		if(suffix.length() > string.length())
			return false;

		// Compares the tail of string: "photo.JPG" with ".jpg" starts at offset 5 and matches when
		// ignoring case.
		return string.regionMatches(ignoreCase, string.length()-suffix.length(), suffix, 0, suffix.length());
	}

	final protected static char[] hexArray = "0123456789ABCDEF".toCharArray();
	public static String bytesToHex(byte[] bytes) {
	    char[] hexChars = new char[bytes.length * 2];
	    for ( int j = 0; j < bytes.length; j++ ) {
	        // Masking removes sign extension, so byte -1 becomes 255 and prints as "FF".
	        int v = bytes[j] & 0xFF;
	        hexChars[j * 2] = hexArray[v >>> 4];
	        hexChars[j * 2 + 1] = hexArray[v & 0x0F];
	    }
	    return new String(hexChars);
	}

	public static void appendLengthEncodedString(StringBuilder sb, String ... items) {
		for(String item: items) {
			// The length is given in lowercase hex with at least two digits: "abc" gives "%03abc".
			// Lengths above 255 widen the prefix to three or more digits.
			sb.append("%").append(String.format("%02x", item.length())).append(item);
		}
	}

	/**
	 * n is a minimum width: padRight("ab", 4) gives "ab  ", and a string longer than n is returned
	 * unchanged.
	 */
	public static String padRight(String s, int n) {
		return String.format("%1$-" + n + "s", s);
	}

	/**
	 * Pads on the left: padLeft("7", 3) gives "  7".
	 */
	public static String padLeft(String s, int n) {
		try {
			String formatString = "%1$" + n + "s";
			return String.format(formatString, s);
		} catch (FormatFlagsConversionMismatchException e) {
			return "";
		}
	}

	/**
	 * Splits the filename and extension parts of a file path string
	 * @param filePath A file path
	 * @return String[] with the file path and, if present, its extension
	 */
	public static String[] splitFilePathExtension(String filePath) {
		// Splits only at the last dot that has non-dot characters after it: "a.b.txt" gives
		// ["a.b", "txt"]. A path without a dot gives one element.
		return filePath.split("\\.(?=[^\\.]+$)");
	}
}
