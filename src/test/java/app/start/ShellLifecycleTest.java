package app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.lang.Language;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.text.UiUtil;

/** A showing screen follows a language switch (it listens while it shows): the TC profile. */
@RunWith(RobolectricTestRunner.class)
public class ShellLifecycleTest {

    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void profileShowingFollowsALanguageSwitch() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        Activity tc = run.launch("TC", 20000);
        AppRun.idle(3000);
        tc.findViewById(ViewIds.btn_Account).performClick();
        AppRun.idle(3000);
        assertTrue(AppRun.shown(tc).toString(), AppRun.texts(tc).contains("Profile"));
        // what a pick on the language page does
        UiUtil.setLanguage(Language.TraditionalChinese, false);
        AppConfig.getInstance().refresh();
        AppRun.idle(2000);
        assertTrue(AppRun.shown(tc).toString(), AppRun.texts(tc).contains("個人資料"));
    }
}
