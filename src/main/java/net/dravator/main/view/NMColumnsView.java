/*
 * Edit panel for tab columns. The top grid shows columns that are default or chosen, and the
 * bottom grid shows the other visible ones; refresh rebuilds both from allData and the in-memory
 * chosenIds set. setAllData seeds chosenIds from ColumnsHelp, and clicks and long-clicks change
 * only that set. Only close(true) writes the set back to preferences. getTabColumns gives the same
 * filtered order the tab strip uses. VIP columns appear in neither grid unless the current user's
 * level is 2.
 */
package net.dravator.main.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import net.dravator.d3001.R;
import net.dravator.main.help.ColumnsHelp;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;

/**
 * 栏目编辑：上面是已选栏目（点击进入，长按删除，默认栏目不可删），下面是可添加的栏目（点击添加）。
 * close(true)时把选择保存到ColumnsHelp
 */
public class NMColumnsView extends FrameLayout {

	private GridView gvMyColumns;
	private GridView gvOtherColumns;
	/**
	 * Each adapter holds its own list and a highlighted index; only the top grid is given a
	 * highlight.
	 */
	private ColumnAdapter myAdapter = new ColumnAdapter();
	private ColumnAdapter otherAdapter = new ColumnAdapter();
	private IColumnTopClickCallBack columnTopClickCallBack;

	private ArrayList<Object> allData = new ArrayList<Object>();
	// 用户自选（非默认）的栏目id
	private HashSet<String> chosenIds = new HashSet<String>();
	/**
	 * Index of the current page within the top grid, which is highlighted there and shifted when a
	 * column at or before it is removed.
	 */
	private int currentPage = 0;

	public NMColumnsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NMColumnsView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.nm_columns_view_layout, null);
		addView(view);
		gvMyColumns = (GridView) findViewById(R.id.gvNmMyColumns);
		gvOtherColumns = (GridView) findViewById(R.id.gvNmOtherColumns);
		gvMyColumns.setAdapter(myAdapter);
		gvOtherColumns.setAdapter(otherAdapter);

		gvMyColumns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (columnTopClickCallBack != null) {
					columnTopClickCallBack.skipToCurrent(position);
				}
			}
		});
		gvMyColumns.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				ShowLinkedModel model = myAdapter.items.get(position);
				// Default columns always stay in the top grid, so they cannot be removed;
				// returning false leaves the long press unconsumed.
				if (model.getIsDefault() == 1) {
					return false;
				}
				chosenIds.remove(model.getId() + "");
				// Removing at or before the current page shifts it left: with current page 3,
				// removing position 1 makes it 2, so the same column stays highlighted. Page 0 is
				// never moved below zero.
				if (currentPage >= position && currentPage > 0) {
					currentPage--;
				}
				refresh();
				return true;
			}
		});
		gvOtherColumns.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// The chosen column then shows in the top grid at its place in allData order, not
				// at the end.
				chosenIds.add(otherAdapter.items.get(position).getId() + "");
				refresh();
			}
		});
	}

	public void setColumnTopClickCallBack(IColumnTopClickCallBack columnTopClickCallBack) {
		this.columnTopClickCallBack = columnTopClickCallBack;
	}

	/**
	 * 全部栏目；已选状态从ColumnsHelp读取
	 */
	public void setAllData(ArrayList<Object> allData) {
		// The list is kept by reference, not copied.
		this.allData = allData;
		// chosenIds is rebuilt from the saved ids, which drops unsaved edits; saved ids of columns
		// that are not in allData are not loaded.
		chosenIds.clear();
		for (Object item : allData) {
			// Ids are turned into strings with + "" so they match the comma-joined form stored by
			// ColumnsHelp.
			String id = ((ShowLinkedModel) item).getId() + "";
			if (ColumnsHelp.getInstance().contains(id)) {
				chosenIds.add(id);
			}
		}
		refresh();
	}

	/**
	 * 当前要显示的栏目，顺序与全部栏目一致；VIP栏目只对等级2的用户显示
	 */
	public ArrayList<Object> getTabColumns() {
		ArrayList<Object> tabs = new ArrayList<Object>();
		for (Object item : allData) {
			ShowLinkedModel model = (ShowLinkedModel) item;
			// A column is a tab when it is default or chosen, and also visible to the current
			// user.
			if ((model.getIsDefault() == 1 || chosenIds.contains(model.getId() + "")) && canSee(model)) {
				tabs.add(model);
			}
		}
		return tabs;
	}

	public void open(int currentPage) {
		this.currentPage = currentPage;
		refresh();
	}

	/**
	 * save为true时保存已选栏目；随后隐藏
	 */
	public void close(boolean save) {
		if (save) {
			ColumnsHelp help = ColumnsHelp.getInstance();
			for (Object item : allData) {
				ShowLinkedModel model = (ShowLinkedModel) item;
				String id = model.getId() + "";
				// Every column in allData is written: non-default chosen ids are added and all
				// others removed, so no default column's id stays in ColumnsHelp. Saved ids of
				// columns not in allData are left as they are.
				if (model.getIsDefault() != 1 && chosenIds.contains(id)) {
					help.add(id);
				} else {
					help.remove(id);
				}
			}
		}
		setVisibility(View.GONE);
	}

	private boolean canSee(ShowLinkedModel model) {
		if (model.getVip() != 1) {
			return true;
		}
		UserModel user = UIApplication.getUIApplication().getUserModel();
		// With no user model, VIP columns are hidden.
		return user != null && user.getLevel() == 2;
	}

	private void refresh() {
		ArrayList<ShowLinkedModel> mine = new ArrayList<ShowLinkedModel>();
		ArrayList<ShowLinkedModel> others = new ArrayList<ShowLinkedModel>();
		for (Object item : getTabColumns()) {
			mine.add((ShowLinkedModel) item);
		}
		for (Object item : allData) {
			ShowLinkedModel model = (ShowLinkedModel) item;
			// mine holds the same instances taken from allData, so this check finds the columns
			// already shown on top.
			if (!mine.contains(model) && canSee(model)) {
				others.add(model);
			}
		}
		myAdapter.setItems(mine, currentPage);
		// -1 matches no position, so the bottom grid has no highlight.
		otherAdapter.setItems(others, -1);
	}

	private class ColumnAdapter extends BaseAdapter {

		private ArrayList<ShowLinkedModel> items = new ArrayList<ShowLinkedModel>();
		private int selected = -1;

		void setItems(ArrayList<ShowLinkedModel> items, int selected) {
			this.items = items;
			this.selected = selected;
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
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.nm_columns_item_layout, null);
			}
			TextView tvName = (TextView) convertView.findViewById(R.id.tvNmColumnName);
			tvName.setText(items.get(position).getTitle());
			// The highlight uses the same color values as the tab strip's selected and normal
			// text.
			tvName.setTextColor(position == selected ? Color.parseColor("#E02B2B") : Color.parseColor("#333333"));
			return convertView;
		}
	}
}
