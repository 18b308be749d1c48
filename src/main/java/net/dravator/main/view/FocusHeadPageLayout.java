/*
 * A compound view for a headline carousel: a FocusViewPage fed by a MainBigImageAdapter, a title
 * line, and a GridView of indicator dots drawn by PointAdapter. setViewPagerData sizes the dot
 * grid and the 16:9 wrapper, builds the currs table, adds the items and selects the first item.
 * Each page change then calls setShowNum to update the title and the selected dot. currs treats
 * pager positions as padded: position 0 maps to the last dot and position size+1 to the first,
 * matching the jumps FocusViewPage makes when it loops.
 */
package net.dravator.main.view;

import android.content.Context;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.main.adapter.MainBigImageAdapter;
import net.dravator.main.application.UIMainApplication;
import net.dravator.temp.bean.NewsModel;

public class FocusHeadPageLayout extends LinearLayout implements
		OnClickListener {

	private GridView gvCurrIndex;
	private ImageView ivFocusEmergency;
	private View vHeadLine;
	private int currIndex = 0;
	private TextView tvTitle;
	private PointAdapter pointAdapter;
	private MainBigImageAdapter<NewsModel> imageAdapter;
	private FocusViewPage viewPager;
	/**
	 * Item count of the last list, used as the dot count and the dot grid's column count.
	 */
	private int size = 0;
	private LayoutInflater mInflater;
	private RelativeLayout rlViewPagerWrapper;
	/**
	 * Maps a pager position to the index of the dot it should highlight.
	 */
	private int[] currs;
	private ImageView videoTagiv;


	public FocusHeadPageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and then added, so this LinearLayout wraps the inflated root.
		View view = mInflater.inflate(R.layout.focus_head_page_layout, null);
		addView(view);
		initView();
	}

	private void initView() {
		vHeadLine = findViewById(R.id.vHeadLine);
		vHeadLine.setVisibility(View.GONE);
		videoTagiv = (ImageView) findViewById(R.id.video_play_iv);
		gvCurrIndex = (GridView) findViewById(R.id.gvCurrIndex);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		viewPager = (FocusViewPage) findViewById(R.id.viewPager);
		ivFocusEmergency = (ImageView) findViewById(R.id.ivFocusEmergency);
		ivFocusEmergency.setVisibility(View.GONE);
		ivFocusEmergency.setOnClickListener(this);
		rlViewPagerWrapper = (RelativeLayout) findViewById(R.id.rlViewPagerWrapper);

		imageAdapter = new MainBigImageAdapter<NewsModel>(getContext(),
				"");

		viewPager.setAdapter(imageAdapter);

		// Only page selection matters here; FocusViewPage wraps this listener to add the looping
		// jumps.
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int currPosition) {
				setShowNum(currPosition);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	// 清空数据
	public void cleanData() {
		// Only the images are cleared; dots, currs and the title keep their last state.
		if (imageAdapter != null) {
			imageAdapter.clear();
		}
	}

	@Override
	public void setClickable(boolean b) {
		imageAdapter.setIsClick(b);
	}


	private void setShowNum(int currPosition) {
		int count = imageAdapter.getCount();
		// Exceptions from the body, such as pointAdapter still being null before setViewPagerData,
		// are logged rather than thrown.
		try {
			if (count > 0) {
				NewsModel newsEntity = imageAdapter
						.getItem(currPosition);

				tvTitle.setText(newsEntity.getTitle());
				if (newsEntity.getModuleType() == 4) {
					videoTagiv.setVisibility(View.GONE);
				} else {
					videoTagiv.setVisibility(View.GONE);
				}
				tvTitle.setVisibility(View.VISIBLE);
				// Redraws the dots with the one mapped from this pager position selected.
				pointAdapter.setCurrIndex(currPosition);
			}
		} catch (Exception e) {
			Log.e("ZGWS3", "exception in TxtNewsFragment setShowNum :" + e.toString());
		}
	}

	public void setViewPagerData(ArrayList<NewsModel> list) {
		if (list != null) {
			size = list.size();


			// With fewer than two items the dots are hidden and currs holds a single 0, so dot 0
			// is the one marked.
			if (size < 2) {
				gvCurrIndex.setVisibility(GONE);
				currs = new int[1];
			} else {
				gvCurrIndex.setVisibility(VISIBLE);
				// Example with 3 items: currs becomes [2, 0, 1, 2, 0], so pager position 0 marks
				// dot 2, and positions 1 and 4 both mark dot 0.
				currs = new int[size + 2];
				for (int i = 0; i < currs.length; i++) {
					if (i == 0) {
						currs[0] = size - 1;
					} else if (i == currs.length - 1) {
						currs[currs.length - 1] = 0;
					} else {
						currs[i] = i - 1;
					}
				}
			}
			// Grid width is one dot width per item, plus 20 pixels when there are fewer than 3
			// items.
			int gvWidth = (int) (size * getContext().getResources().getDimension(R.dimen.focus_point_width));
			if (size < 3) {
				gvWidth += 20;
			}
			// One column per item keeps all dots in a single row.
			gvCurrIndex.setNumColumns(size);
			pointAdapter = new PointAdapter();
			gvCurrIndex.setAdapter(pointAdapter);
			RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) gvCurrIndex.getLayoutParams();
			parms.width = gvWidth;
			gvCurrIndex.setLayoutParams(parms);
			ivFocusEmergency.setVisibility(View.GONE);
			rlViewPagerWrapper.setVisibility(View.VISIBLE);
			LayoutParams p = (LinearLayout.LayoutParams) rlViewPagerWrapper
					.getLayoutParams();
			// The integer division comes first: a width of 1080 gives 1080/16 = 67, then 67*9 =
			// 603.
			p.height = (UIMainApplication.getUIApplication().getWight() / 16) * 9;// 轮播的高度
			p.width = UIMainApplication.getUIApplication().getWight();
			rlViewPagerWrapper.setLayoutParams(p);

			imageAdapter.addList(list);
			// With more than one item, position 1 is the first real item under the padded mapping;
			// a single item is shown at position 0.
			if (size > 1) {
				viewPager.setCurrentItem(1);
				setShowNum(1);
			} else {
				viewPager.setCurrentItem(0);
				setShowNum(0);
			}
			vHeadLine.setVisibility(View.VISIBLE);
		} else {
			// A null list only hides the head line; the adapter and dots are left as they were.
			vHeadLine.setVisibility(View.GONE);
		}


	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivFocusEmergency) {
			// Jumps to position 1, the first real item when the pages are padded.
			viewPager.setCurrentItem(1);
		}
	}

	/**
	 * Draws one dot per item and marks the dot whose index equals currs at the current pager
	 * position.
	 */
	private class PointAdapter extends BaseAdapter {
		private Holder holder;
		/**
		 * Starts at 1, the first real pager position, until setShowNum changes it.
		 */
		private int _currIndex = 1;// 当前显示的位置

		public void setCurrIndex(int currIndex) {
			this._currIndex = currIndex;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				holder = new Holder();
				convertView = mInflater.inflate(
						R.layout.focus_head_viewpage_point_item, null);
				holder.point = (ImageView) convertView
						.findViewById(R.id.ivPointItem);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// position here is a dot index, while _currIndex is a pager position, so currs
			// converts between them.
			if (position == currs[_currIndex]) {
				holder.point
						.setImageResource(R.drawable.viewpage_point_select);
			} else {
				holder.point
						.setImageResource(R.drawable.viewpage_point_normal);
			}

			return convertView;
		}

		class Holder {
			public ImageView point;
		}
	}

}
