package app.model2;

import app.values.ValueMap;

/**
 * An index of the index list: its code and names per language.
 */
public class IndexInfo {

    public String code = "";

    public final ValueMap label = new ValueMap();

    public IndexInfo(String code) {
        this.code = code != null ? code : "";
    }
}
