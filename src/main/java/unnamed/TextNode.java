/*
 * Node that splits its text into lines and draws each line centered horizontally within the node's
 * width. With a fixed width, wrapText breaks the text at spaces into lines that fit. With
 * autoSize, the whole text is one line and the width follows its measured bounds. relayout
 * rebuilds the lines, width and height from the text size and font metrics captured at
 * construction. draw places line i lower by i times the base text size.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class TextNode extends SceneNode {

	/**
	 * A line's text and measured width, which draw uses to center the line; the setters return
	 * this for chaining.
	 */
	static class TextLine {
		private CharSequence text;
		private float width;

		public TextLine() {

		}

		public CharSequence getText() {
			return text;
		}

		public TextLine setText(CharSequence text) {
			this.text = text;
			return this;
		}

		public float getWidth() {
			return width;
		}

		public TextLine setWidth(float width) {
			this.width = width;
			return this;
		}
	}

	private float baseTextSize;

	/**
	 * Font metrics are read once in the constructor, so later paint changes such as setTypeface
	 * leave these fields and baseTextSize unchanged.
	 */
	private final float fontTop;

	private final float fontLeading;

	private final float fontAscent;

	private final float fontDescent;

	private String text;

	private Rect textBounds, lineBounds;

	private float fontSize;

	private boolean autoSize;

	private int lineCount;

	/**
	 * Every obtain builds a new TextLine, and create delegates to obtain.
	 */
	static final class TextLinePool extends ObjectPool {

		private TextLinePool() {

		}

		@Override
		protected Object create() {
			return obtain();
		}

		public TextLine obtain() {
			return new TextLine();
		}
	}

	TextLinePool lineFactory;

	private ArrayList<TextLine> lines;

	public TextNode(float x, float y, float fontSize) {
		// This width value selects auto sizing in the full constructor.
		this(new Paint(), x, y, -2.22222222e8f, fontSize);
	}

	public TextNode(Paint paint, float x, float y, float width, float fontSize) {
		this(paint, x, y, width, fontSize, Color.BLACK);
	}

	public TextNode(Paint paint, float x, float y, float width, float fontSize, int textColor) {
		super(paint);

		textBounds = new Rect();
		lineBounds = new Rect();
		lines = new ArrayList<TextLine>();

		lineFactory = new TextLinePool();

		this.fontSize = fontSize;
		
		this.paint.setTextSize(fontSize);
		this.paint.setColor(textColor);

		setY(y);
		setX(x);

		// Only this exact value selects autoSize; any other width, including zero, is used as the
		// fixed wrap width.
		if (width == -2.22222222e8f) {
			autoSize = true;
		} else {
			setWidth(width);
		}

		// The metrics are read after setTextSize, so they describe the requested font size.
		fontDescent = paint.getFontMetrics().descent;
		fontAscent = paint.getFontMetrics().ascent;
		fontLeading = paint.getFontMetrics().leading;
		fontTop = paint.getFontMetrics().top;
		baseTextSize = paint.getTextSize();

		relayout();
	}

	public void setTextColor(int color) {
		paint.setColor(color);
	}

	public void setTypeface(Typeface typeface) {
		paint.setTypeface(typeface);
	}

	private void relayout() {

		lines.clear();

		if (autoSize) {

			// A null or empty text is measured as "A", so an empty node still gets the width of
			// one character.
			if(text == null || text.length() == 0) {
				paint.getTextBounds("A", 0, "A".length(), textBounds);
			} else {
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}

			width = textBounds.width();
			height = baseTextSize;

			if (text != null && text.length() != 0) {
				lines.add(lineFactory.obtain().setText(text)
						.setWidth(textBounds.width()));
			}

		} else {

			wrapText(text, lines, width);

		}

		lineCount = lines.size();

		// Height is rebuilt from the lines: the first adds baseTextSize and each later line adds
		// baseTextSize plus fontLeading. For example, three lines at size 20 with leading 2 give
		// 20 + 22 + 22 = 64.
		height = 0;

		if(text != null && text.length() != 0) {
			for (int i = 0; i < lineCount; i++) {
				paint.getTextBounds(lines.get(i).getText().toString(), 0, lines.get(i)
					.getText().length(), lineBounds);

				if (autoSize) {
					// In auto mode the width only widens to the widest line; it never drops below
					// the earlier measurement.
					width = Math.max(width, lineBounds.width());
				}

				height += baseTextSize + (i == 0 ? 0 : fontLeading);
			}

			// textBounds is reused to hold the whole text block's size, truncated to ints.
			textBounds.set(0, 0, (int) width, (int) height);

		} else {
			// Empty text always gets one line's height; a fixed width stays as it was.
			paint.getTextBounds("A", 0, "A".length(), textBounds);
			if (autoSize) {
				width = textBounds.width();
			}

			height = baseTextSize;
		}
	}

	/**
	 * Greedy word wrap. Each pass skips spaces and reads one word, then either appends the word
	 * and the spaces before it to the open line, or closes that line and starts the next with the
	 * word. Only ' ' counts as a separator, so tabs and newlines stay inside words.
	 */
	private <L extends List<TextLine>> L wrapText(CharSequence string,
			L outText, final float width) {
		if (string == null) {
			return outText;
		}

		final int len = string.length();

		if (len == 0) {
			return outText;
		}

		final float lineWidth = width;

		float widthRemaining = lineWidth;
		// -1 means no line is open; lineStart comes from a line's first word and lineEnd from the
		// last word that fit.
		int lineStart = -1;
		int lineEnd = -1;
		boolean firstWord = true;
		int index = 0;
		// Spaces between words are charged at one space width each, while each word is measured on
		// its own.
		float spaceWidth = paint.measureText(" ");

		while (index < len) {
			int segmentStart = len;
			int spaceCount = 0;

			// march forward until we hit the next non-space
			while (index < len) {
				char ch = string.charAt(index);

				if (ch == ' ') {
					spaceCount++;
					index++;
				} else {
					segmentStart = index;
					break;
				}
			}

			if (lineStart == -1) {
				lineStart = segmentStart;
			}

			int segmentEnd = len;

			// march forward until we hit the next space
			while (index < len) {
				char ch = string.charAt(index);
				if (ch != ' ') {
					index++;
				} else {
					segmentEnd = index;
					break;
				}
			}

			// Start and end meet only when the text ended in spaces with no word left; the open
			// line, if any, is then flushed.
			if (segmentStart == segmentEnd) {
				// must be at the end. just terminate the primaryLine if it
				// hasnt
				// been done.
				if (!firstWord) {
					outText.add(lineFactory
							.obtain()
							.setText(string.subSequence(lineStart, lineEnd))
							.setWidth(
									paint.measureText(string, lineStart, lineEnd)));
				}
				break;
			}

			float segmentWidth = paint.measureText(string, segmentStart,
					segmentEnd);

			float primaryLineSegmentWidth;

			if (firstWord) {
				primaryLineSegmentWidth = segmentWidth;
			} else {
				// Later words also pay for the spaces before them. For example, with width 100,
				// "aa bb" with 30-wide words and a 5-wide space costs 30 and then 35, leaving 35.
				primaryLineSegmentWidth = spaceCount * spaceWidth
						+ segmentWidth;
			}

			if (primaryLineSegmentWidth <= widthRemaining) {
				// push word onto primaryLine
				firstWord = false;
				widthRemaining -= primaryLineSegmentWidth;
				if (segmentEnd == len) {
					// at the end of the string
					outText.add(lineFactory
							.obtain()
							.setText(string.subSequence(lineStart, segmentEnd))
							.setWidth(
									paint.measureText(string, lineStart,
											segmentEnd)));
					break;
				} else {
					lineEnd = segmentEnd;
				}
			} else {
				if (firstWord) {
					// Even the first word is too long for a line
					if (segmentWidth >= lineWidth) {
						// A word at least as wide as the whole line is emitted alone, and the
						// budget is refilled for the next line.
						outText.add(lineFactory
								.obtain()
								.setText(string.subSequence(segmentStart, segmentEnd))
								.setWidth(
										paint.measureText(string, segmentStart,
												segmentEnd)));

						widthRemaining = lineWidth;
					} else {
						widthRemaining = lineWidth - segmentWidth;
						if (segmentEnd == len) {
							outText.add(lineFactory
									.obtain()
									.setText(string.subSequence(segmentStart, segmentEnd))
									.setWidth(
											paint.measureText(string,
													segmentStart, segmentEnd)));
							break;
						}
					}
					lineStart = -1;
					lineEnd = -1;
					firstWord = true;
				} else {
					// can't fit primaryLineSegment on this line ... instead,
					// finish off this primaryLine as is
					outText.add(lineFactory
							.obtain()
							.setText(string.subSequence(lineStart, lineEnd))
							.setWidth(
									paint.measureText(string, lineStart, lineEnd)));
					// The overflowing word opens the next line, so its width is charged against a
					// fresh budget.
					widthRemaining = lineWidth - segmentWidth;
					if (segmentEnd == len) {
						outText.add(lineFactory
								.obtain()
								.setText(string.subSequence(segmentStart, segmentEnd))
								.setWidth(
										paint.measureText(string, segmentStart,
												segmentEnd)));
						break;
					} else {
						lineStart = segmentStart;
						lineEnd = segmentEnd;
						firstWord = false;
					}
				}
			}
		}

		return outText;
	}

	/**
	 * Each call rebuilds the lines, width and height from the new text.
	 */
	public void setText(String text) {
		this.text = text;

		relayout();
	}
	
	@Override
	public void draw(Canvas canvas) {
		for (int i = 0; i < lineCount; i++) {
			TextLine line = lines.get(i);

			// Lines are centered within the width: width 100 and line width 60 give x + 50 - 30 =
			// x + 20. Each line steps down by baseTextSize and is lifted by fontLeading.
			canvas.drawText(line.getText().toString(), x + (getWidth() / 2f)
					- (line.getWidth() / 2f), y + (i * baseTextSize)
					- fontLeading, paint);
		}
	}

}
