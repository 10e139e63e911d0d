package app.broker;

/** A broker as a queue shows it: its name in a language. */
public interface IBrokerInfo {
    String getName(Object language);
}
