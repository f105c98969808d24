/*
 * Immutable pair of update type and asset-pack-deletion flag with value semantics, so two options
 * built from the same pair compare equal, hash alike and print alike.
 */
package app.update;

import com.google.android.play.core.appupdate.AppUpdateOptions;

/**
 * Value implementation of {@link AppUpdateOptions}.
 */
public final class AppUpdateOptionsValue extends AppUpdateOptions {
    public final boolean allowAssetPackDeletion;
    public final int updateType;

    @Override
    public boolean allowAssetPackDeletion() {
        return this.allowAssetPackDeletion;
    }

    @Override
    public int appUpdateType() {
        return this.updateType;
    }

    public AppUpdateOptionsValue(int updateType, boolean allowAssetPackDeletion) {
        this.updateType = updateType;
        this.allowAssetPackDeletion = allowAssetPackDeletion;
    }

    @Override
    public final int hashCode() {
        // Mixes both fields: the type is XORed with the odd constant 1000003 and multiplied by it,
        // then XORed with 1231 for true or 1237 for false, the constants Boolean.hashCode uses.
        // For type 1, 1 ^ 1000003 is 1000002 before the multiply.
        return ((this.updateType ^ 1000003) * 1000003) ^ (this.allowAssetPackDeletion ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        int i = this.updateType;
        boolean z = this.allowAssetPackDeletion;
        StringBuilder sb = new StringBuilder(String.valueOf("AppUpdateOptions").length() + 18 + " allowAssetPackDeletion=".length());
        sb.append("AppUpdateOptions");
        sb.append("{appUpdateType=");
        sb.append(i);
        sb.append(", allowAssetPackDeletion=");
        sb.append(z);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any AppUpdateOptions, not only this class, and compares through the accessors,
        // so another implementation with the same type and flag counts as equal.
        if (obj instanceof AppUpdateOptions) {
            AppUpdateOptions appUpdateOptions = (AppUpdateOptions) obj;
            if (this.updateType == appUpdateOptions.appUpdateType() && this.allowAssetPackDeletion == appUpdateOptions.allowAssetPackDeletion()) {
                return true;
            }
        }
        return false;
    }

}
