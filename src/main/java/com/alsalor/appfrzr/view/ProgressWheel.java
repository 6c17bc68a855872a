/*
 * Draws a gray quarter-circle arc whose start advances 10 degrees per frame while spinning; onDraw
 * keeps the animation going by invalidating the view again. When stopped, onDraw draws nothing and
 * the loop ends.
 */
package com.alsalor.appfrzr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A wheel whose arc turns while it spins.
 */
public class ProgressWheel extends View {
	private static final int BAR_WIDTH = 8;
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private boolean spinning = false;
	private float angle = 0;

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(BAR_WIDTH);
		barPaint.setColor(Color.GRAY);
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	public void stopSpinning() {
		spinning = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!spinning)
			return;
		// Insets the oval by the stroke width so the stroke is not clipped at the edges; for
		// example, a 100 by 100 view gives an oval from 8 to 92.
		bounds.set(BAR_WIDTH, BAR_WIDTH, getWidth() - BAR_WIDTH, getHeight() - BAR_WIDTH);
		canvas.drawArc(bounds, angle, 90, false, barPaint);
		// Wraps the start angle, so 350 plus 10 gives 0.
		angle = (angle + 10) % 360;
		invalidate();
	}
}
