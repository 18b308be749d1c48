/*
 * Tabbed column page embedded in the home screen. Once its activity exists, it requests the
 * column's children with action General/GetShowById and the column's linked id. It turns each
 * child into an embeddable fragment through TemplateLogic and hands the fragments and their
 * columns to the base class as tabs. Children with no embeddable fragment, such as settings, are
 * dropped from both lists so that tabs and titles stay aligned.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;

/**
 * 首页内的分页栏目(NewsPageActivity的Fragment版)：一个子栏目一个页签
 */
public class NewsPageFragment extends BasePageFragment {

	/** 是否作为首页模板使用(标题显示应用名) */
	public boolean isHomeTemp;

	private ShowLinkedModel model;

	private ShowLinkedModelAction pageAction;

	public NewsPageFragment(ShowLinkedModel model, boolean isHomeTemp) {
		this.model = model;
		this.isHomeTemp = isHomeTemp;
		// 参数放进Arguments：系统用无参构造重建Fragment时在onCreate取回
		Bundle args = new Bundle();
		args.putSerializable("model", model);
		args.putBoolean("isHomeTemp", isHomeTemp);
		setArguments(args);
	}

	public NewsPageFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments override the constructor fields, so a recreated fragment and a freshly built
		// one end up with the same model and flag.
		if (getArguments() != null) {
			model = (ShowLinkedModel) getArguments().getSerializable("model");
			isHomeTemp = getArguments().getBoolean("isHomeTemp");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		pageAction = new ShowLinkedModelAction(getActivity());
		pageAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				Object obj = pageAction.getData();
				// A null result leaves the page unchanged, with only the spinner hidden.
				if (obj != null) {
					ArrayList<Object> items = new ArrayList<Object>();
					ArrayList<Fragment> fragments = new ArrayList<Fragment>();
					for (Object item : (ArrayList<Object>) obj) {
						// The host activity decides which templates are allowed: home-only types
						// become fragments only when the host is the home activity.
						Fragment fragment = TemplateLogic.skipToTemplate(getActivity(), (ShowLinkedModel) item, TemplateDef.LaunchFragment);
						if (fragment != null) {
							items.add(item);
							fragments.add(fragment);
						}
					}
					addData(fragments, items);
				}
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		// model must already be set by the constructor or restored from the arguments in onCreate
		// when this runs.
		params.put("id", model.getLinkedDataId() + "");
		pageAction.setRequestParams(params);
		pageAction.execute(true);
	}
}
