// Replacement for jackandphantom's circularimageview (not served here): an ImageView clipped to a
// circle.
package com.jackandphantom.circularimageview;

import android.content.Context;
import android.util.AttributeSet;

public class CircleImage extends RoundedImage {

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float radius(int width, int height) {
        return Math.min(width, height) / 2f;
    }
}
