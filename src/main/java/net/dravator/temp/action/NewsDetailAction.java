/*
 * Loads one news item by id from a configurable action path. Its HTML body is then filled into a
 * template with the title and publish date through NewsTemplateManager. The whole
 * NewsDetailModelList is published, and an unparsable reply or one with no data gives null, so
 * listeners must check getData for null.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsDetailModelList;
import net.dravator.temp.common.NewsTemplateManager;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.view.BaseLocalWebView;

import org.apache.http.message.BasicNameValuePair;

/**
 * 新闻详情请求，结果为 NewsDetailModelList（无详情时为 null），正文套入 content_Standard.html 模板。
 */
public class NewsDetailAction extends BaseAction {

	private String id;
	private String action;

	public NewsDetailAction(Context context) {
		super(context);
	}

	/** action 为空时使用 News/GetNewsDetail */
	public void loadNewsDetail(String id, BaseLocalWebView webView, String action) {
		this.id = id;
		// A null or empty action falls back to the default detail action.
		this.action = TextUtils.isEmpty(action) ? TempHttpParams.ACTION_NEWSDETAIL : action;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("id", id));
		String content = HttpPostHeader.getInstance().doPost(nameValuePairs, TempHttpParams.appConfing[0] + action);
		NewsDetailModelList model = GsonTools.getObject(content, NewsDetailModelList.class);
		if (model == null || model.getData() == null) {
			update(null);
			return;
		}
		NewsDetailModel detail = model.getData();
		// Null title, date or body become empty strings, so the template always gets text.
		String title = detail.getTitle() == null ? "" : detail.getTitle();
		String date = detail.getPublisDate() == null ? "" : detail.getPublisDate();
		String html = detail.getNews_detail() == null ? "" : detail.getNews_detail();
		// The body is replaced in place, so getData gives the model with templated HTML rather
		// than the raw reply.
		detail.setNews_detail(NewsTemplateManager.getInstance(context).replaceLabel(context, html, "", title, date, "", 0));
		update(model);
	}
}
