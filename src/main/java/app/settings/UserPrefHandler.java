/*
 * Reads one user's saved preferences from XML into a LoginInfo named by the constructor argument.
 * Opening UserPref creates that record only when the name is non-empty, setValue fills it while it
 * exists, and closing UserPref sets matched only when a record was created.
 */
package app.settings;

import java.util.HashMap;

import app.data2.ColorTheme;
import app.lang.Language;
import app.account.LoginInfo;
import app.util.ByteUtils;
import app.util.XmlHandler;

public final class UserPrefHandler extends XmlHandler
{
  public LoginInfo userPref = null;
  public String userPrefName = null;

  ///////////////////////////////////////////////////////////////////////////////

  public UserPrefHandler(String name)
  {
    userPrefName = name;
  }

  @Override
  public final void setValue(String tag, String value)
  {
    // Null or empty values are skipped, so those fields keep whatever LoginInfo starts them with.
    if (userPref != null && !android.support.v4.media.f_2.isNullOrEmpty(value))
    {
      switch (tag)
      {
        case "FuturesToken":
          userPref.futuresToken = value;
          break;

        case "FuturesTokenDeviceID":
          userPref.futuresTokenDeviceId = value;
          break;

        case "FuturesTokenCreateTime":
          userPref.futuresTokenCreateTime = ByteUtils.parseInt(0, value, false);
          break;

        case "StockOptsToken":
          userPref.stockOptsToken = value;
          break;

        case "StockOptsTokenDeviceID":
          userPref.stockOptsTokenDeviceId = value;
          break;

        case "StockOptsTokenCreateTime":
          userPref.stockOptsTokenCreateTime = ByteUtils.parseInt(0, value, false);
          break;

        case "RememberLoginID":
          // Flags are true only for the exact text "1"; "true" or "0" both give false.
          userPref.rememberLoginId = value.equals("1");
          break;

        case "RememberPassword":
          userPref.rememberPassword = value.equals("1");
          break;

        case "Theme":
          // null is passed as the fallback, so a theme or language name that does not parse can
          // leave the field null.
          userPref.theme = ByteUtils.parseEnum(ColorTheme.class, value, null);
          break;

        case "Language":
          userPref.language = ByteUtils.parseEnum(Language.class, value, null);
          break;

        case "ShowDataUsage":
          userPref.showDataUsage = value.equals("1");
          break;

        case "ShowAgreement":
          userPref.showAgreement = value.equals("1");
          break;

        case "DelayUsed":
          // Integer.MIN_VALUE is the fallback here, so a value that does not parse stays apart
          // from a stored 0.
          userPref.delayUsed = ByteUtils.parseInt(Integer.MIN_VALUE, value, false);
          break;

        case "OrderType":
          userPref.orderType = value;
          break;

        case "Token":
          userPref.token = value;
          break;
      }
    }
  }

  @Override
  public final void startElement(String tag, HashMap<String, String> attrMap)
  {
    switch (tag)
    {
      case "UserPref":
      {
        if (!android.support.v4.media.f_2.isNullOrEmpty(userPrefName))
        {
          // A second UserPref element would start a new record and drop what was read before.
          userPref = new LoginInfo(userPrefName);
        }
        break;
      }
    }
  }

  @Override
  public final void endElement(String tag)
  {
    switch (tag)
    {
      case "UserPref":
      {
        matched = (userPref != null);
        break;
      }
    }
  }
}
