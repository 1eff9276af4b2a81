/*
 * A Picasso transformation that redraws a bitmap as a rounded rectangle on a new ARGB_8888 bitmap
 * of the same size, painting it with the source through a clamped shader.
 */
package org.zallatec.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import it.sephiroth.android.library.picasso.Transformation;

public final class RoundedTransformation implements Transformation {

    /**
     * The only constructor always sets this to 0, so the rectangle covers the whole bitmap.
     */
    private final int inset;

    private final int radius;

    /** Creates a new instance that rounds the corners by {@code radius}, without inset. */
    public RoundedTransformation(int radius) {
        this.radius = radius;
        this.inset = 0;
    }

    @Override
    public final Bitmap transform(Bitmap source) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // With inset 0, a 100x80 source gives the rectangle (0,0)-(100,80). Pixels outside the
        // rounded corners stay transparent in the output.
        RectF rect = new RectF(inset, inset, source.getWidth() - inset, source.getHeight() - inset);
        canvas.drawRoundRect(rect, radius, radius, paint);

        // A Picasso transformation that returns a new bitmap must recycle its source. Output is
        // always newly created here, so the source is recycled.
        if (source != output) {
            source.recycle();
        }

        return output;
    }

    /**
     * The cache key names the radius and inset, so each radius is cached apart.
     */
    @Override
    public final String key() {
        return "rounded(radius=" + radius + ", inset=" + inset + ")";
    }
}
