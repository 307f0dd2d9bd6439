/*
 * Formats a log record as its raw message, followed by a newline and the full stack trace when a
 * throwable is attached; level, time and logger name are left out.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

class LogFormatter extends Formatter {

    public String format(LogRecord record) {
        String result;
        Throwable e = record.getThrown();
        if (e != null) {
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            sw.write(record.getMessage());
            sw.write("\n");

            e.printStackTrace(pw);
            pw.flush();
            result = sw.toString();
        } else {
            result = record.getMessage();
        }
        return result;
    }
}
