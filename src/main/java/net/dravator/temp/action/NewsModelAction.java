/*
 * Requests a paged news list and parses the reply in its own callback into an ArrayList of
 * NewsModel, so RequestAction skips Gson parsing by targetClass.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.temp.bean.NewsModel;

/**
 * 新闻列表请求（按页），结果为 ArrayList&lt;NewsModel&gt;。
 * data 可以是 {"newsList":[…]} 也可以直接是数组。
 */
public class NewsModelAction extends RequestAction {

	public NewsModelAction(Context context) {
		super(context);
		setIndepenAnalysis(new IndepenAnalysis() {
			@Override
			public Object parseData(String jsonResult) {
				try {
					JsonElement data = JsonParser.parseString(jsonResult).getAsJsonObject().get("data");
					if (data != null && data.isJsonObject()) {
						// When data is an object the list is read from its newsList member; when
						// data is already an array it goes to Gson unchanged.
						data = data.getAsJsonObject().get("newsList");
					}
					return new Gson().fromJson(data, new TypeToken<ArrayList<NewsModel>>() {
					}.getType());
				} catch (Exception e) {
					// Returning null marks the reply as unparsed, so RequestAction neither caches
					// it nor advances pageIndex.
					return null;
				}
			}
		});
	}

	@Override
	public void setRequestParams(HashMap<String, Object> params) {
		super.setRequestParams(params);
		// The flags are set after super has built a new RequestpPara, because setRequestParams
		// replaces any earlier one.
		getRequestpPara().isPage = true;
		getRequestpPara().isIndepenAnalysis = true;
	}
}
