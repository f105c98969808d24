/*
 * Maps one animation segment's frame range onto the composition's 0 to 1 progress scale.
 * getStartProgress and getEndProgress compute their values on first use from the composition's
 * start frame and duration. containsProgress tests a progress value against both. Without a
 * composition the segment spans the whole range. isStatic reports whether no interpolator is set.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

/**
 * A single keyframe of an animation: the start and end values, the start and end frames and the
 * interpolators used between them.
 *
 * @param <T> The animation value type
 */
public class Keyframe<T> {
    public final LottieComposition composition;
    public final float startFrame;
    @Nullable
    public final T startValue;
    public T endValue;
    @Nullable
    public final Interpolator interpolator;
    @Nullable
    public final Interpolator xInterpolator;
    @Nullable
    public final Interpolator yInterpolator;
    @Nullable
    public Float endFrame;
    // Cached values; the initial numbers mark them as not yet set.
    public float startFrameOverride = -3.9876458E06F;
    public float endFrameOverride = -3.9876458E06F;
    public int startFrameIntCache = 784923401;
    public int endFrameIntCache = 784923401;
    /**
     * These caches are filled on first use and never reset, so changing endFrame after
     * getEndProgress has run does not move the segment.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    @Nullable
    public PointF pathStartPoint = null;
    @Nullable
    public PointF pathEndPoint = null;

    /**
     * Stores the given endFrame; a null endFrame makes getEndProgress yield 1 for
     * keyframes built this way.
     */
    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue, Interpolator xInterpolator,
                    Interpolator yInterpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        // This form sets only the per-axis interpolators, so isStatic turns false as soon as
        // either of them is non-null.
        interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Keyframes can either have single values or dimensions separated into x and y
     *
     */
    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue, @Nullable Interpolator interpolator,
                    float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue, @Nullable Interpolator interpolator,
                    @Nullable Interpolator xInterpolator, @Nullable Interpolator yInterpolator, float startFrame,
                    @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Builds a constant keyframe with equal start and end values, no composition and no
     * interpolators. It is static and covers progress 0 up to 1, and its frame fields are never
     * read for progress.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public boolean containsProgress(float progress) {
        // The range is half-open: with start 0.25 and end 0.5, the value 0.25 is inside and 0.5 is
        // not.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    public float getEndProgress() {
        // With no composition the end is 1, and getStartProgress gives 0, so the keyframe covers
        // the whole animation.
        if (composition == null) {
            return 1f;
        }
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                endProgress = 1f;
            } else {
                float startProgress = getStartProgress();
                // The end is the start plus the frame span over the duration. For example, a
                // composition starting at 0 with 100 frames, startFrame 25 and endFrame 50 gives
                // 0.25 + 0.25 = 0.5.
                float endValueProgress = (endFrame - startFrame) / composition.getDurationFrames();
                endProgress = startProgress + endValueProgress;
            }
        }
        return endProgress;
    }

    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (startProgress == Float.MIN_VALUE) {
            // The start is measured from the composition's own start frame: a composition starting
            // at 10 with 100 frames puts startFrame 35 at 0.25.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public boolean isStatic() {
        return interpolator == null && xInterpolator == null && yInterpolator == null;
    }

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue + ", endValue=" + endValue + ", startFrame=" + startFrame + ", endFrame=" + endFrame + ", interpolator=" + interpolator + '}';
    }
}
