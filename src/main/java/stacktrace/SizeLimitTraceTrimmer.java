/*
 * Caps a trace at limit elements by keeping its head and tail and dropping the middle.
 */
package stacktrace;

public class SizeLimitTraceTrimmer implements TraceTrimmer {

	private final int limit;

	public SizeLimitTraceTrimmer(int limit) {
		super();
		this.limit = limit;
	}

	@Override
	public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] traceElements) {
		if (traceElements.length <= limit) {
			return traceElements;
		}
		StackTraceElement[] ret = new StackTraceElement[limit];
		// For limit 5, beginClip is 2 and endClip is 3, so the first 3 and the last 2 elements are
		// kept.
		int beginClip = limit / 2;
		int endClip = limit - beginClip;
		System.arraycopy(traceElements, 0, ret, 0, endClip);
		System.arraycopy(traceElements, traceElements.length - beginClip, ret, endClip, beginClip);
		return ret;
	}
}
