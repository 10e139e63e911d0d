package app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Market data on the MX shell: a ranking row opens its quote with the stand-in's depth, trade log and fundamentals; Info tabs; Options after the derivatives login. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MarketJobsMxTest {

    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void mxQuoteShowsDepthAndTheDaysTradeLog() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        Activity mx = run.launch("MX", 20000);
        AppRun.idle(3000);
        AppRun.tap(mx, "Equity Info", 4000);
        AppRun.tap(mx, "MEITUAN", 4000);
        List<String> quote = AppRun.texts(mx);
        assertTrue(quote.toString(), quote.contains("116.600") && quote.contains("117.200"));
        AppRun.tap(mx, "Trade Log", 4000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("0 / 22"));
        // Fundamentals: the tab's web page for the code, served from the stand-in's data.
        AppRun.tap(mx, "Fundamentals", 4000);
        String url = null;
        for (int i = 0; i < 50 && (url = web(mx.getWindow().getDecorView())) == null; i++)
            AppRun.idle(200);
        assertTrue(url, new String(new java.net.URL(url).openStream().readAllBytes()).contains("Previous close\t118.500"));
        // Info's tabs: the page shown asks for its data (index box, US ranking names, grey market list and detail).
        AppRun.tap(mx, "Equity Info", 4000);
        assertTrue(AppRun.texts(mx).toString(), shows(mx, "19,936.57"));
        AppRun.tap(mx, "Equity US", 3000);
        assertTrue(AppRun.texts(mx).toString(), shows(mx, "NVIDIA"));
        AppRun.tap(mx, "Grey Market", 3000);
        assertTrue(AppRun.texts(mx).toString(), shows(mx, "NEW LISTING CO"));
        AppRun.tap(mx, "NEW LISTING CO", 3000);
        assertTrue(AppRun.texts(mx).toString(), shows(mx, "3.410"));
        // Options after the derivatives login: the index options products, and a product's chain.
        AppRun.tap(mx, "Futures", 4000);
        AppRun.tap(mx, "Subscribe", 4000);
        List<android.widget.EditText> f = AppRun.edits(mx.getWindow().getDecorView());
        f.get(0).setText("demo");
        f.get(1).setText("demo123");
        AppRun.tap(mx, "Login", 6000);
        AppRun.tap(mx, "Options", 4000);
        assertTrue(AppRun.texts(mx).toString(), shows(mx, "HANG SENG INDEX"));
        AppRun.tap(mx, "HANG SENG INDEX", 4000);
        assertTrue(AppRun.texts(mx).toString(), shows(mx, "19,800"));
    }

    /** The address the shown web page loaded, or null. */
    static String web(android.view.View v) {
        if (v instanceof android.webkit.WebView && v.isShown())
            return org.robolectric.Shadows.shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                String u = web(((android.view.ViewGroup) v).getChildAt(i));
                if (u != null)
                    return u;
            }
        return null;
    }

    /** Whether the text shows within 10 s. */
    static boolean shows(Activity a, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !AppRun.texts(a).contains(text); i++)
            AppRun.idle(200);
        return AppRun.texts(a).contains(text);
    }

}
