/*
 * Builds a chain of ThrowableData nodes that mirrors a Throwable and its getCause links, each node
 * holding a message, a class name and a trimmed trace.
 */
package stacktrace;

import java.util.Stack;

public class ThrowableData {
	
	public static ThrowableData makeTrimmedThrowableData(Throwable t, TraceTrimmer trimmer) {
		Stack<Throwable> stack = new Stack<Throwable>();
		
		while(t != null) {
			stack.push(t);
			t = t.getCause();
		}
		
		ThrowableData cause = null;
		
		// Popping yields the innermost cause first, so each new node wraps the previous one and
		// the last one built is the outer throwable; a null t returns null.
		while(!stack.isEmpty()){
			Throwable c = stack.pop();
			cause = new ThrowableData(c.getLocalizedMessage(), c.getClass().getName(), trimmer.getTrimmedStackTrace(c.getStackTrace()), cause);
		}
		return cause;
	}
	
	private ThrowableData(String localizedMessage, String className, StackTraceElement[] stacktrace, ThrowableData cause) {
		this.localizedMessage = localizedMessage;
		this.className = className;
		this.stacktrace = stacktrace;
		this.cause = cause;
	}
	
	public final String localizedMessage;
	public final String className;
	public final StackTraceElement[] stacktrace;
	public final ThrowableData cause;
}
