/*
 * Shows a list of ShowLinkedModel entries two per row, each half with a title and a network image.
 * addAll and clear change modelList and refresh the list, getCount turns the entry count into a
 * row count, and getView maps row n to entries 2n and 2n+1. Tapping a half passes its model to
 * Reflection.callSkipToTemplate through ItemClick.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.TemplateDef;

public class ConventAdapter extends BaseAdapter {

	private ArrayList<ShowLinkedModel> modelList = new ArrayList<ShowLinkedModel>();
	private Context context;
	private LayoutInflater mInflater;
	
	public ConventAdapter(Context context) {
		super();
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * When isReflesh is true the new models replace the current ones; otherwise they are appended
	 * after them.
	 */
	public void addAll(ArrayList<ShowLinkedModel> models, boolean isReflesh) {
		if(isReflesh){
			modelList.clear();
		}
		modelList.addAll(models);
		// 通知一下adapter更新列表
		notifyDataSetChanged();
	}

	public void clear() {
		modelList.clear();
		notifyDataSetChanged();
	}

	// 每行显示两个条目
	@Override
	public int getCount() {
		// Rows are the entry count divided by two, rounded up: 5 entries give 5 / 2 + 1 = 3 rows,
		// 4 entries give 2.
		if (modelList != null) {
			if(modelList.size() % 2 == 0){
				return modelList.size() / 2 ;
			}else{
				return modelList.size() / 2 + 1; 
			}
			
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	 /**
	  * Shared by every getView call and reassigned on each one, so it holds only the holder of the
	  * row being bound.
	  */
	 ConventHolder holder ;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder =  new ConventHolder();
			convertView = mInflater.inflate(R.layout.convent_item_layout, null);
			holder.titles[0] = (TextView)convertView.findViewById(R.id.ivConventItemTitleOne);
			holder.imgs[0] = (ImageView)convertView.findViewById(R.id.ivConventItemImgOne);
			holder.titles[1] = (TextView)convertView.findViewById(R.id.ivConventItemTitleTwo);
			holder.imgs[1] = (ImageView)convertView.findViewById(R.id.ivConventItemImgTwo);
			holder.parents[0] = convertView.findViewById(R.id.ivConventItemOne);
			holder.parents[1] = convertView.findViewById(R.id.ivConventItemTwo);
			convertView.setTag(holder);
		} else {
			holder = (ConventHolder) convertView.getTag();
		}
		// Row 2 of a five-entry list reads entry 4 here; entry 5 does not exist, so the check
		// below hides the second half.
		final ShowLinkedModel modelOne = modelList.get(position*2);
		holder.titles[0].setText(modelOne.getTitle());
		ImageLoaderUtil.display(holder.imgs[0], modelOne.getImgUrl());
		holder.parents[0].setOnClickListener(new ItemClick(modelOne));
			if(modelList.size()>position*2+1){
				final ShowLinkedModel modelTwo = modelList.get(position*2+1);
				holder.titles[1].setText(modelTwo.getTitle());
				ImageLoaderUtil.display(holder.imgs[1], modelTwo.getImgUrl());
				// Set back to visible because a recycled row may have had its second half hidden
				// as a short last row.
				holder.parents[1].setVisibility(View.VISIBLE);
				holder.parents[1].setOnClickListener(new ItemClick(modelTwo));
				
			}else{
				holder.parents[1].setVisibility(View.INVISIBLE);
			}
		return convertView;
	}

	
	
	
	public class ItemClick implements View.OnClickListener{
		
		private ShowLinkedModel model;
		
		public ItemClick(ShowLinkedModel model) {
			super();
			this.model = model;
		}

		@Override
		public void onClick(View v) {
			// Passes the class and method names as strings, the tapped view's context, the model
			// and TemplateDef.LaunchActivity.
			Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", v.getContext(), model, TemplateDef.LaunchActivity);
		}
	}
	
	
	
	class ConventHolder {
		public TextView[] titles = new TextView[2];
		public ImageView[] imgs = new ImageView[2];
		public View[] parents = new View[2];
	}
}
