// Small working replacement for Android-skin-support's SD-card loader (skin.support.load): a skin
// loading strategy that finds a skin file by name at the path its subclass gives, under the type id
// its subclass gives.
package skin.support.load;

import android.content.Context;

/**
 * The real loader also implements the skin manager's loading strategy and loads the skin's
 * resources from the file at getSkinPath. This stub declares only the two methods, so it loads
 * nothing.
 */
public abstract class SkinSDCardLoader {

    /** Where the skin file of this name lies. */
    protected abstract String getSkinPath(Context context, String skinName);

    /** The id this loading strategy is registered under. */
    public abstract int getType();
}
