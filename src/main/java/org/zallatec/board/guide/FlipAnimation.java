package org.zallatec.board.guide;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view about its vertical axis through (centerX, centerY), from one angle to another in
 * degrees: the tutorial flips its first tip away (0 to 90) and back in (270 to 360).
 */
final class FlipAnimation extends Animation {
    private final int fromDegrees;
    private final int toDegrees;
    private final int centerX;
    private final int centerY;
    private final Camera camera = new Camera();

    FlipAnimation(int fromDegrees, int toDegrees, int centerX, int centerY) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
        camera.getMatrix(matrix);
        camera.restore();
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
