/*
 * An EditText that ignores Enter and animates its text size between a base size and a smaller
 * size, depending on how many available widths the text would span. onMeasure captures the content
 * width and the base size once, and creates a Paint at that base size. Each later text change
 * measures the text with that Paint, divides by the width and picks shrink or grow. An
 * ObjectAnimator drives the pixel-based setTextSize, and text changes made while an animation runs
 * cause no new resize.
 */
package com.dravera.romantic.love.photo.frame;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.widget.EditText;

public class AutoScaleEditText extends EditText {

	/**
	 * Content width in pixels: the measured width minus left and right padding. It is captured on
	 * the first measure only; 0 means not measured yet.
	 */
	private int availableWidth = 0;
	/**
	 * Text size in pixels at the first measure, and the size that growText restores; 0 means not
	 * yet captured.
	 */
	private float baseTextSize = 0;
	/**
	 * True from animation start to animation end; while set, onTextChanged starts no new resize.
	 */
	private boolean animating = false;
	/**
	 * Maximum allowed ratio of text width to available width; with width 500 px, text 1100 px wide
	 * gives 2.2, which exceeds 2 and shrinks.
	 */
	private float linesLimit = 2;
	private int animationDuration = 300;
	/**
	 * Fraction of baseTextSize used when shrinking, for example 40 px times 0.7 gives 28 px.
	 */
	private float textScale = 0.7f;
	private Paint paint;

	public AutoScaleEditText(Context context) {
		super(context);
	}

	public AutoScaleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public AutoScaleEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs);

	}

	public void setLinesLimit(float linesCount) {
		this.linesLimit = linesCount;
	}

	public void setTextScale(float textScale) {
		this.textScale = textScale;
	}

	public void setAnimationDuration(int duration) {
		this.animationDuration = duration;
	}

	private void initAttributes(AttributeSet attrs) {
		// The defaults passed below equal the field initialisers, so absent XML attributes leave
		// behaviour unchanged.
		TypedArray a = this.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.AutoscaleEditText, 0, 0);
		// The defaults match the field initialisers.
		linesLimit = a.getFloat(R.styleable.AutoscaleEditText_linesLimit, 2);
		textScale = a.getFloat(R.styleable.AutoscaleEditText_textScale, 0.7f);
		animationDuration = a.getInteger(R.styleable.AutoscaleEditText_animationDuration, 300);
		a.recycle();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (!animating) {
			// The ratio is always measured at baseTextSize, so it depends only on the text and not
			// on the size currently shown; the choice does not flip back once shrinking has
			// happened.
			if (this.getTextWidthRatio() > this.linesLimit) {
				shrinkText();
			} else {
				growText();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true for Enter consumes the key, so no line break is typed; every other key
		// goes to EditText.
		return keyCode == KeyEvent.KEYCODE_ENTER || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (availableWidth == 0) {
			availableWidth = getMeasuredWidth();
			availableWidth -= this.getPaddingRight() + this.getPaddingLeft();
		}

		if (baseTextSize == 0) {
			baseTextSize = getTextSize();
			initPaint();
		}
	}

	private void initPaint() {
		paint = new Paint();
		paint.setTypeface(getTypeface());
		paint.setTextSize(baseTextSize);
	}

	private void shrinkText() {
		float targetSize = baseTextSize * textScale;
		float currentSize = getTextSize();
		if (currentSize > targetSize) {
			animateTextSize(currentSize, targetSize);
		}
	}

	private void growText() {
		float currentSize = getTextSize();
		if (currentSize < baseTextSize) {
			animateTextSize(currentSize, baseTextSize);
		}
	}

	private float getTextWidthRatio() {
		return getTextWidth() / availableWidth;
	}

	private float getTextWidth() {
		// Before the first measure paint is null and the width counts as 0.
		return paint != null ? paint.measureText(getText().toString()) : 0;
	}

	@Override
	public void setTextSize(float size) {
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	private void animateTextSize(float start, float end) {
		// Starts from the size currently shown, so a reversal mid-way continues smoothly from
		// there.
		ObjectAnimator anim = ObjectAnimator.ofFloat(this, "textSize", start, end);
		anim.setTarget(this);
		anim.setDuration(animationDuration);
		anim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(final Animator animation) {
				animating = true;
			}

			@Override
			public void onAnimationEnd(final Animator animation) {
				animating = false;
			}

			@Override
			public void onAnimationCancel(final Animator animation) {
			}

			@Override
			public void onAnimationRepeat(final Animator animation) {
			}
		});
		anim.start();
	}

}
