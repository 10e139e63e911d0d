package app.profile;

import app.settings3.OrderTypeSettingFragment;

/**
 * The default order type page as the profile screen pops it up (its order type row): the
 * settings screen's order type page, with the profile screen as its popup listener.
 */
public class OrderTypeSettingsFragment extends OrderTypeSettingFragment {
}
