// Stand-in for the chinainternetthings library's HomeFocusAction: the focus (pager) news of one 旺事 column.
package com.chinainternetthings.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.action.BaseAction;

import org.apache.http.message.BasicNameValuePair;

public class HomeFocusAction extends BaseAction {

	private String columnId;

	public HomeFocusAction(Context context, String columnId) {
		super(context);
		this.columnId = columnId;
	}

	@Override
	protected void doInbackground() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("mid", columnId));
		params.add(new BasicNameValuePair("pageIndex", "1"));
		params.add(new BasicNameValuePair("pageSize", "5"));
		update(HomeNewsAction.loadList(params));
	}
}
