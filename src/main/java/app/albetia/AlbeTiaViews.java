package app.albetia;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of a screen or row, set by findViewById. */
public final class AlbeTiaViews {
    public View loginForm;
    /** The account input of the login form. */
    public View accountField;
    /** The two child frames and the placeholders shown in their place until the children load. */
    public View leftContainer;
    public View leftPlaceholder;
    public View rightContainer;
    public View rightPlaceholder;
    public View loginSuccess;
    public View loginFooter;
    public View successFooter;
    public View header;
    public View footer;
    public TextView lblBroker;
    public TextView btnBrokerList;
    public CustButton btnDisclaimer;
    public CustButton btnContact;
    public CustButton btnRegToken;
    public View viewRoot;
    public View frameLeft;
    public View frameRight;
    public View panelLeft;
    public ViewGroup containerTopLeft;
    public ViewGroup containerTopRight;
    public ViewGroup containerBottomLeft;
    public ViewGroup containerBottomRight;
    public ViewGroup containerBottom;
    public View viewBottom;
    public View viewSepToken;
    public TextView lblModifiedTimeCap;
    public TextView lblModifiedTimeVal;
    public CustImageButton btnBrokerListArrow;
    public CustImageButton btnSettings;
    public CustImageButton btnRefresh;

    public AlbeTiaViews() {
    }

    public AlbeTiaViews(Object marker) {
    }
}
