/*
 * Same row binding and detail click as PicListAdapter, except that the click target is the
 * ibtnLvyou view.
 */
package net.dravator.temp.adapter;

import android.content.Context;

import net.dravator.dangzeng.R;

/**
 * 大图+标题列表，点击打开详情
 */
public class ScenicAdapter extends PicListAdapter {

	public ScenicAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName, R.id.ibtnLvyou);
	}
}
