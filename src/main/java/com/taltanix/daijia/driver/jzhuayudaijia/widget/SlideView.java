/*
 * Draws a bar in the primary colour across the whole view, with centred white text and a square
 * accent-coloured thumb, as tall as the view, at thumbLeft. onTouchEvent moves the thumb while a
 * drag that began on it goes on. On release it puts the thumb back at 0 and calls onDone only when
 * the thumb got far enough. The text comes from setText and the listener from setSlideListener;
 * onDone runs after the reset and the redraw request.
 */
package com.taltanix.daijia.driver.jzhuayudaijia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.taltanix.daijia.driver.jzhuayudaijia.R;

/**
 * 滑动确认控件：按住左侧滑块向右拖，松手时滑块右边过了宽度的90%即回调onDone，滑块随后回到起点
 */
public class SlideView extends View {

    /**
     * Consider a width of 500 and a height of 50. The thumb's right edge is thumbLeft + 50, so a
     * release counts from thumbLeft 400 on, because 400 + 50 = 450 = 500 × 0.9.
     */
    private static final float DONE_RATIO = 0.9f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float thumbLeft;    // 滑块左边的位置
    /**
     * Holds the finger's offset from the thumb's left edge at ACTION_DOWN, so the thumb does not
     * jump under the finger when the move starts.
     */
    private float downX;
    private boolean dragging;
    private SlideListener slideListener;

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        canvas.drawRect(0, 0, w, h, paint);
        paint.setColor(Color.WHITE);
        // ascent is negative, so (h - ascent - descent) / 2 is h / 2 minus the middle of the glyph
        // box, which places the baseline so the text sits centred vertically.
        canvas.drawText(text, w / 2, (h - paint.ascent() - paint.descent()) / 2, paint);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        canvas.drawRect(thumbLeft, 0, thumbLeft + h, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 只有按在滑块上才能拖动
                dragging = event.getX() >= thumbLeft && event.getX() <= thumbLeft + getHeight();
                downX = event.getX() - thumbLeft;
                // Returning false for a touch outside the thumb declines the gesture, so this view
                // gets none of its later events.
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Clamps thumbLeft to the range 0 to width - height so the square stays inside
                    // the bar. With a width of 500 and a height of 50, a finger far to the right
                    // leaves the thumb at 450, and one dragged left of the start leaves it at 0.
                    thumbLeft = Math.max(0, Math.min(event.getX() - downX, getWidth() - getHeight()));
                    invalidate();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                // ACTION_CANCEL resets the thumb without completing, even past the mark; only
                // ACTION_UP can count as done.
                boolean done = event.getAction() == MotionEvent.ACTION_UP
                        && thumbLeft + getHeight() >= getWidth() * DONE_RATIO;
                dragging = false;
                // Every release of a drag returns the thumb to the start, whether done or not, so
                // the control can be slid again.
                thumbLeft = 0;
                invalidate();
                if (done && slideListener != null) {
                    slideListener.onDone();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface SlideListener {
        void onDone();
    }
}
