package sytarix.main;

/**
 * General helpers for diagnostics: the current call stack as text, for log messages.
 */
public class GenUtil {

    /**
     * @return the stack of the caller, one frame a line
     */
    public static String getCallStackAsString() {
        return getCallStackAsString(1);
    }

    /**
     * @param skip : number of the caller's frames to leave out, starting from the caller
     * @return the stack below the skipped frames, one frame a line
     */
    public static String getCallStackAsString(int skip) {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (int i = 1 + skip; i < stack.length; i++) {
            sb.append("\n\tat ").append(stack[i]);
        }
        return sb.toString();
    }
}
