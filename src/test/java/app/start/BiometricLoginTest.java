/*
 * Drives a fingerprint login through the running MX app: with the device reported as having a
 * fingerprint, the logged-in profile's Biometric row is switched to On, then the app is stopped
 * and started again. On the fresh start the equity login page's Biometric row is tapped three
 * times: with no hardware it shows an alert, with an unrecognised finger the trade session stays
 * Disconnected, and with a recognised one the home card shows C1001 HKD and the session is
 * Connected. The device status and the recognise flag are static settings on BiometricManager, so
 * the test resets both when it ends.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import androidx.biometric.BiometricManager;
import app.data2.ConnectionState;
import app.settings2.TradeSessionState;

/** Fingerprint login from the MX shell: the profile turns it on, after a restart the login screen's row uses it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class BiometricLoginTest {

    private AppRun run;

    @After
    public void stop() {
        // These are static settings, so they are put back to no hardware and a recognising finger
        // after each run; otherwise they would carry into the next test.
        BiometricManager.setDeviceStatus(BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE);
        BiometricManager.setRecognizes(true);
        run.stop();
    }

    @Test
    public void biometricTurnedOnLogsInByFingerprintAfterARestart() throws Exception {
        BiometricManager.setDeviceStatus(BiometricManager.BIOMETRIC_SUCCESS); // this device has a fingerprint
        run = AppRun.start("MX");
        Activity shell = run.shell;
        AppRun.login(shell, "Account Equity", "demo", "demo123"); // the home's login page of the equity account
        AppRun.tap(shell, "User Profile", 2500);
        AppRun.tap(shell, "Biometric", 2000);
        List<String> texts = AppRun.texts(shell);
        // The row's value is the text that follows its "Biometric" label in the screen's text
        // list, hence the index plus one.
        assertEquals(texts.toString(), "On", texts.get(texts.indexOf("Biometric") + 1));

        // The app starts again (no logout): its sessions are gone.
        run.stop();
        run = AppRun.start("MX");
        shell = run.shell;
        // Taken after the restart, so its connection status is the new run's session state, read
        // again at each later check.
        TradeSessionState s = TradeSessionState.getInstance();
        AppRun.tap(shell, "Account Equity", 3000);
        // Switched to no hardware only after the login page is open, so the page still offers its
        // Biometric row.
        BiometricManager.setDeviceStatus(BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE);
        AppRun.tap(shell, "Biometric", 2000);
        assertTrue(AppRun.shown(shell).toString(), AppRun.alerts(shell, "No biometric hardware"));
        AppRun.tap(shell, "OK", 1000);
        BiometricManager.setDeviceStatus(BiometricManager.BIOMETRIC_SUCCESS);
        BiometricManager.setRecognizes(false); // another finger
        AppRun.tap(shell, "Biometric", 3000);
        // A finger that is not recognised must leave the trade connection untouched.
        assertEquals(ConnectionState.Disconnected, s.tradeConnStatus);
        assertTrue("still the login page: " + AppRun.texts(shell), AppRun.texts(shell).contains("Login") && !AppRun.texts(shell).contains("C1001 HKD"));
        BiometricManager.setRecognizes(true);
        AppRun.tap(shell, "Biometric", 500);
        assertTrue(AppRun.shown(shell).toString(), AppRun.loggedIn(shell, "C1001 HKD"));
        assertEquals(ConnectionState.Connected, s.tradeConnStatus);
    }
}
