/*
 * Runs the given trimmers in order until the trace fits maxDepth, then cuts whatever still exceeds
 * it with a SizeLimitTraceTrimmer of the same depth.
 */
package stacktrace;

public class CompositeTraceTrimmer implements TraceTrimmer{

	private final TraceTrimmer[] trimmers;
	private final SizeLimitTraceTrimmer sizeLimiter;
	private final int maxDepth;
	
	public CompositeTraceTrimmer(int maxDepth, TraceTrimmer ... theTrimmers) {
		super();
		this.maxDepth = maxDepth;
		this.trimmers = theTrimmers;
		this.sizeLimiter = new SizeLimitTraceTrimmer(maxDepth);
	}

	@Override
	public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] traceElements) {
		if(traceElements.length <= maxDepth) return traceElements;
		StackTraceElement[] ret = traceElements;
		for (TraceTrimmer traceTrimmer : trimmers) {
			// Stops early so later trimmers never see an array already within the limit.
			if(ret.length <= maxDepth) {
				break;
			}
			ret = traceTrimmer.getTrimmedStackTrace(ret);
		}
		if(ret.length > maxDepth) ret = sizeLimiter.getTrimmedStackTrace(ret);
		return ret;
	}
}
