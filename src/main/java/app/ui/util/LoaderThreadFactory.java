package app.ui.util;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/** Makes the font loader's worker thread: named "fonts", at background priority. */
public final class LoaderThreadFactory implements ThreadFactory {

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            r.run();
        }, "fonts");
        t.setDaemon(true);
        return t;
    }
}
