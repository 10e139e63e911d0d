package logs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import android.content.Context;

import app.res.AppContext;

/** The app's log files: the *.log files in the "logs" folder of the app's files directory. */
public final class LogFiles {

    private LogFiles() {
    }

    /** The log folder ("logs" under the app's files directory); null before the app started. */
    public static File getLogDirectory() {
        Context c = AppContext.applicationContext;
        return c == null ? null : new File(c.getFilesDir(), "logs");
    }

    /** Every log file, by name; empty when there are none. */
    public static ArrayList<File> getLogFiles() {
        ArrayList<File> list = new ArrayList<>();
        File dir = getLogDirectory();
        File[] files = dir == null ? null : dir.listFiles((d, name) -> name.endsWith(".log"));
        if (files != null) {
            Arrays.sort(files);
            list.addAll(Arrays.asList(files));
        }
        return list;
    }
}
