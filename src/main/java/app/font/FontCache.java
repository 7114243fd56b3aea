package app.font;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import app.error.AppException;

import java.util.Hashtable;

/**
 * Caches typefaces loaded from the assets.
 */
public class FontCache {

	public static Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	/**
	 * Returns the cached typeface, loading it from the assets on first use.
	 *
	 * @throws AppException if the typeface cannot be loaded
	 */
	public static Typeface loadTypeface(String name, Context context) throws AppException {
		// The cache is keyed by asset path, so each typeface is read from the assets at most once
		// per successful load.
		Typeface t = cache.get(name);
		if (t == null) {
			// Any load failure is rethrown with only its message, and nothing is cached, so the
			// next call tries again.
			try {
				AssetManager assetManager = context.getAssets();
				t = Typeface.createFromAsset(assetManager, name);
			} catch (Exception  e) {
				throw  new AppException(e.getMessage());
			}
			cache.put(name, t);
		}
		return t;

	}
}
