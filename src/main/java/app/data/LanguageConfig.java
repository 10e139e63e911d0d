package app.data;

import java.util.ArrayList;

import app.lang.Language;
import app.login.WorkspaceFragment;

/** The languages the app offers for the current market setup. */
public final class LanguageConfig {

    private LanguageConfig() {
    }

    /**
     * The languages in the order the settings list shows them: English and Vietnamese for the
     * Vietnam setup (WorkspaceFragment.sIsLoading), else English and the two Chinese scripts.
     */
    public static ArrayList<Language> getSupportedLanguages() {
        ArrayList<Language> list = new ArrayList<>();
        list.add(Language.English);
        if (WorkspaceFragment.sIsLoading) {
            list.add(Language.Vietnam);
        } else {
            list.add(Language.TraditionalChinese);
            list.add(Language.SimplifiedChinese);
        }
        return list;
    }
}
