// Stand-in for andbase's PowerAdapter: a list adapter that binds bean properties to row views by name.
package com.ab.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PowerAdapter<T> extends BaseAdapter {

	public interface ViewBinder {
		void binderViewValue(View parentView, View itemView, int position);
	}

	public interface IAdapterLoadNetWorkImgCallBack {
		void loadImgCallBack(String imagePath, ImageView imageView, int position);
	}

	private LayoutInflater inflater;
	private int layoutRes;
	private int[] viewIds;
	private String[] fieldNames;
	private List<T> items = new ArrayList<T>();
	private ViewBinder viewBinder;
	private IAdapterLoadNetWorkImgCallBack imgCallBack;

	/**
	 * viewIds[i] 显示 fieldNames[i] 属性；属性从每行数据的实际类型读取（cls 仅作说明）
	 */
	public PowerAdapter(Context context, int layoutRes, int[] viewIds, Class<?> cls, String[] fieldNames) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.viewIds = viewIds;
		this.fieldNames = fieldNames;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	public void setAdapterLoadNetWorkImgCallBack(IAdapterLoadNetWorkImgCallBack callBack) {
		this.imgCallBack = callBack;
	}

	/**
	 * 追加到列表末尾（需要替换时调用方先 clear）；第二个参数不改变追加行为
	 */
	public void addAll(List<T> list, boolean isRefresh) {
		items.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	public void clearList(boolean isRefresh) {
		clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View[] holder;
		if (convertView == null) {
			convertView = inflater.inflate(layoutRes, parent, false);
			holder = new View[viewIds.length];
			for (int i = 0; i < viewIds.length; i++) {
				holder[i] = convertView.findViewById(viewIds[i]);
			}
			convertView.setTag(holder);
		} else {
			holder = (View[]) convertView.getTag();
		}
		T item = items.get(position);
		for (int i = 0; i < viewIds.length; i++) {
			View view = holder[i];
			if (i < fieldNames.length) {
				Object value = readProperty(item, fieldNames[i]);
				if (view instanceof TextView) {
					((TextView) view).setText(value == null ? "" : String.valueOf(value));
				} else if (view instanceof ImageView && imgCallBack != null) {
					imgCallBack.loadImgCallBack(value == null ? null : String.valueOf(value), (ImageView) view, position);
				}
			}
			if (viewBinder != null) {
				viewBinder.binderViewValue(convertView, view, position);
			}
		}
		return convertView;
	}

	/**
	 * 先找 getter（get + 首字母大写），再找同名字段
	 */
	private static Object readProperty(Object item, String name) {
		String getter = "get" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		try {
			Method method = item.getClass().getMethod(getter);
			return method.invoke(item);
		} catch (Exception e) {
			// 没有 getter，读字段
		}
		for (Class<?> c = item.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(item);
			} catch (Exception e) {
				// 父类中继续找
			}
		}
		return null;
	}
}
