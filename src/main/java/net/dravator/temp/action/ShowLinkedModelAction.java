/*
 * Fetches a column list and unwraps it: GsonTools reads the whole reply as ShowLinkedModelList,
 * and only its data list reaches the caller.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.data.GsonTools;

/**
 * 栏目列表请求（General/GetShowByKey、General/GetShowById），结果为 ArrayList&lt;ShowLinkedModel&gt;。
 */
public class ShowLinkedModelAction extends RequestAction {

	public ShowLinkedModelAction(Context context) {
		super(context);
		setIndepenAnalysis(new IndepenAnalysis() {
			@Override
			public Object parseData(String jsonResult) {
				ShowLinkedModelList list = GsonTools.getObject(jsonResult, ShowLinkedModelList.class);
				// A null from GsonTools stays null, so RequestAction counts the reply as unparsed.
				return list == null ? null : list.getData();
			}
		});
	}

	@Override
	public void setRequestParams(HashMap<String, Object> params) {
		super.setRequestParams(params);
		// Only independent parsing is switched on; unlike NewsModelAction, paging stays off.
		getRequestpPara().isIndepenAnalysis = true;
	}
}
