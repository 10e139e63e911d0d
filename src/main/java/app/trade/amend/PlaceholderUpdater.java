/*
 * Gives a CustEditText its enabled or required look: enabled picks the background resource, the
 * highlight resource is always set, and a disabled field shows the LBL_REQUIRED label in a fixed
 * colour instead of hint in the theme gray. Mode 0 does nothing when input is null; any other mode
 * calls input directly.
 */
package app.trade.amend;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.login.WorkspaceFragment;

import app.res.ColorIds;
import app.res.StringIds;

import app.text.UiUtil;

public final class PlaceholderUpdater implements Runnable {
   public final int mode;
   public final WorkspaceFragment owner;
   public final CustEditText input;
   public final boolean enabled;
   public final int enabledBackground;
   public final int disabledBackground;
   public final int highlightBackground;
   public final String hint;

   public PlaceholderUpdater(WorkspaceFragment owner, CustEditText input, boolean enabled, int enabledBackground, int disabledBackground, int highlightBackground, String hint, int mode) {
      this.mode = mode;
      this.owner = owner;
      this.input = input;
      this.enabled = enabled;
      this.enabledBackground = enabledBackground;
      this.disabledBackground = disabledBackground;
      this.highlightBackground = highlightBackground;
      this.hint = hint;
   }

   @Override
   public final void run() {
      int mode = this.mode;
      String hint = this.hint;
      int highlightBackground = this.highlightBackground;
      int enabledBackground = this.enabledBackground;
      int disabledBackground = this.disabledBackground;
      boolean enabled = this.enabled;
      CustEditText input = this.input;
      // Nonzero modes require a non-null input; only mode 0 treats null as nothing to do.
      if (mode != 0) {
         input.setBackgroundResource(!enabled ? disabledBackground : enabledBackground);
         input.setBackgroundHighlightResource(highlightBackground);
         // hint appears only while enabled; a disabled field always shows the required label,
         // whatever hint holds.
         input.setPlaceHolder(!enabled ? UiUtil.getString(StringIds.LBL_REQUIRED) : hint);
         // The disabled colour is parsed from a literal on each run, so it does not follow the
         // theme colours that UiUtil supplies.
         input.setPlaceHolderColor(enabled ? UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000"));
      } else if (input != null) {
         input.setBackgroundResource(!enabled ? disabledBackground : enabledBackground);
         input.setBackgroundHighlightResource(highlightBackground);
         input.setPlaceHolder(!enabled ? UiUtil.getString(StringIds.LBL_REQUIRED) : hint);
         input.setPlaceHolderColor(enabled ? UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000"));
      }

   }
}
