package lists;

/** A list that reloads its rows on request (what: 0 all rows). */
public interface ListUpdater {
    void update(int what);
}
