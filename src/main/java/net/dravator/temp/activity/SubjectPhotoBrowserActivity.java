/*
 * Shows the photos of one set in a ViewPager, one photo per page, with a "position/total" counter
 * and a caption, and lets the user share the set. onCreate reads the set id, start index and title
 * from the Intent. initWidget then wires the views and a NewsModelAction and calls loadPhotos,
 * which sends a News/GetImageList request. When that finishes, onPostExecute refills the shared
 * photos list and refreshes the pager. It then either shows the empty view, or jumps to the start
 * page and adds the share button. Page swipes and the first jump both go through showPhotoInfo,
 * which keeps the counter and caption in step.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

/**
 * 图集浏览：左右滑动看图，显示"序号/总数"和图片说明，可分享
 */
public class SubjectPhotoBrowserActivity extends BaseActivity {

	/**
	 * Id of the photo set, sent as the "id" request parameter.
	 */
	private String themeId;
	private String title;
	/**
	 * Share link and share image come from optional extras; getStringExtra gives null when an
	 * extra is absent, and onClickRight then uses the first photo's image.
	 */
	private String wapUrl;
	private String imgUrl;
	/**
	 * Requested start page; after loading it is replaced by 0 when it is not below the photo
	 * count.
	 */
	private int index;
	private ViewPager vpPhotos;
	private TextView tvPhotoNum, tvPhotoDesc;
	/**
	 * Backing list for the pager adapter and the counter; it is cleared and refilled on each load,
	 * so two results are never mixed.
	 */
	private ArrayList<NewsModel> photos = new ArrayList<NewsModel>();
	private NewsModelAction photoAction;

	/**
	 * 从指定序号开始浏览
	 */
	public static void launcher(Context context, String themeId, int index, String title) {
		// The extra keys must match the ones read in onCreate; e.g. launcher(ctx, "12", 3, t)
		// opens set 12 at its fourth photo if the set has at least four.
		Intent intent = new Intent(context, SubjectPhotoBrowserActivity.class);
		intent.putExtra("themeId", themeId);
		intent.putExtra("index", index);
		intent.putExtra("title", title);
		// context must be an Activity: after starting, it is cast to apply the slide animation,
		// and any other Context throws ClassCastException.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_photo_browser_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		Intent intent = getIntent();
		themeId = intent.getStringExtra("themeId");
		title = intent.getStringExtra("title");
		wapUrl = intent.getStringExtra("wapUrl");
		imgUrl = intent.getStringExtra("imgUrl");
		// Defaults to 0 when the extra is missing.
		index = intent.getIntExtra("index", 0);
		showLeftButton(title, R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		tvPhotoNum = (TextView) findViewById(R.id.tvPhotoNum);
		tvPhotoDesc = (TextView) findViewById(R.id.tvPhotoDesc);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		uiNotDataView = (UINotDataView) findViewById(R.id.uiNotDataView);
		// The retry in the empty view hides that view and reloads.
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {
			@Override
			public void load() {
				uiNotDataView.gone();
				loadPhotos();
			}
		});
		vpPhotos = (ViewPager) findViewById(R.id.vpPhotos);
		// The adapter is set before any data arrives, so the pager stays empty until onPostExecute
		// notifies it.
		vpPhotos.setAdapter(new PhotoAdapter());
		vpPhotos.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPhotoInfo(position);
			}
		});

		photoAction = new NewsModelAction(this);
		photoAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				// A null result is treated like an empty set.
				Object object = photoAction.getData();
				// Cleared first so that a retry replaces the list rather than appending to it.
				photos.clear();
				if (object != null) {
					photos.addAll((ArrayList<NewsModel>) object);
				}
				// Notified before the empty check, so the pager drops its old pages even when the
				// new list is empty.
				vpPhotos.getAdapter().notifyDataSetChanged();
				if (photos.isEmpty()) {
					uiNotDataView.show();
					return;
				}
				showAllButton(title, R.xml.white_back_click, R.xml.share_blue_click);
				// e.g. index 5 with 3 photos starts at page 0; index 2 with 3 photos starts at the
				// third page.
				int current = index < photos.size() ? index : 0;
				vpPhotos.setCurrentItem(current);
				// Called directly because onPageSelected does not fire when the target page is
				// already current, as when current is 0.
				showPhotoInfo(current);
			}
		});
		loadPhotos();
	}

	private void loadPhotos() {
		// Without a network no request is sent; the empty view's retry calls this method again.
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
			uiNotDataView.show();
			return;
		}
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "News/GetImageList");
		params.put("id", themeId);
		photoAction.setRequestParams(params);
		photoAction.execute(true);
	}

	private void showPhotoInfo(int position) {
		NewsModel photo = photos.get(position);
		// e.g. position 0 of 8 photos shows "1/8".
		tvPhotoNum.setText((position + 1) + "/" + photos.size());
		// The caption prefers the description and falls back to the title when the description is
		// null or empty.
		tvPhotoDesc.setText(TextUtils.isEmpty(photo.getDescription()) ? photo.getTitle() : photo.getDescription());
	}

	@Override
	public void onClickRight() {
		// Prefers the imgUrl extra and otherwise uses the first photo's image, so photos is
		// expected to be non-empty here.
		String shareImg = !TextUtils.isEmpty(imgUrl) ? imgUrl : photos.get(0).getImgUrl();
		ShareUtil.getStance(this).shareBigPic(title, wapUrl, shareImg);
	}

	/**
	 * Builds a new ImageView for each page; that view is the page key returned by instantiateItem
	 * and matched in isViewFromObject.
	 */
	private class PhotoAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoaderUtil.display(imageView, photos.get(position).getImgUrl());
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager destroy and rebuild every page on
			// notifyDataSetChanged, so the pages reflect the reloaded list.
			return POSITION_NONE;
		}
	}
}
