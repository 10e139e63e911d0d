package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;

import app.data2.ScreenId;
import app.order.OrderRecord;
import app.res.ViewIds;

/** The TC shell's profile rows and web pages, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private AppRun run;
    private RootTCViewCtrl shell;

    @Before
    public void start() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        shell = (RootTCViewCtrl) run.launch("TC", 20000);
        AppRun.idle(2000);
    }

    @After
    public void stop() {
        run.stop();
    }

    private void open(ScreenId id) throws Exception {
        shell.navigate(id, new OrderRecord());
        AppRun.idle(2500);
    }

    @Test
    public void upDownColourRowShowsTheNewColours() throws Exception {
        open(ScreenId.UserProfile);
        assertTrue(AppRun.texts(shell).contains("Up green / down red"));
        AppRun.tap(shell, "Up / Down Colour", 1500);
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Up red / down green"));
    }

    @Test
    public void systemInfoShowsAPhone() throws Exception {
        open(ScreenId.UserProfile);
        UITableView table = shell.findViewById(ViewIds.viewTable);
        for (int p = 0; AppRun.byText(shell, "System Info") == null && p < table.entries.size(); p++) {
            table.scrollToPosition(p);
            AppRun.idle(300);
        }
        AppRun.tap(shell, "System Info", 2000);
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Handset"));
    }

    @Test
    public void openAccountAndFiniPagesComeFromTheStandIn() throws Exception {
        for (String page : new String[] {"openaccount", "fini"}) {
            open(page.equals("fini") ? ScreenId.FINI : ScreenId.OpenAccount);
            String url = Shadows.shadowOf((WebView) shell.findViewById(ViewIds.webView)).getLastLoadedUrl();
            assertEquals("http://127.0.0.1:" + run.server.httpPort() + "/" + page, url);
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        }
    }
}
