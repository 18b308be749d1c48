/*
 * Adds nothing to the adapter it extends; it only passes the layout, view ids, model class and
 * column names through to it.
 */
package net.dravator.main.adapter;

import android.content.Context;

import net.dravator.temp.adapter.ConverAdapter;

/**
 * 四列图标宫格，点击按栏目模板打开（同便民服务列表）
 */
public class SimpleGridAdapter extends ConverAdapter {

	public SimpleGridAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
	}
}
