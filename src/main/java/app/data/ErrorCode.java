package app.data;

/** Why connecting to the servers failed (None when it did not fail). */
public enum ErrorCode {
    None, ERR_NoInternet, ERR_InfoLoginFail
}
