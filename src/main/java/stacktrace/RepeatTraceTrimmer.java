package stacktrace;

import java.util.HashMap;
import java.util.Map;

/**
 * Substitutes multiple occurrences of the same trace element to occur a maxRepeats number of times. Only continuous occurrences are combined, and if not
 * combinable the element order remains unchanged.
 * 
 */
public class RepeatTraceTrimmer implements TraceTrimmer {

	/**
	 * Number of copies of a repeated span that are kept. 1, 0 or a negative value keep only the
	 * first occurrence.
	 */
	private final int maxRepeats;

	public RepeatTraceTrimmer() {
		this(1);
	}

	/**
	 * 주어진 인덱스가 시작인 두 개의 연속된 구간이 같은지 확인한다.
	 * 
	 * @param traceElements
	 *            전체 배열
	 * @param left
	 *            비교할 첫번째 구간 시작 인덱스
	 * @param right
	 *            비교할 두번째 구간의 시작 인덱스. 첫번째 구간은 {@code right-left}의 길이를 가진다.
	 * @return 두 구간이 같으면 true
	 */
	private static boolean sameSpan(StackTraceElement[] traceElements, int left, int right) {
		int span = right - left;
		// A second span that would run past the end of the array counts as unequal.
		if (right + span > traceElements.length) return false;
		for (int i = 0; i < span; i++) {
			if (!traceElements[left + i].equals(traceElements[right + i])) {
				return false;
			}
		}
		return true;
	}

	private static StackTraceElement[] collapseRepeats(StackTraceElement[] traceElements, int maxRepeat) {
		// Maps each element to the index where it last started a span. Lookup relies on the value
		// equality of StackTraceElement.
		Map<StackTraceElement, Integer> lastIndices = new HashMap<StackTraceElement, Integer>();
		StackTraceElement[] buffer = new StackTraceElement[traceElements.length];
		int j = 0;
		int repeats = 1;
		for (int i = 0; i < traceElements.length; i++) {
			StackTraceElement e = traceElements[i];
			// index of the element before skipping a repeated span
			int index = i;
			Integer last = lastIndices.get(e);
			// With maxRepeat 1, A B A B A B C becomes A B C. At i = 2 and at i = 4 the span A B
			// matches the span just before it, so it is skipped.
			if (last != null && sameSpan(traceElements, last, i)) {
				int span = i - last;
				if (repeats < maxRepeat) {
					System.arraycopy(traceElements, i, buffer, j, span);
					j += span;
					repeats++;
				}
				// Jumps past the matched span. The loop increment supplies the last step.
				i += span - 1;
			} else {
				buffer[j++] = traceElements[i];
				// Any element that does not start a repeat restarts the count.
				repeats = 1;
			}
			// Records the span start, not the index after skipping, so the next repeat is compared
			// with the adjacent span.
			lastIndices.put(e, index);
		}
		StackTraceElement[] ret = new StackTraceElement[j];
		System.arraycopy(buffer, 0, ret, 0, ret.length);
		return ret;
	}

	public RepeatTraceTrimmer(int maxRepeats) {
		super();
		this.maxRepeats = maxRepeats;
	}

	@Override
	public StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] traceElements) {
		StackTraceElement[] ret = collapseRepeats(traceElements, maxRepeats);
		// Returns the argument itself when nothing was collapsed.
		return ret.length < traceElements.length ? ret : traceElements;
	}

}
