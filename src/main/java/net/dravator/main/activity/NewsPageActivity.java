/*
 * Shows a page whose fragments come from linked items fetched from the server. onCreate takes the
 * bar title from the serialized "data" extra. initData then registers a listener and sends a
 * "General/GetShowById" request. When the request finishes, each returned item becomes a launch
 * fragment, and both lists go to addData. The proloading view is visible only while the request
 * runs.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.d3001.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NewsPageActivity extends BasePageActivity{
	private String id;
	private ShowLinkedModelAction horizontalAction;
	private Bundle bundle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initView();
		LogTools.log(this.getClass().getName()+"--onCreate");
		bundle = this.getIntent().getExtras();
		// The title stays null when there are no extras or no "data" model, and showLeftButton
		// then receives that null.
		String title = null;
		if(bundle!=null){
			ShowLinkedModel linkedModel = (ShowLinkedModel) bundle.getSerializable("data");
			if(linkedModel!=null){
				title = linkedModel.getTitle();
				id = linkedModel.getLinkedDataId()+"";
			}
		}
		showLeftButton(title, R.xml.white_back_click);
		initData();
	}

	public void initData() {
			
		horizontalAction = new ShowLinkedModelAction(this);
		horizontalAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				Object obj = horizontalAction.getData();
				if (obj != null) {
					@SuppressWarnings("unchecked")
					ArrayList<Object> allItem = ((ArrayList<Object>) obj);
					ArrayList<Fragment> alArrayList = null;
					// A null or empty result leaves the page without fragments; the progress view
					// has already been hidden above.
					if (allItem == null || allItem.size() == 0) {
						return;
					}
					alArrayList = new ArrayList<Fragment>();
					ShowLinkedModel navigation = null;
					
					// Fragment i is built from item i, so addData receives two lists of equal
					// length in the same order.
					for (int i = 0; i < allItem.size(); i++) {
						navigation = (ShowLinkedModel) allItem.get(i);
						alArrayList.add(TemplateLogic.skipToTemplate(NewsPageActivity.this, navigation, TemplateDef.LaunchFragment));
					}
					addData(alArrayList, allItem);
				}
				
			}
		});
		
		// The request id comes from the "id" string extra, or is empty when the intent has no
		// extras; Bundle.getString yields null when extras exist but lack that key, and that null
		// is what goes into the params.
		if (this.getIntent().getExtras() == null) {
			id = "";
		} else {
			id = this.getIntent().getExtras().getString("id");
		}
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", id);
		horizontalAction.setRequestParams(params);
		horizontalAction.execute(true);
		
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPause(this);
	}

}
