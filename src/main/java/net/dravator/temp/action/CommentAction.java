/*
 * Posts a news id and comment text to the server's comment action on a BaseAction worker thread,
 * and publishes the reply parsed as StatusModel. submitComment sets both fields before execute,
 * because doInbackground reads them.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.ArrayList;

import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 提交评论（News/InsertComment），结果为 StatusModel。
 */
public class CommentAction extends BaseAction {

	private String content;
	private String newsId;

	public CommentAction(Context context) {
		super(context);
	}

	public void submitComment(String content, String newsId) {
		this.content = content;
		this.newsId = newsId;
		execute(true);
	}

	@Override
	protected void doInbackground() {
		ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("newsId", newsId));
		nameValuePairs.add(new BasicNameValuePair("content", content));
		// appConfing[0] is the base address; the action path is added to its end, as in the other
		// network actions here.
		String result = HttpPostHeader.getInstance().doPost(nameValuePairs,
				TempHttpParams.appConfing[0] + TempHttpParams.ACTION_SUBMITCOMMENT);
		update(GsonTools.getObject(result, StatusModel.class));
	}
}
