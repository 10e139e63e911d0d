/*
 * Receives scroll movement with a horizontal delta, and a stop notice, from a horizontal scroll
 * view.
 */
package app.ui6;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public interface ScrollListener
{

    void onScrolled(CustHorizontalScrollView horizontal, int dx);

    void onScrollStopped(CustHorizontalScrollView horizontal);
}
