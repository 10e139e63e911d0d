/*
 * Single-method callback that receives a page View and a float value.
 */
package app.ui.pager;

import android.view.View;

public interface PageTransformer {
    void transformPage(View v, float value);
}
