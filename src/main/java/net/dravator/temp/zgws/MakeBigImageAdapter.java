package net.dravator.temp.zgws;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.chinainternetthings.activity.NewsDetailActivity;
import com.chinainternetthings.activity.SubjectPhotoBrowserActivity;
import com.chinainternetthings.activity.XianChangDetailActivity;
import com.chinainternetthings.activity.ZhuanTiActivity;
import com.chinainternetthings.entity.NewsEntity;
import com.chinainternetthings.utils.ImageLoaderUtil;
import com.chinainternetthings.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d3001.R;

/**
 * 网事首页焦点图（不循环，计数为 pos+1/count）
 */
public class MakeBigImageAdapter<T> extends PagerAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	private ArrayList<T> alObjects = new ArrayList<T>();

	public MakeBigImageAdapter(Context context, String columnId) {
		this.layoutInflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	public void addList(List<T> alData) {
		alObjects.addAll(alData);
		notifyDataSetChanged();
	}

	public T getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		View view = layoutInflater.inflate(R.layout.zgws_advert_page_item_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.ivNewsImg);
		ImageView imageVideo = (ImageView) view.findViewById(R.id.video_play_img);
		ImageButton ibtnClick = (ImageButton) view.findViewById(R.id.ibtnClick);
		((ViewPager) collection).addView(view);

		final NewsEntity entity = (NewsEntity) getItem(position);
		ImageLoaderUtil.display(imageView, entity.getImgUrl());
		imageVideo.setVisibility(View.GONE);
		ibtnClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				skip(entity);
			}
		});
		return view;
	}

	/** 与 MakeHomeNewsFragment 列表点击相同的分类跳转 */
	private void skip(NewsEntity entity) {
		try {
			String newType = entity.getNewsType();
			if (newType.equals("1001")) {
				NewsDetailActivity.newsLauncher(context, entity.getId());
			} else if (newType.equals("1004")) {
				XianChangDetailActivity.xcDetailLauncher(context, entity.getRelid());
			} else if (newType.equals("1002")) {
				ZhuanTiActivity.launcher(context, entity.getRelid());
			} else if (newType.equals("1005")) {
				Utils.AdvSkipt(entity.getLinkUrl(), entity.getShortTitle(), context);
			} else if (newType.equals("1003")) {
				SubjectPhotoBrowserActivity.launcher(context, entity.getId() + "", 0,
						entity.getSubTitle());
			}
		} catch (Exception ex) {
		}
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
	public Parcelable saveState() {
		return null;
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
