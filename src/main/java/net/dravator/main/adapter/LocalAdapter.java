/*
 * Backs a two-level expandable list. Each group is a LocalItemEntity shown as an area name with an
 * open or closed icon, and its children are the entries of that entity's app list, each shown by
 * name. addAll appends or replaces the groups and clear empties them, and both notify the list at
 * once. The count and item getters check bounds and return zero or null instead of throwing when a
 * group, its app list or a child is missing.
 */
package net.dravator.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalItemEntity;

public class LocalAdapter extends BaseExpandableListAdapter {

	private Activity context;
	/**
	 * Starts empty and is never replaced in this class, so the null checks on it in the getters
	 * always pass.
	 */
	private ArrayList<LocalItemEntity> itemList = new ArrayList<LocalItemEntity>();
	private LayoutInflater mInflater;
	/**
	 * The most recently bound holders are kept in fields rather than locals. Each getGroupView or
	 * getChildView call overwrites them.
	 */
	LocalAppHolder appHolder;
	LocalAreaHolder areaHolder;


	public LocalAdapter(Activity activity) {
		context = activity;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void clear(){
		itemList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * With clearFirst true the groups are replaced; with false the new ones are appended. Either
	 * way the list view is refreshed.
	 */
	public void addAll(ArrayList<LocalItemEntity> _items,boolean clearFirst) {
		if(clearFirst){
			itemList.clear();
		}
		itemList.addAll(_items);
		notifyDataSetChanged();
	}

	
	@Override
	public int getGroupCount() {
		return itemList.size();
	}
	

	/**
	 * A group index past the end, or a group with no app list, yields 0 children, so the list
	 * never asks for children that do not exist.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return itemList != null && groupPosition < itemList.size() ? (itemList.get(groupPosition).getAppList()!= null ? itemList.get(groupPosition).getAppList().size() : 0 ): 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return itemList != null && groupPosition < itemList.size() ? itemList.get(groupPosition) : null;
	}
	

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return itemList != null && groupPosition < itemList.size() && itemList.get(groupPosition).getAppList() != null && itemList.get(groupPosition).getAppList().size() > childPosition ? itemList.get(groupPosition).getAppList().get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	/**
	 * Every group and child id is 0, which works only because ids are reported as unstable.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			areaHolder = new LocalAreaHolder();
			convertView = mInflater.inflate(R.layout.local_parent_item, null);
			areaHolder.areaName = (TextView) convertView.findViewById(R.id.tvLocalAreaName);
			areaHolder.icon = (ImageView) convertView.findViewById(R.id.ivLocalAreaIcon);
			convertView.setTag(areaHolder);
		}else {
			areaHolder = (LocalAreaHolder) convertView.getTag();
		}
		// The open or closed icon is set from isExpanded on every bind, so a recycled group view
		// never keeps another group's icon.
		LocalItemEntity entity = (LocalItemEntity) getGroup(groupPosition);
		areaHolder.areaName.setText(entity.getAreaName());
		if(isExpanded){
			areaHolder.icon.setImageResource(R.drawable.local_item_open);
		}else{
			areaHolder.icon.setImageResource(R.drawable.local_item_close);
		}
		return convertView;  
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			appHolder = new LocalAppHolder();
			convertView = mInflater.inflate(R.layout.local_child_item_layout, null);
			appHolder.appName = (TextView) convertView.findViewById(R.id.tvLocalAppName);
			convertView.setTag(appHolder);
		}else {
			appHolder = (LocalAppHolder) convertView.getTag();
		}
		// Children are cast to LocalAppEntity, and only the app name is bound.
		LocalAppEntity entity = (LocalAppEntity) getChild(groupPosition, childPosition);
		appHolder.appName.setText(entity.getAppName());
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	class LocalAppHolder {
		public TextView appName;
	}
	
	class LocalAreaHolder {
		public TextView areaName;
		public ImageView icon;
	}

}
