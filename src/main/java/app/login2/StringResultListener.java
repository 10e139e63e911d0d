/*
 * Callback that receives one string result through onResult.
 */
package app.login2;

public interface StringResultListener {
    void onResult(String result);
}
