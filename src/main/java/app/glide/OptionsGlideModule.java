package app.glide;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

/**
 * Leaves builder configuration empty; subclasses override it only as needed.
 */
public abstract class OptionsGlideModule extends BaseGlideModule implements BuilderOptions {
    @Override
    public void configureBuilder(Context context, GlideBuilder glideBuilder) {}
}
