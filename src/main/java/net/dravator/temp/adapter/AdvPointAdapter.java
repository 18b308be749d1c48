/*
 * Draws a fixed row of indicator dots, one per slide, with at most one shown as selected. count is
 * fixed at construction, and setCurrIndex redraws every dot. A currIndex outside 0..count-1 leaves
 * all dots unselected, e.g. count 3 with currIndex 3.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import net.dravator.dangzeng.R;

/**
 * 轮播图下方的圆点，currIndex为选中的圆点
 */
public class AdvPointAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int count;
	private int currIndex = 0;

	public AdvPointAdapter(Context context, int count) {
		this.inflater = LayoutInflater.from(context);
		this.count = count;
	}

	public void setCurrIndex(int currIndex) {
		this.currIndex = currIndex;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.focus_head_viewpage_point_item, null);
		}
		ImageView point = (ImageView) convertView.findViewById(R.id.ivPointItem);
		// Both drawables are set explicitly because a recycled view keeps its previous image.
		point.setImageResource(position == currIndex ? R.drawable.viewpage_point_select
				: R.drawable.viewpage_point_normal);
		return convertView;
	}
}
