package ric;



/**
 * How a RIC (news symbol) is shown: its code, kind and colour.
 */
public class RicMapping {

    public String code = "";
    public String color = "";
    public int type = Integer.MIN_VALUE;

    /** The mapping's kind and the RIC (or code) it maps. */
    public RicMapping(int type, String code) {
        this.type = type;
        this.code = code != null ? code : "";
    }
}
