/*
 * Paints soft shadows from one base color at three alpha levels. drawEdge fills a strip with a
 * linear gradient, and drawCorner fills an arc with a radial gradient, each under an optional
 * matrix. setColors must run before any drawing because both methods read the colors it sets,
 * which is why the constructor calls it once fillPaint exists. The gradient color and position
 * arrays are static, so every instance rewrites the same arrays on each draw call.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class ShadowPainter {
    private final Paint clipPaint;
    private final Path cornerPath;
    @NonNull
    private final Paint cornerPaint;
    private int darkColor;
    @NonNull
    private final Paint edgePaint;
    @NonNull
    private final Paint fillPaint;
    private static final int[] linearColors = new int[3];
    private static final float[] linearPositions = new float[]{0.0F, (float)0.5, (float)1};
    private int lightColor;
    private static final int[] radialColors = new int[4];
    // Slots 1 and 2 are overwritten on each corner draw with the gradient start ratio and its
    // midpoint.
    private static final float[] radialPositions = new float[]{0.0F, (float)0, (float)0.5, (float)1};
    private int midColor;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    public ShadowPainter(int color) {
        this.cornerPath = new Path();
        this.clipPaint = new Paint();
        this.fillPaint = new Paint();
        this.setColors(color);
        this.clipPaint.setColor(Color.TRANSPARENT);
        this.cornerPaint = new Paint(Paint.DITHER_FLAG);
        this.cornerPaint.setStyle(Paint.Style.FILL);
        this.edgePaint = new Paint(this.cornerPaint);
    }

    public void drawCorner(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds, int shadowSize, float startAngle, float sweepAngle) {
        boolean negativeSweep;
        if (sweepAngle < 0.0F) {
            negativeSweep = true;
        } else {
            negativeSweep = false;
        }

        Path path = this.cornerPath;
        // A negative sweep keeps bounds as given and runs the gradient outward from light to dark
        // without clipping. A non-negative sweep builds a wedge from the original bounds, grows
        // bounds by shadowSize on every side, and runs the gradient outward from dark to light.
        if (negativeSweep) {
            radialColors[0] = Color.TRANSPARENT;
            radialColors[1] = this.lightColor;
            radialColors[2] = this.midColor;
            radialColors[3] = this.darkColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            float inset = (float)(-shadowSize);
            // This changes the caller's RectF, and it stays changed even if the method returns
            // early below.
            bounds.inset(inset, inset);
            int[] colors = radialColors;
            colors[0] = Color.TRANSPARENT;
            colors[1] = this.darkColor;
            colors[2] = this.midColor;
            colors[3] = this.lightColor;
        }

        float radius = bounds.width() / 2.0F;
        if (radius <= 0.0F) {
            return;
        }

        // Example: an original width of 20 and a shadowSize of 10 give a width of 40, a radius of
        // 20, a start ratio of 0.5 and positions 0, 0.5, 0.75 and 1. The color stays transparent
        // inside the original arc and the shadow fades across the outer 10 pixels.
        float startRatio = 1.0F - (float)shadowSize / radius;
        float[] positions = radialPositions;
        positions[1] = startRatio;
        positions[2] = startRatio + (1.0F - startRatio) / 2.0F;
        RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, positions, Shader.TileMode.CLAMP);
        this.cornerPaint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.scale(1.0F, bounds.height() / bounds.width());
        if (!negativeSweep) {
            // Clipping out the wedge keeps the shadow off the area the original arc covers.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.clipPaint);
        }

        canvas.drawArc(bounds, startAngle, sweepAngle, true, this.cornerPaint);
        canvas.restore();
    }

    public void drawEdge(@NonNull Canvas canvas, @Nullable Matrix matrix, @NonNull RectF bounds, int shadowSize) {
        // Moves the top up by shadowSize while the bottom stays put. For example, top 0 and bottom
        // 10 with a size of 4 become top -4 and bottom 10. The caller's RectF is changed.
        bounds.bottom += (float)shadowSize;
        bounds.offset(0.0F, (float)(-shadowSize));
        int[] colors = linearColors;
        colors[0] = this.lightColor;
        colors[1] = this.midColor;
        colors[2] = this.darkColor;
        // Vertical gradient from light at the top to dark at the bottom, with mid at the halfway
        // point.
        LinearGradient gradient = new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, colors, linearPositions, Shader.TileMode.CLAMP);
        this.edgePaint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, this.edgePaint);
        canvas.restore();
    }

    @NonNull
    public Paint getFillPaint() {
        return this.fillPaint;
    }

    public void setColors(int color) {
        // Keeps the RGB of color and sets alpha to 68, 20 and 0 of 255, so black gives 0x44000000,
        // 0x14000000 and full transparency. The fill paint takes the dark color.
        this.darkColor = ColorUtils.setAlphaComponent(color, 68);
        this.midColor = ColorUtils.setAlphaComponent(color, 20);
        this.lightColor = ColorUtils.setAlphaComponent(color, 0);
        this.fillPaint.setColor(this.darkColor);
    }
}
