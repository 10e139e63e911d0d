package clientdata;

import java.util.Date;

import app.ui6.DataSource;
import app.values.ValueMap;

/**
 * Personal details of a client's authorised person, kept in the store under the person's key:
 * name per language, identity document, addresses, phone numbers, gender and birth date.
 * Listeners subscribe to its fields like any data source.
 */
public class ChartSettingViewHolder extends DataSource {
    public final String key;
    public final ValueMap localizedNames = new ValueMap();
    public String customerId = "";
    public String passportId = "";
    public Date issueDate = null;
    public String issuedPlace = "";
    public String addressPart1 = "";
    public String addressPart2 = "";
    public String addressPart3 = "";
    public String addressPart4 = "";
    public String mobileNum = "";
    public String homeNum = "";
    public String faxNum = "";
    /** Gender code as sent: 2 male, 3 female, anything else unknown. */
    public int gender = 0;
    public Date birthDate = null;

    public ChartSettingViewHolder(String key) {
        this.key = key == null ? "" : key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChartSettingViewHolder && ((ChartSettingViewHolder) other).key.equals(this.key);
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }
}
