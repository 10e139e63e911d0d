package order;

/** What a link opened from a screen is about: the request type, the symbol code and the link's index. */
public class ScreenRequest {
    public int type;
    public String code;
    public int index;
}
