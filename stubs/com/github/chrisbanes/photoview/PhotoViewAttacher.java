// Stand-in for PhotoView's PhotoViewAttacher (not served): pinch zoom of an ImageView between 1x and 3x,
// by scaling the view around the pinch's focus.
package com.github.chrisbanes.photoview;

import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Zooms by scaling the whole ImageView with setScaleX/Y around the pinch focus, clamped to 1x–3x;
 * PhotoView's own attacher zooms the drawable through the image matrix and also pans, double-taps
 * and flings, none of which happens here.
 */
public class PhotoViewAttacher extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private float scale = 1f;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        ScaleGestureDetector detector = new ScaleGestureDetector(imageView.getContext(), this);
        imageView.setOnTouchListener((view, event) -> detector.onTouchEvent(event));
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
        imageView.setPivotX(detector.getFocusX());
        imageView.setPivotY(detector.getFocusY());
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
        return true;
    }

    public float getScale() {
        return scale;
    }

    public ImageView.ScaleType getScaleType() {
        return imageView.getScaleType();
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        imageView.setScaleType(scaleType);
    }
}
