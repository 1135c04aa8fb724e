package de.dw.mobile.shared.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * A Custom TextView that ellipsizes the text to fit within the max line count set with
 * {@link #setMaxLines(int)}, vertical padding set with {@link #setPadding(int, int, int, int)},
 * and line spacing multiplier/extra set with {@link #setLineSpacing(float, float)}.
 */
public class EllipsizingFontTextView extends FontTextView {
    /**
     * Matches a trailing run of dots, commas, ellipses, semicolons, colons and whitespace; for
     * example "Hello, world, " becomes "Hello, world" before "…" is added.
     */
    private static final Pattern TRAILING_PUNCTUATION = Pattern.compile("[\\.,…;:\\s]*$", Pattern.DOTALL);

    private int maxLines;
    private String fullText;
    private boolean ellipsized;
    /**
     * Set whenever text, size, padding or max lines change; the work then happens on the next
     * draw.
     */
    private boolean needsEllipsizing;
    /**
     * True while this class sets the shortened text itself, so onTextChanged keeps fullText and
     * does not mark the view dirty again.
     */
    private boolean settingText;
    private Pattern endPunctuationPattern;
    private LeadingMarginSpan ellipsisSpan = null;

    public interface EllipsizeStateListener {
        void ellipsizeStateChanged(boolean ellipsized);
    }

    private final List<EllipsizeStateListener> ellipsizeListeners = new ArrayList<>();
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;

    public EllipsizingFontTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingFontTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // The layout's line spacing, which TextView keeps in its own fields without calling
        // setLineSpacing.
        lineSpacingMultiplier = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();

        // Force the super class to _not_ ellipsize the text
        super.setEllipsize(null);

        final int[] attrsArray = new int[] {
                android.R.attr.maxLines,
        };
        final TypedArray ta = context.obtainStyledAttributes(attrs, attrsArray);
        // Integer.MAX_VALUE means no limit, so the line count then comes from the view height.
        setMaxLines(ta.getInt(0, Integer.MAX_VALUE));
        ta.recycle();

        // Strip trailing punctuation before the ellipsis by default
        setEndPunctuationPattern(TRAILING_PUNCTUATION);
    }

    public void setEndPunctuationPattern(final Pattern endPunctuationPattern) {
        this.endPunctuationPattern = endPunctuationPattern;
    }

    public void setSpan(LeadingMarginSpan span) {
        ellipsisSpan = span;
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    @SuppressLint("Override")
    @Override
    public int getMaxLines() {
        return maxLines;
    }

    private boolean isMaxLinesUnlimited() {
        return maxLines == Integer.MAX_VALUE;
    }

    /**
     *
     * @return number of lines that are fully visible
     */
    private int getFullyVisibleLinesCount() {
        // The empty layout only measures one line's height with the current paint and spacing.
        Layout layout = createLayout("");

        int height = getHeight();
        int padding = getPaddingTop() + getPaddingBottom();
        int singleLineHeight = layout.getLineBottom(0);
        // For example, height 200 with 20 of padding and 45-pixel lines gives 180 / 45 = 4 whole
        // lines.
        return (height - padding) / singleLineHeight;
    }

    /**
     *
     * @return maximum number of lines we can display
     */
    private int getLinesCount() {
        if (isMaxLinesUnlimited()) {
            int lines = getFullyVisibleLinesCount();
            return (lines == -1 ? 1 : lines);
        } else {
            return maxLines;
        }
    }

    private Layout createLayout(final String text) {
        // Measures with the same inner width and spacing the view draws with.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false);
    }

    /**
     * Trims off a &quot;\n&quot; from the end of {@link #fullText}.
     * Increases <code>trimmed</code> by one.
     *
     * @param trimmed the number of trailing newline chars that have been previously trimmed
     * @return <code>trimmed</code> + 1
     */
    private int trimTrailingNewline(final int trimmed) {
        // Callers ensure fullText ends with a newline, so lastIndexOf finds it.
        fullText = fullText.substring(0, fullText.lastIndexOf("\n"));
        fullText = fullText.replaceAll("\\s$", ""); // remove any remaining whitespace
        return trimmed + 1;
    }

    private void ellipsizeText() {
        // remove trailing whitespace at the end of fullText,
        // including all newline chars, to give full width to calculation
        fullText = fullText.replaceAll("\\s$", "");
        int trimmedNewlines = 0;
        while (fullText.endsWith("\n")) {
            trimmedNewlines = trimTrailingNewline(trimmedNewlines);
        }

        boolean textChanged;
        StringBuilder text = new StringBuilder(fullText);
        final Layout layout = createLayout(text.toString());
        final int maxLines = getLinesCount();

        if (layout.getLineCount() > maxLines) {
            final int start = 0;
            // Character offset just past the last allowed line.
            final int end = layout.getLineEnd(maxLines - 1);

            text = new StringBuilder(fullText.substring(start, end).trim());

            // Shorten until the text plus ellipsis fits
            while (createLayout(text + "…").getLineCount() > maxLines) {
                int lastSpace;
                // Simplified Chinese has no spaces, so drop one character at a time
                if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                    // Drops one character per pass; once the text is empty this gives -1 and the
                    // loop ends.
                    lastSpace = text.length() - 1;
                } else {
                    lastSpace = text.toString().lastIndexOf(' ');
                }
                // A single remaining word is kept whole rather than cut.
                if (lastSpace == -1) {
                    break;
                }
                text = new StringBuilder(text.substring(0, lastSpace));
            }

            // Get rid of punctuation before the ellipsis
            text = new StringBuilder(endPunctuationPattern.matcher(text.toString()).replaceFirst(""));
            text.append("…");
            textChanged = true;
        } else {
            textChanged = false;
        }

        if (trimmedNewlines > 0) {
            // Each trimmed newline comes back as "\n ", so the number of trailing lines is kept
            // after the ellipsis.
            while (trimmedNewlines > 0) {
                text.append("\n ");
                trimmedNewlines--;
            }
        }

        // Skipping identical text avoids a needless setText and relayout from inside onDraw.
        if (!text.toString().equals(getText().toString())) {
            settingText = true;

            try {
                if (ellipsisSpan != null) {
                    SpannableString spannableString = new SpannableString(text.toString());
                    // A leading-margin span acts on its whole paragraph, so attaching it to the
                    // first character indents the first paragraph.
                    spannableString.setSpan(ellipsisSpan, 0, 1, 0);
                    setText(spannableString);
                } else {
                    setText(text.toString());
                }
            } finally {
                settingText = false;
            }

        }
        needsEllipsizing = false;

        // Listeners hear only changes of state, not every pass.
        if (textChanged != ellipsized) {
            ellipsized = textChanged;
            for (EllipsizeStateListener listener : ellipsizeListeners) {
                listener.ellipsizeStateChanged(textChanged);
            }
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Runs here because width and height are only final once the view has been laid out.
        if (needsEllipsizing) {
            ellipsizeText();
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        needsEllipsizing = true;
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if (!settingText) {
            fullText = text.toString();
            needsEllipsizing = true;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Stored because createLayout must use the same spacing. The parameter order is extra
        // first, then multiplier, as in TextView.
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        // Kept in a field because getMaxLines returns it and Integer.MAX_VALUE is read as
        // unlimited.
        this.maxLines = maxLines;
        needsEllipsizing = true;
    }

    @Override
    public void setPadding(final int left, final int top, final int right, final int bottom) {
        super.setPadding(left, top, right, bottom);
        needsEllipsizing = true;
    }
}
