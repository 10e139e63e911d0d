package com.taltelin.mobilecore.customctrl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import app.res.ViewUpdateTask;
import app.ui6.BackgroundTask;

/**
 * Image holder that shows a cached file or downloads the image from its URL (trying the fallback
 * URLs in turn), with a loading spinner while it loads and an optional overlay. The result is
 * shown on the UI thread through BackgroundTask kind 0; a failed load shows the default image.
 */
public class CustImageView extends FrameLayout {

    public final ImageView imageView;
    public final ProgressBar loadingView;
    public View overlayView = null;
    public Activity activity = null;
    /** Shown when no image could be had. */
    public int defaultImageRes = 0;
    public int defaultResId = 0;
    public int placeholderResId = 0;
    public int imageId = 0;
    /** Local file the image is cached in. */
    public String localPath = null;
    public String url = "";
    public final ArrayList fallbackUrls = new ArrayList();
    /** 0 idle, 1 loading. */
    public int loadState = 0;

    public CustImageView(Context context) {
        this(context, null);
    }

    public CustImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setIndeterminate(true);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public final void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }

    public final void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public final void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /** Local cache file and the URLs to fetch it from (first is the main one). */
    public final void setImageSource(String path, ArrayList urls) {
        localPath = path;
        setUrls(urls != null && urls.size() > 0 ? (String) urls.get(0) : "", urls);
    }

    public final void setUrls(String mainUrl, ArrayList urls) {
        url = mainUrl == null ? "" : mainUrl;
        fallbackUrls.clear();
        if (urls != null) {
            for (Object u : urls) {
                if (u != null && !u.equals(url)) fallbackUrls.add(u);
            }
        }
    }

    public final void loadImage(String path, ArrayList urls) {
        setImageSource(path, urls);
    }

    /** Loads from the cache file or the URLs; forceDownload skips the cache. */
    public final void loadImage(final boolean forceDownload, final boolean showLoading) {
        if (loadState == 1) return;
        final String path = localPath;
        final ArrayList<String> urls = new ArrayList<String>();
        if (url != null && url.length() > 0) urls.add(url);
        for (Object u : fallbackUrls) urls.add(String.valueOf(u));
        if (!forceDownload && path != null && new File(path).isFile()) {
            Bitmap b = BitmapFactory.decodeFile(path);
            if (b != null) {
                new BackgroundTask(this, b, 0).run();
                return;
            }
        }
        if (urls.isEmpty()) {
            showPlaceholder();
            return;
        }
        loadState = 1;
        if (showLoading) loadingView.setVisibility(View.VISIBLE);
        if (placeholderResId != 0) imageView.setImageResource(placeholderResId);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap b = null;
                for (String u : urls) {
                    b = download(u, path);
                    if (b != null) break;
                }
                BackgroundTask done = new BackgroundTask(CustImageView.this, b, 0);
                if (activity != null) activity.runOnUiThread(done); else post(done);
            }
        }, "CustImageView").start();
    }

    /** Fetches one URL, keeps a copy in the cache file when there is one. */
    public static Bitmap download(String address, String cachePath) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(address).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) return null;
            byte[] data;
            try (InputStream in = c.getInputStream()) {
                data = in.readAllBytes();
            }
            Bitmap b = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (b != null && cachePath != null) {
                File f = new File(cachePath);
                if (f.getParentFile() != null) f.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(f)) {
                    out.write(data);
                }
            }
            return b;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /** Loads what setImageSource named, from the cache when it is there. */
    public final void getImagesFromSrc() {
        if (defaultResId != 0) defaultImageRes = defaultResId;
        loadImage(false, true);
    }

    public final void showPlaceholder() {
        int res = placeholderResId != 0 ? placeholderResId : (defaultImageRes != 0 ? defaultImageRes : defaultResId);
        if (res != 0) imageView.setImageResource(res); else imageView.setImageDrawable(null);
        loadingView.setVisibility(View.GONE);
        loadState = 0;
    }

    /** Reloads the image, or shows the placeholder when there is no URL. */
    public final void refresh() {
        if ((url == null || url.length() == 0) && fallbackUrls.isEmpty() && (localPath == null || !new File(localPath).isFile())) {
            showPlaceholder();
        } else {
            loadImage(false, false);
        }
    }

    public final void refresh(boolean forceDownload, boolean showLoading) {
        loadImage(forceDownload, showLoading);
    }

    /** Shows the overlay view on the UI thread. */
    public final void showOverlay() {
        post(new ViewUpdateTask(1, this));
    }
}
