/*
 * Text view that does its own end truncation. It keeps the full text set by callers, and before
 * each draw that follows a size, text, padding or max-lines change, it rebuilds the shown text
 * from StaticLayout measurements, cutting it to fit and adding an ellipsis character. With
 * unlimited maxLines, the limit becomes the number of whole lines that fit the view's height.
 * Listeners are told whenever the text switches between cut and uncut.
 */
package de.dw.mobile.views;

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

public class EllipsizingFontTextView extends FontTextView
{
	public interface EllipsizeStateListener
	{
		void ellipsizeStateChanged(boolean ellipsized);
	}

	/**
	 * Removes trailing periods, commas, ellipsis characters, semicolons, colons and whitespace, so
	 * "end, " becomes "end" before the ellipsis is added.
	 */
	private static final Pattern ENDING_PUNCTUATION_PATTERN = Pattern.compile("[\\.,\u2026;:\\s]*$",
			Pattern.DOTALL);

	private final List<EllipsizeStateListener> ellipsizeListeners = new ArrayList<>();

	private boolean ellipsized;
	private Pattern endPunctuationPattern;

	private int maxLines;
	private String fullText;

	/**
	 * True while ellipsize calls setText, so onTextChanged does not overwrite fullText with the
	 * shortened text.
	 */
	private boolean settingText;

	private boolean needsEllipsizing;
	private LeadingMarginSpan leadingMarginSpan = null;
	// Copied from TextView in the constructor: TextView reads the layout's spacing into its own
	// fields, and calls setLineSpacing (before field initializers here would run) only for a line
	// height, so these carry no initializers.
	private float lineSpacingMultiplier;
	private float lineSpacingExtra;

	public EllipsizingFontTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public EllipsizingFontTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		lineSpacingMultiplier = getLineSpacingMultiplier();
		lineSpacingExtra = getLineSpacingExtra();
		// Calls the parent directly because the override below ignores every call; the built-in
		// ellipsis stays off so that only this class truncates.
		super.setEllipsize(null);

		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.maxLines});
		// An absent maxLines attribute gives Integer.MAX_VALUE, which hasUnlimitedLines reads as
		// fit to height.
		setMaxLines(a.getInt(0, Integer.MAX_VALUE));
		a.recycle();

		setEndPunctuationPattern(ENDING_PUNCTUATION_PATTERN);
	}

	/**
	 * find the number of visible lines for the current height and font
	 *
	 * @return number of lines for the current height and font size
	 */
	private int getFullyVisibleLinesCount()
	{
		// An empty layout has one line, whose bottom gives the line height for the current paint
		// and spacing; a content height of 100 with 20-pixel lines gives 5.
		Layout layout = createLayout("");
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int line_height = layout.getLineBottom(0);
		return height / line_height;
	}

	/**
	 * For {@link Integer#MAX_VALUE} maxLines, we need to compute how many lines
	 * can be fully visible.
	 */
	private int getLinesCount()
	{
		if (hasUnlimitedLines())
		{
			final int fullyVisibleLinesCount = getFullyVisibleLinesCount();
			if (fullyVisibleLinesCount == -1)
			{
				return 1;
			}
			return fullyVisibleLinesCount;
		}
		else
		{
			return maxLines;
		}
	}

	/**
	 * Truncates the text. Called from onDraw when the text needs to be ellipsized again.
	 */
	private void ellipsize()
	{
		boolean changed = false;
		fullText = fullText.replaceAll("\\s$", ""); // trim trailing whitespace
		// Trailing newlines are removed and counted so they take up no lines in the measurement;
		// the count is used to add them back after truncation.
		int newLineAdded = 0;
		while (fullText.endsWith("\n"))
		{
			newLineAdded = removeTrailingNewline(newLineAdded);
		}

		StringBuilder displayed = new StringBuilder(fullText);
		Layout layout = createLayout(displayed.toString());
		int maxLines = getLinesCount();

		if (layout.getLineCount() > maxLines)
		{
			// Keeps the text up to the end of the last allowed line: with maxLines 3, up to where
			// line index 2 ends.
			displayed = new StringBuilder(fullText.substring(0,
					layout.getLineEnd(maxLines - 1)).trim());

			// Drops the last word until the text plus an ellipsis fits. For simplified Chinese,
			// one character is dropped each pass, and with no space left the loop stops even if
			// the text still overflows.
			while (createLayout(displayed + "\u2026").getLineCount() > maxLines)
			{
				int lastSpace;
				if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE))
				{
					lastSpace = displayed.length() - 1;
				}
				else
				{
					lastSpace = displayed.toString().lastIndexOf(' ');
				}
				if (lastSpace == -1)
				{
					break;
				}

				displayed = new StringBuilder(displayed.substring(0, lastSpace));
			}
			displayed = new StringBuilder(endPunctuationPattern.matcher(displayed.toString())
					.replaceFirst(""));
			displayed.append("\u2026");

			changed = true;
		}

		if (newLineAdded > 0)
		{
			// re-append the trailing newlines removed before the layout was measured
			for (int i = 0; i < newLineAdded; i++)
			{
				// Each removed newline comes back followed by a space.
				displayed.append("\n ");
			}
		}

		// Skipping equal text avoids a setText that would trigger another text change and
		// relayout.
		if (!displayed.toString().equals(getText().toString()))
		{
			settingText = true;

			try
			{
				if(leadingMarginSpan != null) {
					SpannableString s = new SpannableString(displayed.toString());
					// The leading margin span covers only the first character.
					int length = 1;
					int flag = 0;
					s.setSpan(leadingMarginSpan, 0, length, flag);
					setText(s);
				} else {
					setText(displayed.toString());
				}
			}
			finally
			{
				settingText = false;
			}
		}
		needsEllipsizing = false;

		// Listeners fire only when the cut or uncut state differs from the last one reported.
		if (changed != ellipsized)
		{
			ellipsized = changed;
			for (EllipsizeStateListener listener : ellipsizeListeners)
			{
				listener.ellipsizeStateChanged(changed);
			}
		}
	}

	private Layout createLayout(String text)
	{
		// Layouts use the width inside the padding, so measurements match the area the text is
		// drawn in.
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		Layout layout = new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
				lineSpacingMultiplier, lineSpacingExtra, false);
		return layout;
	}

	@Override
	@SuppressLint("Override")
	public int getMaxLines()
	{
		return maxLines;
	}

	private boolean hasUnlimitedLines()
	{
		return maxLines == Integer.MAX_VALUE;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Truncating here means the view already has its size, so getWidth and getHeight give real
		// values for the layouts.
		if (needsEllipsizing)
		{
			ellipsize();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		needsEllipsizing = true;
	}

	@Override
	protected void onTextChanged(CharSequence text, int st, int before, int after)
	{
		super.onTextChanged(text, st, before, after);
		if (!settingText)
		{
			fullText = text.toString();

			needsEllipsizing = true;
		}
	}

	private int removeTrailingNewline(int newLineAdded)
	{
		fullText = fullText.substring(0, fullText.lastIndexOf("\n"));
		fullText = fullText.replaceAll("\\s$", ""); // trim newly trailing whitespace
		newLineAdded++;
		return newLineAdded;
	}

	public void setEndPunctuationPattern(Pattern endPunctuationPattern)
	{
		this.endPunctuationPattern = endPunctuationPattern;
	}

	/**
	 * Keeps copies of the spacing so that createLayout measures with the same values TextView
	 * uses.
	 */
	@Override
	public void setLineSpacing(float add, float mult)
	{
		lineSpacingExtra = add;
		lineSpacingMultiplier = mult;

		super.setLineSpacing(add, mult);
	}

	/**
	 * Sets the number of lines to display.
	 *
	 * @param maxLines the max number of lines.
	 */
	@Override
	public void setMaxLines(int maxLines)
	{
		super.setMaxLines(maxLines);
		// Stored here because getMaxLines and the measurement read it; needsEllipsizing makes the
		// next draw truncate again.
		this.maxLines = maxLines;
		needsEllipsizing = true;
	}

	@Override
	public void setEllipsize(TextUtils.TruncateAt where)
	{
		// Ellipsize settings are not respected
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom)
	{
		super.setPadding(left, top, right, bottom);
		needsEllipsizing = true;
	}
	/**
	 * Does not mark the text for re-ellipsizing; the span is applied the next time ellipsize sets
	 * the text.
	 */
	public void setSpan(LeadingMarginSpan span) {
		this.leadingMarginSpan = span;
	}
}
