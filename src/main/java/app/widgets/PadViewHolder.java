/*
 * Holds a pad's image buttons and text buttons. Each field stays null until the pad sets it, and
 * NumPadVisibilityUpdate checks each one before use.
 */
package app.widgets;

import android.widget.Button;
import android.widget.ImageButton;

public final class PadViewHolder 
{
    public ImageButton firstImageButton = null;
    public ImageButton secondImageButton = null;
    public ImageButton thirdImageButton = null;

    public Button firstButton = null;
    public Button secondButton = null;
    public Button thirdButton = null;
    public Button fourthButton = null;
}
