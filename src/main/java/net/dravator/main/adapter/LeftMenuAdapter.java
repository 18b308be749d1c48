/*
 * Adapter for the left menu grid. It keeps its own list of columns, and each cell shows the column
 * image, loaded from its URL, together with the title. addList replaces the whole list and clear
 * empties it, and both notify the grid.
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
import java.util.List;

import net.dravator.d3001.R;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 左侧菜单九宫格：图标+栏目名
 */
public class LeftMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ShowLinkedModel> items = new ArrayList<ShowLinkedModel>();

	public LeftMenuAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 替换为新的栏目列表（onResume会再次调用，追加会让菜单重复）
	 */
	public void addList(List<ShowLinkedModel> list) {
		items.clear();
		// Elements are copied, so later changes to the caller's list do not reach the grid; a null
		// list makes addAll throw after the clear has already emptied it.
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay attached to a column when the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are rebound in full below, and the views are looked up on each call
		// because no holder is kept.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.left_menu_grid_item_layout, null);
		}
		ShowLinkedModel model = items.get(position);
		ImageView ivIcon = (ImageView) convertView.findViewById(R.id.ivLeftMenuIcon);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvLeftMenuTitle);
		ImageLoaderUtil.display(ivIcon, model.getImgUrl());
		tvTitle.setText(model.getTitle());
		return convertView;
	}
}
