/*
 * Posts an empty parameter list to the local-app endpoint on the first configured server address,
 * then turns the response's data array into area groups and passes them to update from the
 * background step.
 */
package net.dravator.main.action;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 地方中心：按地区分组的应用列表，结果为 ArrayList&lt;LocalItemEntity&gt;。
 */
public class LocalAction extends BaseAction {

	public LocalAction(Context context) {
		super(context);
	}

	@Override
	protected void doInbackground() {
		String content = HttpPostHeader.getInstance().doPost(new ArrayList<BasicNameValuePair>(),
				TempHttpParams.appConfing[0] + TempHttpParams.ACTION_NM_LOCAL_APP);
		// A body whose top level is not a JSON object makes getAsJsonObject throw, and a missing
		// data key makes get return null.
		JsonElement data = JsonParser.parseString(content).getAsJsonObject().get("data");
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// LocalItemEntity objects instead of generic maps.
		update(new Gson().fromJson(data, new TypeToken<ArrayList<LocalItemEntity>>() {
		}.getType()));
	}
}
