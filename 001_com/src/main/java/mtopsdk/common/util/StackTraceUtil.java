package mtopsdk.common.util;

import com.taobao.verify.Verifier;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * 异常栈信息转字符串
 */
public class StackTraceUtil {

    public StackTraceUtil() {
        if (Boolean.FALSE) {
            String.valueOf(Verifier.class);
        }
    }

    /**
     * Returns a string containing the result of {@link Throwable#toString()}, followed by the full, recursive stack
     * trace of each exception in the exception chain, from top to bottom. If there is a recursive relationship in the
     * chain, the stack trace of the repeated throwable is omitted.
     */
    public static String getStackTrace(Throwable aThrowable) {
        // A null throwable gives an empty string, not "null".
        if (aThrowable == null) {
            return "";
        }
        final Writer result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        return result.toString();
    }

    /**
     * Returns the given prefix followed by the result of {@link Throwable#toString()} and the stack trace elements
     * of the given throwable only, one per line. Causes are not included.
     */
    public static String getCustomStackTrace(Throwable aThrowable, String prefixStr) {
        // A null prefix makes this constructor throw NullPointerException. A null throwable
        // returns just the prefix.
        StringBuilder result = new StringBuilder(prefixStr);
        if (aThrowable == null) {
            return result.toString();
        }
        result.append(aThrowable.toString());
        // This uses the platform line separator, so the output differs between systems, for
        // example "\n" against "\r\n".
        String NEW_LINE = System.getProperty("line.separator");
        result.append(NEW_LINE);

        for (StackTraceElement element : aThrowable.getStackTrace()) {
            result.append(element);
            result.append(NEW_LINE);
        }
        return result.toString();
    }

}
