/*
 * Image view that shows the image of one AdItem and reloads it when that item reports a change.
 * setDataContext detaches from the previous item and subscribes to the new one for the ImageUrl
 * field. It then replays every subscribed field through applyUpdate. Item callbacks arrive through
 * onDataChanged, which passes only those from the current item to applyUpdate. applyUpdate builds
 * the local path and URL list, then loads and refreshes the image.
 */
package app.ui6;

import android.app.Activity;
import android.content.Context;

import android.support.v4.media.f_2;

import app.data2.QuoteField;
import app.ads.AdItem;
import app.res.AppContext;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

import com.taltelin.mobilecore.customctrl.CustImageView;

import java.util.ArrayList;
import java.util.Locale;

public final class ConfigImageView extends CustImageView implements DataListener {
    public static final TradeSessionState settings = TradeSessionState.getInstance();
    /**
     * Fields this view subscribes to. Access is synchronized on the list because setDataContext
     * iterates it while resetDataTypes rebuilds it.
     */
    public final ArrayList dataTypes = new ArrayList();
    public final AppConfig session = AppConfig.getInstance();
    public AdItem dataSource = null;

    public ConfigImageView(Context context) {
        super(context);
        resetDataTypes();
    }

    /**
     * Acts only for a non-None field whose ordinal is 817 and a non-null item. The id comes from
     * item, but the path and URLs come from dataSource. An id of 0 keeps the imageId already set.
     */
    public final void applyUpdate(QuoteField dataType, AdItem item) {
        if (!dataType.equals(QuoteField.None) && item != null && dataType.ordinal() == 817) {
            Activity activity = AppContext.currentActivity;
            int imageId = item.id;
            String imageLocalPath = getImageLocalPath();
            ArrayList imageUrls = getImageUrls();
            this.activity = activity;
            if (imageId != 0) {
                this.imageId = imageId;
            }
            loadImage(imageLocalPath, imageUrls);
            refresh(true, true);
        }
    }

    private String getImageLocalPath() {
        // The first two %s join dataPath and Config with no separator between them; configName and
        // the id follow, each after a slash. For example, dataPath /d/, configName A and id 7 give
        // /d/Config/A/7.
        return String.format(Locale.US, "%s%s/%s/%s", this.session.dataPath, "Config", settings.configName, Integer.valueOf(this.dataSource.id));
    }

    private ArrayList getImageUrls() {
        ArrayList list = new ArrayList();
        // The list holds zero or one URL: dataSource's imageUrl, which is skipped when
        // f_2.isNullOrEmpty returns true.
        String url = this.dataSource.imageUrl;
        if (!f_2.isNullOrEmpty(url)) {
            list.add(url);
        }
        return list;
    }

    public final void resetDataTypes() {
        synchronized (this.dataTypes) {
            // Afterwards the list holds exactly ImageUrl.
            if (this.dataTypes.size() > 0) {
                this.dataTypes.clear();
            }
            this.dataTypes.add(QuoteField.ImageUrl);
        }
    }

    public void setDataContext(AdItem item) {
        DataSource previous = this.dataSource;
        // Unsubscribing first stops the old item from calling back. A null item only detaches.
        if (previous != null) {
            previous.removeListener(this);
            this.dataSource = null;
        }
        if (item != null) {
            this.dataSource = item;
            resetDataTypes();
            this.dataSource.addListener(this, this.dataTypes);
        }
        AdItem current = this.dataSource;
        if (current == null) {
            // With no item, an AdItem built from null is passed to applyUpdate so that each field
            // is still replayed.
            current = new AdItem(null);
        }
        synchronized (this.dataTypes) {
            for (QuoteField dataType : (ArrayList<QuoteField>) this.dataTypes) {
                applyUpdate(dataType, current);
            }
        }
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField dataType) {
        if (source instanceof AdItem) {
            AdItem ad = (AdItem) source;
            // This identity check drops callbacks from an item that has since been replaced.
            if (ad == this.dataSource) {
                applyUpdate(dataType, ad);
            }
        }
    }
}
