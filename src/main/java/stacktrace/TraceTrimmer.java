package stacktrace;

/**
 * Compacts a StackTraceElement array.
 * 
 */
public interface TraceTrimmer {

	/**
	 * The result may be the argument itself rather than a copy.
	 */
	StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] traceElements);
}
