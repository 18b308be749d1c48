/*
 * Adds no behaviour to NewsModelAction; any search key reaches the server only through the
 * parameters the caller passes.
 */
package net.dravator.temp.action;

import android.content.Context;

/**
 * 新闻搜索（News/getnewslist 带 key），按页，结果为 ArrayList&lt;NewsModel&gt;。
 */
public class NewsSearchAction extends NewsModelAction {

	public NewsSearchAction(Context context) {
		super(context);
	}
}
