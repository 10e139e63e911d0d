package app.bitmapcache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import chart.cache.CacheKey;

import app.cachestore.CacheStore;

import app.drawing.shape.CacheManager;
import app.drawing.shape.SizedBitmap;

/**
 * <div class="ja">
 * Bitmap キャッシュの画像サイズチェックを行うヘルパークラス
 * </div>
 *
 * <div class="en">
 * The helper class to check the image size of the bitmap cache.
 * </div>
 */
public final class BitmapCacheHelper {

    /**
     * <div class="ja">
     * キャッシュが存在すればそのキャッシュを返却し、存在しない場合やオブジェクトがサイズが異なる場合は null を返却する。
     * </div>
     *
     * <div class="en">
     * Return an existing cache, or return null if it does not exist or if the object size is different.
     * In the latter cases the entry for the key is removed from the manager.
     * </div>
     */
    @Nullable
    public static SizedBitmap getCachedBitmap(@NonNull final CacheManager manager,
                                              @NonNull final CacheKey key, final int checkW, final int checkH,
                                              final Class clazz) {
        SizedBitmap sizedBitmap = (SizedBitmap) CacheStore.get(clazz, manager.getCacheId(key));
        // Only an exact width and height match is reused; a larger bitmap is not.
        if (sizedBitmap != null &&
                sizedBitmap.getWidth() == checkW && sizedBitmap.getHeight() == checkH) {
            return sizedBitmap;
        }
        // Runs on a miss and on a size mismatch alike, so a wrong-sized entry is dropped and the
        // caller must build a new bitmap.
        manager.remove(key);
        return null;
    }
}
