/*
 * Combines the no-op registration of BaseGlideModule with a no-op applyOptions, leaving subclasses
 * to override only the hooks they need.
 */
package app.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;

public abstract class OptionsGlideModule extends BaseGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder glideBuilder) {}
}
