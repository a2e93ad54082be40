/*
 * Draws an animated login progress indicator: a rounded background strip along the bottom of the
 * view, a rounded bar inside it whose right edge follows progress, and an optional icon bitmap.
 * onMeasure and layoutGeometry derive the geometry, and updateBounds turns the current progress
 * into the two rectangles that onDraw paints. The state field gates drawing, and nothing is drawn
 * while it is IDLE. complete cancels the idle and pulse animators, runs progress to 100, then
 * chains a delayed finish animation. finishIfReady returns the view to IDLE and fires
 * finishedCallback once finishPending is set and progress has passed 25.
 */
package presentation.ui.authorization.login;

import common.Styleable;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import anim.CompleteProgressListener;
import anim.FinishProgressListener;
import anim.IdleProgressListener;

public final class LoginProgressView extends View {

    /**
     * onDraw only tests for IDLE, so PROGRESS and COMPLETING are drawn the same way.
     */
    public enum ProgressState { IDLE, PROGRESS, COMPLETING }

    /**
     * Set to 0 in the static block and used as the icon paint's starting alpha.
     */
    public static final int INITIAL_VALUE;

    /**
     * Geometry fields are public and mutable, but layoutGeometry overwrites most of them on every
     * measure or size change, so values set from outside do not last.
     */
    public int progressColor;
    public int backgroundColor;
    public float progressLeft, progressBottom, progressTop, progressMaxRight;
    public float borderWidth;
    public float outerLeft, innerLeft, scaledHeight, innerHeight;
    public float outerRight, innerRight, innerBottom, strokeWidth, strokeInset;
    public float startX, endX;
    public Bitmap icon;
    public float iconY, iconX, iconStartY, iconTargetY;
    public float contentLeft, contentRight;
    public float backgroundTop, backgroundHeight, progressHeight, progressRadius, backgroundRadius;
    public float viewHeight;
    /**
     * Starting in IDLE means nothing is drawn until another state is set.
     */
    public ProgressState state = ProgressState.IDLE;
    public float stepSize, backgroundStep, progressStep, iconStep;
    public float progress; // [0, 100]
    public ValueAnimator idleAnimator;
    public ValueAnimator finishAnimator;
    public ValueAnimator completingAnimator;
    public ValueAnimator pulseAnimator;
    /**
     * finishIfReady acts only while this is true and then clears it, so each request leads to at
     * most one finish.
     */
    public boolean finishPending;
    /**
     * Kotlin no-argument callbacks; finishIfReady invokes finishedCallback if it is non-null, and
     * complete stores completionCallback.
     */
    public Function0<Unit> finishedCallback;
    public Function0<Unit> completionCallback;

    public final long progressDuration = 4000;
    /**
     * 10000 ms: the 4000 ms progress run plus 6000 ms.
     */
    public final long timeoutDuration = progressDuration + 6000;
    public final long completeDuration = 400;
    public final long finishDuration = 800;
    /**
     * finishIfReady needs progress strictly above this, so at exactly 25 it keeps waiting.
     */
    public final int minCompleteProgress = 25;
    public final RectF progressRect = new RectF();
    public final Paint progressPaint = new Paint();
    public final RectF backgroundRect = new RectF();
    public final Paint backgroundPaint = new Paint();
    public final Paint iconPaint = new Paint();

    public LoginProgressView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleable.LoginProgress, 0, 0);
        // Styleable indices: 3 is the bar colour, 0 the background colour, 1 the border width in
        // pixels and 2 the icon drawable. A missing colour defaults to -1, which as an ARGB int is
        // opaque white, and a missing border width defaults to 0.
        progressColor = typedArray.getColor(3, -1);
        backgroundColor = typedArray.getColor(0, -1);
        borderWidth = typedArray.getDimensionPixelSize(1, 0);
        icon = null;
        Drawable drawable = typedArray.getDrawable(2);

        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // A BitmapDrawable whose bitmap already has the intrinsic size is used as is;
            // otherwise it is rescaled with filtering, e.g. a 96x96 bitmap with a 48x48 intrinsic
            // size becomes 48x48.
            if (drawable instanceof BitmapDrawable) {
                if (width == ((BitmapDrawable)drawable).getBitmap().getWidth() && height == ((BitmapDrawable)drawable).getBitmap().getHeight()) {
                    icon = ((BitmapDrawable)drawable).getBitmap();
                } else {
                    icon = Bitmap.createScaledBitmap(((BitmapDrawable)drawable).getBitmap(), width, height, true);
                }
            } else {
                // Render the drawable into a bitmap of its intrinsic size, then restore its bounds
                Rect rect = drawable.getBounds();
                int left = rect.left;
                int top = rect.top;
                int right = rect.right;
                int bottom = rect.bottom;
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, width, height);
                drawable.draw(new Canvas(bitmap));
                drawable.setBounds(left, top, right, bottom);
                icon = bitmap;
            }
        }

        // Recycled only after every attribute, including the drawable, has been read.
        typedArray.recycle();
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setAntiAlias(true);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);
        iconPaint.setAntiAlias(true);
        // Alpha 0 makes the icon fully transparent until something raises its alpha.
        iconPaint.setAlpha(INITIAL_VALUE);
        // setFrameDelay is static, so this 34 ms hint (about 29 frames a second) applies to every
        // ValueAnimator in the process, not only to this view's.
        ValueAnimator.setFrameDelay(34);
        // Eases from 0 to 33 over progressDuration (4000 ms) and hands each frame to
        // IdleProgressListener with this view; the constructor builds it without starting it.
        idleAnimator = ValueAnimator.ofFloat(0f, 33f);
        idleAnimator.setDuration(progressDuration);
        idleAnimator.setInterpolator(new DecelerateInterpolator());
        idleAnimator.addUpdateListener(new IdleProgressListener(this));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is painted while IDLE, not even the background strip, and this is how
        // finishIfReady hides the view.
        if (state == ProgressState.IDLE) {
            return;
        }

        RectF backgroundRect = this.backgroundRect;
        float f = backgroundRadius;
        // Painting order is background, then bar, then icon, so the bar sits on the strip and the
        // icon sits above both.
        canvas.drawRoundRect(backgroundRect, f, f, backgroundPaint);
        RectF progressRect = this.progressRect;
        float f1 = progressRadius;
        canvas.drawRoundRect(progressRect, f1, f1, progressPaint);
        Bitmap icon = this.icon;
        if (icon != null) {
            canvas.drawBitmap(icon, iconX, iconY, iconPaint);
        }
    }

    public final void updateBounds() {
        // The right edge scales progressMaxRight by progress, so with progressMaxRight 300 and
        // progress 50 it is 150.
        float f = progressMaxRight * progress / 100f;
        progressRect.set(progressLeft, progressTop, f, progressBottom);
        backgroundRect.set(contentLeft, backgroundTop, contentRight, viewHeight);
    }

    public final void finishIfReady() {
        if (finishPending && progress > (float)minCompleteProgress) {
            ValueAnimator idleAnimator = this.idleAnimator;
            if (idleAnimator != null) {
                idleAnimator.cancel();
            }
            // The view is set to IDLE and invalidated before the callback, so the drawing is
            // already cleared when the callback runs.
            state = ProgressState.IDLE;
            finishPending = false;
            invalidate();
            Function0<Unit> finishedCallback = LoginProgressView.this.finishedCallback;
            if (finishedCallback != null) {
                finishedCallback.invoke();
            }
        }
    }

    public final void complete(Function0<Unit> callback) {
        completionCallback = callback;
        state = ProgressState.COMPLETING;
        // Both running animators are cancelled so that only the completing animation drives the
        // view; the null checks cover animators that were never created.
        ValueAnimator idleAnimator = this.idleAnimator;
        if (idleAnimator != null) {
            idleAnimator.cancel();
        }
        ValueAnimator pulseAnimator = this.pulseAnimator;
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        // Runs from the current progress, e.g. 40, to 100 in a fixed 400 ms at constant speed, so
        // a shorter remaining distance moves more slowly.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[] { progress, 100f });
        animator.setDuration(completeDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new CompleteProgressListener(this));
        animator.addListener(new Animator.AnimatorListener() {
            public void onAnimationRepeat(Animator animator) {
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationStart(Animator animator) {
            }

            // ValueAnimator also calls onAnimationEnd after cancel, so this finish phase starts
            // even when the completing run is cancelled. It waits 300 ms, then eases from 0 to 100
            // over 800 ms.
            public void onAnimationEnd(Animator animator) {
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(new float[] {0f, 100f});
                valueAnimator.setDuration(finishDuration);
                valueAnimator.setInterpolator(new DecelerateInterpolator());
                valueAnimator.addUpdateListener(new FinishProgressListener(LoginProgressView.this));
                valueAnimator.addListener(new FinishAnimationListener(LoginProgressView.this));
                valueAnimator.setStartDelay(300);
                valueAnimator.start();
                finishAnimator = valueAnimator;
            }
        });
        animator.start();
        completingAnimator = animator;
    }

    // Computes the bar, background and icon geometry plus the per-step animation increments
    public final void layoutGeometry() {
        viewHeight = getHeight();
        contentLeft = getPaddingStart();
        contentRight = (float)getWidth() - getPaddingEnd();
        // The strip is backgroundHeight tall and sits at the bottom of the view; a height of 130
        // gives backgroundHeight of about 30 and backgroundTop of about 100.
        backgroundTop = getHeight() - backgroundHeight;
        // The bar is inset by strokeInset, which is half the border, on every side of the strip.
        progressLeft = getPaddingStart() + strokeInset;
        progressBottom = getHeight() - strokeInset;
        progressTop = backgroundTop + strokeInset;
        progressMaxRight = getWidth() - getPaddingEnd() - strokeInset;
        // A radius of half the height makes each rectangle's ends fully round.
        progressRadius = progressHeight / 2f;
        backgroundRadius = backgroundHeight / 2f;
        scaledHeight = getHeight();
        innerHeight = getHeight() - 2 * borderWidth;
        strokeWidth = borderWidth;
        innerBottom = getHeight() - borderWidth;
        // getWidth() / 2 is integer division, so a width of 401 centres at 200.
        innerLeft = getWidth() / 2 - innerHeight / 2f;
        innerRight = getWidth() / 2 + innerHeight / 2f;
        outerLeft = getWidth() / 2 - scaledHeight / 2f;
        outerRight = getWidth() / 2 + scaledHeight / 2f;

        // These split each distance into 50 equal increments, while startX and endX split
        // distances by 100. With a border of 8, stepSize is (8 - 4) / 50 = 0.08.
        stepSize = (borderWidth - strokeInset) / 50;
        backgroundStep = backgroundTop / 50;
        progressStep = (progressTop - strokeWidth) / 50;
        // Example: width 400, no padding and height 130 give (400 - 130) / 100 + 0.04 = 2.74.
        startX = (contentRight - contentLeft - scaledHeight) / 100f + (stepSize / 2f);
        endX = (progressMaxRight - progressLeft - innerHeight) / 100f + (stepSize / 2f);
        // The icon target is the strip's vertical centre, and iconStep moves the icon there from
        // iconStartY in 50 increments.
        iconTargetY = backgroundHeight / 2f + backgroundTop;
        iconStep = (iconTargetY - iconStartY) / 50;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Heights are fixed fractions of the measured height, so 130 gives backgroundHeight of
        // about 30.0 and progressHeight of about 18.0. They and strokeInset must be set before
        // layoutGeometry, because it reads them.
        backgroundHeight = (float)getMeasuredHeight() / 4.33f;
        progressHeight = (float)getMeasuredHeight() / 7.22f;
        strokeInset = borderWidth / 2f;
        // iconX and iconStartY are set only here and not in layoutGeometry, so a size change
        // without a new measure keeps their old values.
        iconX = getMeasuredWidth() / 2 - backgroundHeight / 2;
        iconStartY = getMeasuredHeight() / 2 - backgroundHeight / 2;
        layoutGeometry();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // getWidth and getHeight are still 0 before the first layout, so geometry computed from
        // onMeasure can be zero-sized; this redoes it with the real size.
        layoutGeometry();
    }

    static {
        INITIAL_VALUE = 0;
    }
}
