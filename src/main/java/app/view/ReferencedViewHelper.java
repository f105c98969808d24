/*
 * A ConstraintHelper base that can push its own visibility and elevation onto the views it
 * references. init records whether android:visibility or android:elevation appeared in its XML
 * attributes. Only those recorded properties are propagated when the helper attaches to a
 * ConstraintLayout parent, and changing either property later calls applyLayoutFeatures.
 */
package app.view;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.R;

public abstract class ReferencedViewHelper extends ConstraintHelper {
    public boolean applyElevation = false;
    public boolean applyVisibility = false;

    protected ReferencedViewHelper() {
        super(null);
    }

    @Override
    public void init(AttributeSet attributeSet) {
        super.init(attributeSet);
        // Without an attribute set both flags stay false, so nothing is propagated on attach.
        if (attributeSet != null) {
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.ConstraintLayout_Layout);
            int indexCount = obtainStyledAttributes.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int index = obtainStyledAttributes.getIndex(i);
                if (index == R.styleable.ConstraintLayout_Layout_android_visibility) {
                    this.applyVisibility = true;
                } else if (index == R.styleable.ConstraintLayout_Layout_android_elevation) {
                    this.applyElevation = true;
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        ViewParent parent;
        super.onAttachedToWindow();
        // Propagate this helper's visibility and elevation to the referenced views
        if ((this.applyVisibility || this.applyElevation) && (parent = getParent()) != null && (parent instanceof ConstraintLayout)) {
            ConstraintLayout constraintLayout = (ConstraintLayout) parent;
            int visibility = getVisibility();
            float elevation = getElevation();
            // Referenced ids are the first mCount entries of mIds; ids with no matching child view
            // are skipped.
            for (int i = 0; i < this.mCount; i++) {
                View view = constraintLayout.getViewById(this.mIds[i]);
                if (view != null) {
                    if (this.applyVisibility) {
                        view.setVisibility(visibility);
                    }
                    // Elevation is added to each view's existing translationZ rather than
                    // replacing it, and only when it is positive; for example, a view at 2 with a
                    // helper elevation of 4 ends at 6.
                    if (this.applyElevation && elevation > 0.0f) {
                        view.setTranslationZ(view.getTranslationZ() + elevation);
                    }
                }
            }
        }
    }

    @Override
    public void setElevation(float f) {
        // super runs first, so getElevation() already returns the new value when
        // applyLayoutFeatures() runs.
        super.setElevation(f);
        applyLayoutFeatures();
    }

    @Override
    public void setVisibility(int i) {
        // Same order as setElevation: the new visibility is in place before applyLayoutFeatures
        // runs.
        super.setVisibility(i);
        applyLayoutFeatures();
    }
}
