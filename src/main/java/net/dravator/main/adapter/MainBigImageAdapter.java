/*
 * Pages a ViewPager through news images. Each page shows the image, a video badge for video-module
 * items and a button that opens the item. addList pads lists of two or more items with a copy of
 * the last item in front and a copy of the first at the end, so a pager can jump from a padded end
 * to its real twin and appear to loop; this class does not move the pager itself. Pages are
 * inflated fresh in instantiateItem and removed in destroyItem. Because getItemPosition reports
 * POSITION_NONE, every notifyDataSetChanged rebuilds all pages. setIsClick can switch taps off.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d3001.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.NewsModel;

public class MainBigImageAdapter<T> extends PagerAdapter {
	private ArrayList<View> views = null;
	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<NewsModel> alObjects = new ArrayList<NewsModel>();
	private String columnId;

	private boolean isClick = true;// 是否可以点击 <true:可点击 false:不可点击>

	public MainBigImageAdapter(Context context, String columnId) {
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.columnId = columnId;
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	// 多于一条时首尾各补一条，用于循环滑动
	public void addList(List<NewsModel> alData) {
		// Replaces the items rather than appending. For [A, B, C] the loop runs i = 0 to 4 and
		// builds [C, A, B, C, A], so positions 1 to 3 hold the real items. A list of one item or
		// none is copied as it is, with no padding.
		alObjects.clear();
		if (alData.size() > 1) {
			for (int i = 0; i < alData.size() + 2; i++) {
				if (i == 0) {
					alObjects.add(alData.get(alData.size() - 1));
				} else if (i == alData.size() + 1) {
					alObjects.add(alData.get(0));
				} else {
					alObjects.add(alData.get(i - 1));
				}
			}
		} else {
			alObjects.addAll(alData);
		}
		notifyDataSetChanged();
	}

	/**
	 * A position at or past the end returns the last item instead of throwing. An empty list still
	 * throws, because index -1 is read.
	 */
	public NewsModel getItem(int position) {
		return position >= alObjects.size() ? alObjects.get(alObjects.size() -1)
				: alObjects.get(position);
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	/**
	 * Uses the View-based PagerAdapter overloads. The inflated page itself is the key object,
	 * which isViewFromObject matches by identity.
	 */
	@Override
	public Object instantiateItem(View collection, int position) {
		View view = this.layoutInflater.inflate(
				R.layout.zgws_advert_page_item_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivNewsImg);
		ImageView imageVideo = (ImageView) view.findViewById(R.id.video_play_img);
		ImageButton ibtnClick = (ImageButton) view.findViewById(R.id.ibtnClick);

		((ViewPager) collection).addView(view);

		NewsModel newsEntity = getItem(position);
		ImageLoaderUtil.display(imageView, newsEntity.getImgUrl());
		
		// 4 为视频模块
		if(newsEntity.getModuleType() == 4){
			imageVideo.setVisibility(View.VISIBLE);
		}else {
			imageVideo.setVisibility(View.GONE);
		}
		// Each page's button carries its own item, so a tap opens the item that page was built
		// for.
		ibtnClick.setOnClickListener(new OnItemClickListener(newsEntity));

		return view;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * POSITION_NONE marks every page as stale, so clear and addList rebuild all pages rather than
	 * keeping old ones.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	public void setIsClick(boolean click) {
		this.isClick = click;
	}

	public class OnItemClickListener implements View.OnClickListener {
		private NewsModel entity;

		public OnItemClickListener(NewsModel entity) {
			super();
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// The flag is read at tap time, not when the listener is made, so setIsClick affects
			// pages that already exist.
			if (!isClick)
				return;
			// 2 为外链，100005 为图集
			if (entity.getIsLink() == 2) {
				// A link item opens its link URL through ACTION_VIEW. This check runs before the
				// gallery type, so a linked gallery opens the link.
				Uri uri = Uri.parse(entity.getLinkUrl());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			} else if (entity.getNewsType() == 100005) {
				// Gallery items open the photo browser, passing the item id as a string and its
				// title as extras.
				Bundle extras = new Bundle();
				extras.putString("themeId", entity.getId() + "");
				extras.putString("title", entity.getTitle());
				SubjectPhotoBrowserActivity.launcher(v.getContext(), SubjectPhotoBrowserActivity.class,
						extras);
			} else {
				TemplateLogic.skipToDetail(context, entity);
			}
		}
	}
}
