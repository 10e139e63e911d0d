package logging;

/** What a log line is about; its name heads the line (f_2.logWithLevel). */
public enum LogCategory {
    Lifecycle
}
