/*
 * Shared date and number formats: the date patterns name files and stamp log lines, and the
 * decimal patterns print numbers without trailing zeros.
 */
package jalmelio;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class Formats {

	public static final SimpleDateFormat SDF_yMd_Hms = new SimpleDateFormat("yyyyMMdd_HHmmss");
	/**
	 * The trailing space in the pattern separates the timestamp from the message that
	 * LogWriter.append adds straight after it.
	 */
	public static final SimpleDateFormat SDF_Md_HmsSSS = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ");
	public static final SimpleDateFormat SDF_yMd_HmsSSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	
	public static final DecimalFormat DF_FIRST_PLACE = new DecimalFormat("#.#");
	/**
	 * Rounds to at most four places and drops trailing zeros, so 3.14159 prints as "3.1416" and
	 * 2.0 as "2".
	 */
	public static final DecimalFormat DF_FOURTH_PLACE = new DecimalFormat("#.####");
	public static final DecimalFormat DF_FIFTEEN_PLACE = new DecimalFormat("#.###############");
	
}
