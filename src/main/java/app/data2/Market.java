package app.data2;

/** The market that the app is set up for: Hong Kong, Vietnam, or the HSC broker's Vietnam market. */
public enum Market {
    None, HK, VN, HSC
}
