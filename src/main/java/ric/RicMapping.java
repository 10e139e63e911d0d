package ric;



/**
 * How a RIC (news symbol) is shown: its code, kind and colour.
 */
public class RicMapping {

    public String code = "";
    public String color = "";
    public int type = Integer.MIN_VALUE;

    public app.data2.RicType ricType = app.data2.RicType.None;

    /** A mapping of the given RIC type; equal to any mapping of the same type. */
    public RicMapping(app.data2.RicType ricType, String code) {
        this(Integer.MIN_VALUE, code);
        this.ricType = ricType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RicMapping && ((RicMapping) other).ricType.equals(this.ricType)
                && ((RicMapping) other).type == this.type;
    }

    @Override
    public int hashCode() {
        return this.ricType.hashCode();
    }

    /** The mapping's kind and the RIC (or code) it maps. */
    public RicMapping(int type, String code) {
        this.type = type;
        this.code = code != null ? code : "";
    }
}
