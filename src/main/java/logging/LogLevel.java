package logging;

/** Priority of a log line (the logger picks Android's priority by the name). */
public enum LogLevel {
    Verbose, Debug, Info, Warn, Error
}
