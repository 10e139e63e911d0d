package report;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * The app's handler of uncaught exceptions, installed by the shell activity: it writes the crash
 * (time, thread, stack trace) to crash.txt in the app's files folder and logs it, then hands the
 * exception on to the handler that was installed before.
 */
public final class ErrorReporter implements Thread.UncaughtExceptionHandler {
    /** The installed reporter. */
    public static ErrorReporter handler = null;

    public final Context context;
    public final Thread.UncaughtExceptionHandler previous;

    public ErrorReporter(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A reporter installed by an earlier activity is replaced, not chained.
        this.previous = current instanceof ErrorReporter ? ((ErrorReporter) current).previous : current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        Log.e("ErrorReporter", "Uncaught exception in " + thread.getName(), error);
        try {
            File file = new File(this.context.getFilesDir(), "crash.txt");
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(new Date() + " " + thread.getName());
                error.printStackTrace(out);
            }
        } catch (Exception ignored) {
            // The report is best effort; the previous handler still runs.
        }
        if (this.previous != null) {
            this.previous.uncaughtException(thread, error);
        }
    }
}
