package oz.sap.jco;

/**
 * <p>Description: string helpers of the OZ SAP SDK</p>
 */
public class OZStringUtil {

	/**
	 * @return true when the string is null or has no characters
	 */
	public static boolean isNullOrEmpty(String s) {
		// A string of blanks such as " " is not empty.
		return s == null || s.length() == 0;
	}
}
