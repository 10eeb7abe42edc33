/*
 * A view holding a 10 px blue stroke paint, an oval centred in the view and a rotation angle that
 * advances over time. onSizeChanged rebuilds the oval for each new size, and onDraw advances the
 * angle in fixed steps and requests the next frame on every pass.
 */
package com.valrevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CustomSpinner extends View {

    private Paint paint;
    private RectF oval;
    private float radius;

    private float angle = 0;
    private static final float ANGLE_INCREMENT = 10; // 每次动画增加的角度
    private static final long ANIMATION_DURATION = 100; // 动画持续时间（毫秒）
    private long lastUpdateTime;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.BLUE);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The radius is a quarter of the shorter side, so the oval spans half of it: a 200×100
        // view gives radius 25 and an oval from (75, 25) to (125, 75).
        radius = Math.min(w, h) / 4f;
        oval = new RectF(w / 2f - radius, h / 2f - radius, w / 2f + radius, h / 2f + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long currentTime = System.currentTimeMillis();
        // Steps the angle by 10 degrees at most once every 100 ms, redrawing every frame.
        // lastUpdateTime starts at 0, so the first draw always steps.
        if (currentTime - lastUpdateTime > ANIMATION_DURATION) {
            angle += ANGLE_INCREMENT;
            // Wrapping keeps the angle within [0, 360), so 350 + 10 becomes 0.
            angle %= 360;
            lastUpdateTime = currentTime;
        }
        invalidate(); // 使View重绘

        canvas.save();
    }
}
