/*
 * Draws a TextView rotated by 90 degrees. onMeasure swaps width and height so the view's box is
 * transposed, and onDraw rotates the canvas before drawing the normal text layout. Bottom vertical
 * gravity, checked at construction, selects reading from bottom to top; any other gravity reads
 * top to bottom.
 */
package bme.aright.blastingguide.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView {
    final boolean topDown;
    private String text;

    public VerticalTextView(Context context) {
        super(context);


        final int gravity = getGravity();
        // Bottom gravity is replaced by top gravity, keeping the horizontal bits, and selects
        // drawing from bottom to top.
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        } else
            topDown = true;
        text = "";
    }

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int gravity = getGravity();
        if (Gravity.isVertical(gravity) && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) | Gravity.TOP);
            topDown = false;
        } else topDown = true;
        text = "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float measureString;
        float angleRotation;
        TextPaint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.drawableState = getDrawableState();

        canvas.save();
        if (topDown) {
            // Top-down drawing moves the origin to the right edge and rotates clockwise, so the
            // text runs downward.
            canvas.translate(getWidth(), 0);
            angleRotation = 90;
        } else {
            measureString = textPaint.measureText(text);
            // Bottom-up drawing starts at half the height plus half the text width and rotates
            // counter-clockwise, centring the text vertically. With height 200 and text width 80,
            // the origin is at y 140 and the text runs up to y 60.
            canvas.translate(0, getHeight() - (getHeight() / 2) + (measureString / 2));

            angleRotation = -90;
        }
        canvas.rotate(angleRotation);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the specs swapped, then swaps the result back, so the layout is sized for
        // the rotated text.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    /**
     * Only this String overload updates the field that onDraw measures when centring text drawn
     * from bottom to top.
     */
    public void setText(String text) {
        super.setText(text);
        this.text = text;
    }
}
