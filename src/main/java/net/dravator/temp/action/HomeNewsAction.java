/*
 * Requests the home headline list with no parameters, takes the reply's data array, and publishes
 * what HomeListParse.IndexListParse builds from it.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.util.ArrayList;

import net.dravator.temp.data.HomeListParse;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 头条列表（general/getindexlist），结果为 HomeEntity 组成的 ArrayList&lt;Object&gt;。
 */
public class HomeNewsAction extends BaseAction {

	public HomeNewsAction(Context context) {
		super(context);
	}

	@Override
	protected void doInbackground() {
		String content = HttpPostHeader.getInstance().doPost(new ArrayList<BasicNameValuePair>(),
				TempHttpParams.appConfing[0] + TempHttpParams.ACTION_HOMECONTENT);
		// A reply that is not a JSON object throws here, which BaseAction turns into a null
		// result.
		JsonArray data = JsonParser.parseString(content).getAsJsonObject().getAsJsonArray("data");
		update(HomeListParse.IndexListParse(data));
	}
}
