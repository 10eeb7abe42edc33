/*
 * A six-slot PIN entry field that draws its own row of boxes instead of the default EditText look.
 * init loads the box and dot drawables, picks the highlighted box from the theme string in the
 * shared "initData" record, and caps input at six characters. onDraw centres six boxes, highlights
 * the one at the current text length and places a dot in each filled box. A Handler flips
 * isCursorVisible every 500 ms while the view is attached and forces a redraw each time; detaching
 * clears the pending callbacks.
 */
package com.valrevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.valrevia.entity.InitData;
import com.valrevia.manager.DataManager;
import com.valrevia.utils.QGSdkUtils;

public class CustomPasswordEditText extends EditText {
    /**
     * Sets both the LengthFilter cap and the number of boxes onDraw lays out, so changing it
     * changes both.
     */
    private static final int MAX_LENGTH = 6;
    private Paint paint;
    private Drawable boxDrawable;
    /**
     * Drawn only for the box whose index equals the text length, which is the next slot to fill.
     */
    private Drawable boxDrawableActive;
    private Drawable dotDrawable;
    private int boxWidth;
    private int boxHeight;
    /**
     * Flipped by the blink runnable; onDraw reads it only together with textLength < MAX_LENGTH.
     */
    private boolean isCursorVisible;
    /**
     * Created in init with the no-argument constructor, so it is bound to the looper of the thread
     * that builds the view, and the blink runnable runs there.
     */
    private Handler handler;
    private Context context;

    public CustomPasswordEditText(Context context) {
        super(context);
        init(context);
    }

    public CustomPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors delegate here, so every instance gets the same drawables, filter and
     * blink handler.
     */
    private void init(Context context) {
        this.context = context;


        boxDrawable = context.getResources().getDrawable(QGSdkUtils.getResId(context,"R.drawable.box_background"));
        boxDrawableActive = context.getResources().getDrawable(QGSdkUtils.getResId(context,"R.drawable.box_background_active_blue"));
        // The theme is read through getAppAuthInfo().getTheme() with no checks, so "initData" must
        // already be stored in DataManager with a theme before this view is built.
        InitData initData = (InitData) DataManager.getInstance().getData("initData");

        // The first matching prefix wins; if none match, boxDrawableActive keeps the blue drawable
        // loaded just above.
        if (initData.getAppAuthInfo().getTheme().startsWith("1CC")) {
            //蓝
            boxDrawableActive = context.getResources().getDrawable(QGSdkUtils.getResId(context,"R.drawable.box_background_active_blue"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("07C")) {
            //绿
            boxDrawableActive = context.getResources().getDrawable(QGSdkUtils.getResId(context,"R.drawable.box_background_active_green"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("404")) {
            //黑
            boxDrawableActive = context.getResources().getDrawable(QGSdkUtils.getResId(context,"R.drawable.box_background_active_black"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("663")) {
            //紫
            boxDrawableActive = context.getResources().getDrawable(QGSdkUtils.getResId(context,"R.drawable.box_background_active_purple"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("FC4")) {
            //红
            boxDrawableActive = context.getResources().getDrawable(QGSdkUtils.getResId(context,"R.drawable.box_background_active_red"));
        } else if (initData.getAppAuthInfo().getTheme().startsWith("FF7")) {
            //橙
            boxDrawableActive = context.getResources().getDrawable(QGSdkUtils.getResId(context,"R.drawable.box_background_active_orange"));
        }

        // Only its intrinsic size is used later to centre it, so the dot is never scaled to the
        // box.
        dotDrawable = ContextCompat.getDrawable(context, QGSdkUtils.getResId(context,"R.drawable.password_dot"));
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // Boxes are a fixed 45dp square; onDraw places them from top 0 with this height whatever
        // the view's own height is.
        boxWidth = QGSdkUtils.dp2px(context,45f);
        boxHeight = QGSdkUtils.dp2px(context,45f);

        isCursorVisible = true;
        handler = new Handler();

        // The self-rescheduling 500 ms toggle of isCursorVisible starts in onAttachedToWindow; the
        // platform cursor is hidden because this view draws its own boxes.
        setCursorVisible(false);

        // With this cap the text never exceeds six characters, so textLength in onDraw stays
        // between 0 and 6.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});

        // Removing the background leaves only the boxes drawn in onDraw.
        setBackground(null);
    }

    /**
     * Each run toggles the flag, invalidates and posts itself again after 500 ms, so the loop runs
     * until removeCallbacksAndMessages(null) clears it.
     */
    private void startCursorBlink() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isCursorVisible = !isCursorVisible;
                invalidate();
                startCursorBlink();
            }
        }, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int left = 0;
        int right = 0;
        int top = 0;
        int bottom = 0;
        int cx;
        int cy;

        int width = getWidth();
        getHeight();
        // Centres the row: a width of 1000 px and 135 px boxes (45dp at 3x density) give (1000 -
        // 810) / 2 = 95; a view narrower than six boxes gives a negative start and the row runs
        // past both edges.
        int startX = (width - (boxWidth * MAX_LENGTH)) / 2;
        int textLength = getText().length();

        for (int i = 0; i < MAX_LENGTH; i++) {
            left = startX + i * boxWidth ;
            right = left + boxWidth;
            top = 0;
            bottom = top + boxHeight;
            // With two digits typed, box 2 is highlighted and boxes 0 and 1 get dots; with all six
            // typed, i never reaches 6, so no box is highlighted.
            if (i == textLength) {
                // Both kinds of box start 1dp left of their slot; the active box also ends 1dp
                // early and keeps its width, while a plain box is 1dp wider and overlaps its left
                // neighbour.
                boxDrawableActive.setBounds(left  -   QGSdkUtils.dp2px(context,1f), top, right -  QGSdkUtils.dp2px(context,1f), bottom);
                boxDrawableActive.draw(canvas);
            } else {
                boxDrawable.setBounds(left-  QGSdkUtils.dp2px(context,1f), top, right, bottom);
                boxDrawable.draw(canvas);
            }

            if (i < textLength) {
                // cx and cy are the dot's top-left corner, chosen so that it sits centred: a 135
                // px box and a 30 px dot give an offset of 52.
                cx = left + (boxWidth - dotDrawable.getIntrinsicWidth()) / 2;
                cy = top + (boxHeight - dotDrawable.getIntrinsicHeight()) / 2;
                dotDrawable.setBounds(cx, cy, cx + dotDrawable.getIntrinsicWidth(), cy + dotDrawable.getIntrinsicHeight());
                dotDrawable.draw(canvas);
            }

        }

        if (isCursorVisible && textLength < MAX_LENGTH) {
            cx = left + boxWidth / 2;
            cy = top + (bottom - top) / 2;
            paint.setColor(Color.BLACK);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first ensures that attaching again never leaves two blink loops posted at once.
        handler.removeCallbacksAndMessages(null);
        startCursorBlink();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the self-posting runnable would keep rescheduling and keep the view
        // referenced after it leaves the window.
        handler.removeCallbacksAndMessages(null);
    }
}
