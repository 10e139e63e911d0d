package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data2.ConnectionState;
import app.data2.ScreenId;
import app.settings2.TradeSessionState;
import app.ui.main.MainActivity;

/** Fingerprint login from the MX shell: the profile turns it on, the login screen's row uses it. */
@RunWith(RobolectricTestRunner.class)
public class BiometricLoginTest {

    private AppRun run;

    @After
    public void stop() {
        androidx.biometric.c0_2.setDeviceStatus(androidx.biometric.c0_2.BIOMETRIC_ERROR_NO_HARDWARE);
        run.stop();
    }

    @Test
    public void biometricRowSaysWhenThereIsNoHardwareAndLogsInByFingerprint() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        androidx.biometric.c0_2.setDeviceStatus(androidx.biometric.c0_2.BIOMETRIC_SUCCESS); // this device has a fingerprint
        run = AppRun.withServer();
        Activity shell = run.launch("MX", 20000);
        AppRun.idle(2000);
        ((MainActivity) shell).navigate(ScreenId.EquityTrade, null);
        AppRun.idle(2000);
        List<EditText> f = AppRun.edits(shell.getWindow().getDecorView());
        f.get(0).setText("demo");
        f.get(1).setText("demo123");
        AppRun.tap(shell, "Login", 5000);
        TradeSessionState s = TradeSessionState.getInstance();
        ((MainActivity) shell).navigate(ScreenId.UserProfile, null);
        AppRun.idle(2000);
        app.profile.UserProfileScreen profile = null;
        for (Object o : ((androidx.fragment.app.FragmentActivity) shell).s().J())
            if (o instanceof app.profile.UserProfileScreen)
                profile = (app.profile.UserProfileScreen) o;
        // the profile's Biometric row, as its tap does
        profile.onRowSelected(null, 1, profile.rowTypes.indexOf(app.data2.ColorAware.Biometric));
        s.setTradeConnStatus(ConnectionState.Disconnected); // the session ends, as after a logout
        ((MainActivity) shell).navigate(ScreenId.EquityTrade, null);
        AppRun.idle(2000);
        androidx.biometric.c0_2.setDeviceStatus(androidx.biometric.c0_2.BIOMETRIC_ERROR_NO_HARDWARE);
        AppRun.tap(shell, "Biometric", 2000);
        assertTrue(app.alert.AlertHelper.lastMessage, app.alert.AlertHelper.lastMessage.contains("No biometric hardware"));
        androidx.biometric.c0_2.setDeviceStatus(androidx.biometric.c0_2.BIOMETRIC_SUCCESS);
        AppRun.tap(shell, "Biometric", 5000);
        assertEquals(ConnectionState.Connected, s.tradeConnStatus);
    }
}
