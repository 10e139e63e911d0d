package clientdata;

import java.util.Date;

import app.ui6.DataSource;
import app.values.ValueMap;

/**
 * An authorised person of a client account: who (name per language, document, address, mobile)
 * and what the person may do (authType: 2 withdraw, 3 order, 4 both, 5 stock lending). Links are
 * one per client and person id, so an equal link found in the store is reused.
 */
public class AuthPersonLink extends DataSource {
    public final String clientId;
    public final String personId;
    public final ValueMap localizedNames = new ValueMap();
    public int authType = 0;
    public String passportId = "";
    public Date issueDate = null;
    public String issuedPlace = "";
    public String addressPart1 = "";
    public String addressPart2 = "";
    public String addressPart3 = "";
    public String addressPart4 = "";
    public String mobileNum = "";

    public AuthPersonLink(String clientId, String personId) {
        this.clientId = clientId == null ? "" : clientId;
        this.personId = personId == null ? "" : personId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AuthPersonLink)) {
            return false;
        }
        AuthPersonLink a = (AuthPersonLink) other;
        return a.clientId.equals(this.clientId) && a.personId.equals(this.personId);
    }

    @Override
    public int hashCode() {
        return this.clientId.hashCode() * 31 + this.personId.hashCode();
    }
}
