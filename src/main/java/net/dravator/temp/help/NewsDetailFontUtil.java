/*
 * Steps the article font level within 1..4, restoring it from preferences at construction and
 * saving it after each step. font moves one level in the current direction, reverses at either
 * end, then tells the listener the new size and the new direction.
 */
package net.dravator.temp.help;

import android.content.Context;

import net.dravator.temp.file.SharedPreferencesDao;

/**
 * 正文字号：每点一次在 1..4 之间按当前方向走一级，到头后反向
 */
public class NewsDetailFontUtil {

	private static final int MIN_SIZE = 1;
	private static final int MAX_SIZE = 4;

	private Context context;
	private IFontSizeListener fontSizeListener;
	private int fontSize;
	private boolean isPlus;

	public NewsDetailFontUtil(Context context) {
		this.context = context;
		fontSize = SharedPreferencesDao.getFontSize(context);
		// Any stored value outside 1..4 falls back to level 2.
		if (fontSize < MIN_SIZE || fontSize > MAX_SIZE) {
			fontSize = 2;
		}
		// Starting at 4 means the first step goes down; any lower level steps up first.
		isPlus = fontSize < MAX_SIZE;
	}

	public void setFontSizeListener(IFontSizeListener fontSizeListener) {
		this.fontSizeListener = fontSizeListener;
	}

	public int getFontSize() {
		return fontSize;
	}

	public void font() {
		fontSize += isPlus ? 1 : -1;
		// Trace from 3 going up: 4 (now down), 3, 2, 1 (now up), 2, so the size bounces between
		// the ends.
		if (fontSize >= MAX_SIZE) {
			isPlus = false;
		} else if (fontSize <= MIN_SIZE) {
			isPlus = true;
		}
		SharedPreferencesDao.saveFontSize(context, fontSize);
		if (fontSizeListener != null) {
			fontSizeListener.setFontSize(fontSize);
			fontSizeListener.fontChange(isPlus);
		}
	}

	public interface IFontSizeListener {
		void setFontSize(int fontSize);

		void fontChange(boolean isPlus);
	}
}
