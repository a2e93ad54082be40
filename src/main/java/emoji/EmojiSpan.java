/*
 * Replaces a text range with one emoji glyph taken from the metadata's source. getSize scales the
 * emoji's stored width to the current font height and records it, and draw paints an optional
 * background of that width, then the glyph in the source's typeface. The constructor requires
 * non-null metadata.
 */
package emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ReplacementSpan;

import java.nio.ByteBuffer;

import table.LocationReport;
import util.NavigationUtils;

public final class EmojiSpan extends ReplacementSpan {
    public TextPaint workPaint;
    public final EmojiMetadata metadata;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Set by getSize and used by draw as the background width; it stays -1 until getSize first
     * runs.
     */
    public short width = -1;
    public float scale = 1.0f;

    public EmojiSpan(EmojiMetadata emojiMetadata) {
        NavigationUtils.checkNotNull(emojiMetadata, "rasterizer cannot be null");
        this.metadata = emojiMetadata;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = null;
        if (charSequence instanceof Spanned) {
            CharacterStyle[] spans = ((Spanned) charSequence).getSpans(start, end, CharacterStyle.class);
            // The paint is copied only when some style other than this span applies. With no
            // spans, only this span, or non-Spanned text, the caller's paint is used directly when
            // it is a TextPaint.
            if (spans.length != 0 && (spans.length != 1 || spans[0] != this)) {
                // Other character styles apply: draw with a copy that has them applied
                textPaint = this.workPaint;
                if (textPaint == null) {
                    textPaint = new TextPaint();
                    this.workPaint = textPaint;
                }
                textPaint.set(paint);
                for (int i = 0; i < spans.length; i++) {
                    spans[i].updateDrawState(textPaint);
                }
            } else if (paint instanceof TextPaint) {
                textPaint = (TextPaint) paint;
            }
        } else if (paint instanceof TextPaint) {
            textPaint = (TextPaint) paint;
        }
        // A nonzero bgColor is filled as a rectangle from x to x + width, between top and bottom.
        // The paint's color and style are then restored so the glyph is not drawn in the
        // background color.
        if (textPaint != null && textPaint.bgColor != 0) {
            float right = this.width + x;
            int color = textPaint.getColor();
            Paint.Style style = textPaint.getStyle();
            textPaint.setColor(textPaint.bgColor);
            textPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, top, right, bottom, textPaint);
            textPaint.setStyle(style);
            textPaint.setColor(color);
        }
        ConscryptAdapterFactory.getInstance();
        Paint drawPaint = textPaint != null ? textPaint : paint;
        EmojiMetadata emojiMetadata = this.metadata;
        holder.QuadHolder messageBuffer = emojiMetadata.source;
        Typeface typeface = (Typeface) messageBuffer.d;
        // The emoji typeface replaces the paint's own typeface only for this draw and is swapped
        // back afterwards, because the paint may belong to the caller.
        Typeface typeface2 = drawPaint.getTypeface();
        drawPaint.setTypeface(typeface);
        // Each emoji takes two chars of the source char array, so index 3 draws chars 6 and 7.
        canvas.drawText((char[]) messageBuffer.b, emojiMetadata.index * 2, 2, x, y, drawPaint);
        drawPaint.setTypeface(typeface2);
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        int scaledWidth;
        Paint.FontMetricsInt metrics = this.fontMetrics;
        paint.getFontMetricsInt(metrics);
        // Example: ascent -40 and descent 10 give a font height of 50. A stored height (field 14)
        // of 100 then gives a scale of 0.5, and a stored width (field 12) of 120 gives a width of
        // 60.
        float fontHeight = Math.abs(metrics.descent - metrics.ascent) * 1.0f;
        EmojiMetadata emojiMetadata = this.metadata;
        LocationReport reader = emojiMetadata.getReader();
        int heightOffset = reader.fieldOffset(14);
        this.scale = fontHeight / (heightOffset != 0 ? ((ByteBuffer) reader.buffer).getShort(heightOffset + reader.position) : (short) 0);
        LocationReport reader2 = emojiMetadata.getReader();
        int heightOffset2 = reader2.fieldOffset(14);
        if (heightOffset2 != 0) {
            ((ByteBuffer) reader2.buffer).getShort(heightOffset2 + reader2.position);
        }
        LocationReport reader3 = emojiMetadata.getReader();
        int widthOffset = reader3.fieldOffset(12);
        if (widthOffset != 0) {
            // The scaled width is truncated to int here and then to short below, which is the
            // value stored and returned.
            scaledWidth = (int) (((ByteBuffer) reader3.buffer).getShort(widthOffset + reader3.position) * this.scale);
        } else {
            scaledWidth = 0;
        }
        short s = (short) scaledWidth;
        this.width = s;
        // Copying the paint's own metrics keeps the line height the same as for ordinary text
        // rather than sizing it to the emoji.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = metrics.ascent;
            fontMetricsInt.descent = metrics.descent;
            fontMetricsInt.top = metrics.top;
            fontMetricsInt.bottom = metrics.bottom;
        }
        return s;
    }
}
