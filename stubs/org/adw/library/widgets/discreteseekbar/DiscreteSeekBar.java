// Stand-in for the DiscreteSeekBar widget library, which no registry here serves: a SeekBar
// (max 100) with the listener and value transformer that the app calls, and the transformed value
// drawn above the thumb as the value indicator.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    public abstract static class NumericTransformer {
        public abstract int transform(int value);
    }

    private OnProgressChangeListener listener;
    private NumericTransformer transformer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
        indicatorPaint.setTextAlign(Paint.Align.CENTER);
        indicatorPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        // Room above the track for the value indicator.
        setPadding(getPaddingLeft(), getPaddingTop() + (int) (2 * indicatorPaint.getTextSize()), getPaddingRight(), getPaddingBottom());
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.listener = listener;
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        this.transformer = transformer;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int value = transformer == null ? getProgress() : transformer.transform(getProgress());
        float x = getThumb() == null ? getWidth() / 2f : getThumb().getBounds().centerX() + getPaddingLeft() - getThumbOffset();
        // Drawn on every frame here, while the real widget shows its indicator in a popup only
        // while the thumb is pressed.
        canvas.drawText(String.valueOf(value), x, getPaddingTop() - indicatorPaint.getTextSize() / 2, indicatorPaint);
    }
}
