/*
 * Feeds the home screen list. Each row is a HomeEntity whose key, a TempHttpParams constant, is
 * mapped by getItemViewType to one of three row layouts, which are inflated once per recycled view
 * and cached in a ViewHolder. getView then binds up to three NewsModel stories into a text row,
 * one ShowLinkedModel into an advert row, or only a click target into the more-column row. Each
 * clickable area gets an ItemClickListener carrying the key and the bound model; on click it opens
 * a news detail, plays a video, launches the advert's template or opens the activity's menu.
 * addList appends and clear empties, and neither notifies the list, so callers must call
 * notifyDataSetChanged themselves.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.HomeEntity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.VideoPlayerHelper;

public class HomeAdapter extends BaseAdapter {
	/**
	 * Created lazily by the first addList. Until then getCount returns 0 and getItem returns null.
	 */
	private ArrayList<Object> alObjects;
	private LayoutInflater mInflater;
	private FragmentHomeActivity activity;

	/**
	 * Row view types. A list view needs each value returned by getItemViewType to lie between 0
	 * and getViewTypeCount() - 1.
	 */
	private final int NEWS_TXT_TYPE = 0;// 新闻类型
	private final int NEWS_VIDEO_TYPE = 1;// 视频类型
	private final int NEWS_ADV_TYPE = 2;// 广告类型
	public final static int NEWS_MORE_TYPE = 3;

	public HomeAdapter(FragmentHomeActivity activity) {
		this.mInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
	}

	/**
	 * Appends to the rows already held rather than replacing them. Passing null throws from
	 * addAll.
	 */
	public void addList(ArrayList<Object> alObject) {
		if (alObjects == null) {
			alObjects = new ArrayList<Object>();
		}
		this.alObjects.addAll(alObject);
	}

	public void clear() {
		if (alObjects != null) {
			this.alObjects.clear();
		}
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}

	/**
	 * Returns the same value as getCount.
	 */
	public int getSize() {
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects == null ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Translates a row's server key into a view type: the news, advert and more-column keys map to
	 * 0, 2 and 3. Any other key is returned unchanged as the view type, so such keys must already
	 * fall between 0 and 5 to fit getViewTypeCount. Every row must be a HomeEntity or the cast
	 * throws.
	 */
	@Override
	public int getItemViewType(int position) {
		HomeEntity item = (HomeEntity) getItem(position);
		int type = item.getKey();
		switch (type) {
		case TempHttpParams.HOME_TXT_NEWS:// 新闻列表
			type = NEWS_TXT_TYPE;
			break;
		case TempHttpParams.HOME_ADVERT:// 大图广告
			type = NEWS_ADV_TYPE;
			break;
		case TempHttpParams.HOME_MORE_COLUMN:// 更多栏目
			type = NEWS_MORE_TYPE;
			break;
		}
		return type;
	}

	/**
	 * Six slots leave room above the three mapped types. A list view only hands back a recycled
	 * view inflated for the same type, so a holder's fields always match its layout.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type decides both which layout is inflated and which binding branch runs below, so
		// the two switches must stay in step.
		final int type = getItemViewType(position);

		ViewHolder holder = null;
		// For a fresh view, the layout for the type is inflated and its child views are cached in
		// a new holder stored as the tag. Recycled views then skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			switch (type) {
			case NEWS_TXT_TYPE:
				// The text row carries three identical story slots. Each slot has an image, a
				// video badge, a title, a summary and a container layout.
				convertView = mInflater.inflate(R.layout.home_news_txt_layout,
						null);
				holder.ivNewsImgOne = (ImageView) convertView
						.findViewById(R.id.ivNewsImgOne);
				holder.videoPlayOne = (ImageView) convertView
						.findViewById(R.id.videoPlayOne);
				holder.tvNewsTxtOne = (TextView) convertView
						.findViewById(R.id.tvNewsTxtOne);
				holder.tvNewssummaryOne = (TextView) convertView
						.findViewById(R.id.tvNewssummaryOne);
				holder.llNewsLayoutOne = (RelativeLayout) convertView
						.findViewById(R.id.llNewsLayoutOne);

				holder.ivNewsImgTwo = (ImageView) convertView
						.findViewById(R.id.ivNewsImgTwo);
				holder.videoPlayTwo = (ImageView) convertView
						.findViewById(R.id.videoPlayTwo);
				holder.tvNewsTxtTwo = (TextView) convertView
						.findViewById(R.id.tvNewsTxtTwo);
				holder.tvNewssummaryTwo = (TextView) convertView
						.findViewById(R.id.tvNewssummaryTwo);
				holder.llNewsLayoutTwo = (RelativeLayout) convertView
						.findViewById(R.id.llNewsLayoutTwo);

				holder.ivNewsImgThree = (ImageView) convertView
						.findViewById(R.id.ivNewsImgThree);
				holder.videoPlayThree = (ImageView) convertView
						.findViewById(R.id.videoPlayThree);
				holder.tvNewsTxtThree = (TextView) convertView
						.findViewById(R.id.tvNewsTxtThree);
				holder.tvNewssummaryThree = (TextView) convertView
						.findViewById(R.id.tvNewssummaryThree);
				holder.llNewsLayoutThree = (RelativeLayout) convertView
						.findViewById(R.id.llNewsLayoutThree);
				break;
			case NEWS_ADV_TYPE:
				convertView = mInflater.inflate(R.layout.home_advert_layout,
						null);
				holder.ivAdvertImg = (ImageView) convertView
						.findViewById(R.id.ivAdvertImg);
				holder.tvBigAdvertTxtNewsTitle = (TextView) convertView
						.findViewById(R.id.tvBigAdvertTxtNewsTitle);
				holder.ibtnAdvert = (ImageButton) convertView
						.findViewById(R.id.ibtnAdvert);
				holder.advertframeLayout = (FrameLayout) convertView
						.findViewById(R.id.advertframeLayout);
				break;
			case NEWS_MORE_TYPE:
				convertView = mInflater.inflate(R.layout.more_column_bar_layout,
						null);
				holder.frameMoreColumn = (FrameLayout) convertView
						.findViewById(R.id.frameMoreColumn);
				break;
			}
			convertView.setTag(holder);
		} else {
			// A recycled view reuses the holder cached when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		switch (type) {
		case NEWS_TXT_TYPE:
			// The entity's data list holds this row's stories. A null list skips binding, so a
			// recycled row keeps showing whatever it last bound.
			HomeEntity homeEntity = (HomeEntity) getItem(position);
			ArrayList<Object> homeItemEntity = homeEntity.getData();
			if (homeItemEntity == null) {
				break;
			}
			// All three slots are hidden first, so a recycled row that showed three stories now
			// shows only as many as this row has. Each slot is shown again only if its index
			// exists; with two stories, slots one and two become visible and slot three stays
			// hidden.
			holder.llNewsLayoutOne.setVisibility(View.GONE);
			holder.llNewsLayoutTwo.setVisibility(View.GONE);
			holder.llNewsLayoutThree.setVisibility(View.GONE);

			if (homeItemEntity.size() > 0) {
				NewsModel itemEntityNewsOne = null;
				try {
					// Elements are cast to NewsModel. A cast or getter failure jumps to the empty
					// catch, so slots already bound stay visible and the remaining slots stay
					// hidden.
					itemEntityNewsOne = (NewsModel) homeItemEntity.get(0);
					holder.llNewsLayoutOne.setVisibility(View.VISIBLE);
					holder.llNewsLayoutOne
							.setOnClickListener(new ItemClickListener(
									TempHttpParams.HOME_TXT_NEWS, itemEntityNewsOne));
					String imgUrlOne = itemEntityNewsOne.getImgUrl();
					int newTypeOne = itemEntityNewsOne.getNewsType();
					String descriptionOne = itemEntityNewsOne.getDescription();

					// When there is no image URL the image's parent container is hidden, so the
					// text takes its space. Otherwise the parent is shown and the image loads
					// through ImageLoaderUtil.
					if (TextUtils.isEmpty(imgUrlOne)) {
						((View) holder.ivNewsImgOne.getParent())
								.setVisibility(View.GONE);
					} else {
						((View) holder.ivNewsImgOne.getParent())
								.setVisibility(View.VISIBLE);
						ImageLoaderUtil.display(holder.ivNewsImgOne, imgUrlOne);

					}
					// 100002 为视频新闻
					if (newTypeOne == 100002) {
						holder.videoPlayOne.setVisibility(View.VISIBLE);
					} else {
						holder.videoPlayOne.setVisibility(View.GONE);
					}
					// With a summary, the title is held to one line to leave room for it. Without
					// one, the title may wrap.
					if (!TextUtils.isEmpty(descriptionOne)) {
						holder.tvNewssummaryOne.setVisibility(View.VISIBLE);
						holder.tvNewssummaryOne.setText(descriptionOne);
						holder.tvNewsTxtOne.setSingleLine(true);
					} else {
						holder.tvNewssummaryOne.setVisibility(View.GONE);
						holder.tvNewsTxtOne.setSingleLine(false);
					}
					holder.tvNewsTxtOne.setText(itemEntityNewsOne.getTitle());

					// Slots two and three repeat slot one's binding for indexes 1 and 2.
					if (homeItemEntity.size() > 1) {
						NewsModel itemEntityNewsTwo = (NewsModel) homeItemEntity
								.get(1);
						holder.llNewsLayoutTwo.setVisibility(View.VISIBLE);
						holder.llNewsLayoutTwo
								.setOnClickListener(new ItemClickListener(
										TempHttpParams.HOME_TXT_NEWS,
										itemEntityNewsTwo));
						String imgUrlTwo = itemEntityNewsTwo.getImgUrl();
						int newTypeTwo = itemEntityNewsTwo.getNewsType();
						String descriptionTwo = itemEntityNewsTwo
								.getDescription();
						if (TextUtils.isEmpty(imgUrlTwo)) {
							((View) holder.ivNewsImgTwo.getParent())
									.setVisibility(View.GONE);
						} else {
							((View) holder.ivNewsImgTwo.getParent())
									.setVisibility(View.VISIBLE);
							ImageLoaderUtil.display(holder.ivNewsImgTwo,
									imgUrlTwo);

						}
						if (newTypeTwo == 100002) {
							holder.videoPlayTwo.setVisibility(View.VISIBLE);
						} else {
							holder.videoPlayTwo.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(descriptionTwo)) {
							holder.tvNewssummaryTwo.setVisibility(View.VISIBLE);
							holder.tvNewssummaryTwo.setText(descriptionTwo);
							holder.tvNewsTxtTwo.setSingleLine(true);
						} else {
							holder.tvNewssummaryTwo.setVisibility(View.GONE);
							holder.tvNewsTxtTwo.setSingleLine(false);
						}
						holder.tvNewsTxtTwo.setText(itemEntityNewsTwo
								.getTitle());
					}
					if (homeItemEntity.size() > 2) {
						NewsModel itemEntityNewsThree = (NewsModel) homeItemEntity
								.get(2);
						holder.llNewsLayoutThree.setVisibility(View.VISIBLE);
						holder.llNewsLayoutThree
								.setOnClickListener(new ItemClickListener(
										TempHttpParams.HOME_TXT_NEWS,
										itemEntityNewsThree));
						String imgUrlThree = itemEntityNewsThree.getImgUrl();
						int newTypeThree = itemEntityNewsThree.getNewsType();
						String descriptionThree = itemEntityNewsThree
								.getDescription();
						if (TextUtils.isEmpty(imgUrlThree)) {
							((View) holder.ivNewsImgThree.getParent())
									.setVisibility(View.GONE);
						} else {
							((View) holder.ivNewsImgThree.getParent())
									.setVisibility(View.VISIBLE);
							ImageLoaderUtil.display(holder.ivNewsImgThree,
									imgUrlThree);

						}
						if (newTypeThree == 100002) {
							holder.videoPlayThree.setVisibility(View.VISIBLE);
						} else {
							holder.videoPlayThree.setVisibility(View.GONE);
						}
						if (!TextUtils.isEmpty(descriptionThree)) {
							holder.tvNewssummaryThree
									.setVisibility(View.VISIBLE);
							holder.tvNewssummaryThree.setText(descriptionThree);
							holder.tvNewsTxtThree.setSingleLine(true);
						} else {
							holder.tvNewssummaryThree.setVisibility(View.GONE);
							holder.tvNewsTxtThree.setSingleLine(false);
						}
						holder.tvNewsTxtThree.setText(itemEntityNewsThree
								.getTitle());
					}
				} catch (Exception e) {
				}
			}
			break;
		case NEWS_ADV_TYPE:
			// Only the first element of the data list is shown, cast to ShowLinkedModel. An empty
			// or null list hides the advert frame.
			homeEntity = (HomeEntity) getItem(position);
			homeItemEntity = homeEntity.getData();
			if (homeItemEntity != null && homeItemEntity.size() > 0) {
				holder.advertframeLayout.setVisibility(View.VISIBLE);
				try {
					if (holder.advertframeLayout != null) {
						ShowLinkedModel homeItemEntityAdv = (ShowLinkedModel) homeItemEntity
								.get(0);
						// The click is set on the ImageButton, not on the frame.
						holder.ibtnAdvert
								.setOnClickListener(new ItemClickListener(
										TempHttpParams.HOME_ADVERT,
										homeItemEntityAdv));
						ImageLoaderUtil.display(holder.ivAdvertImg,
								homeItemEntityAdv.getImgUrl(),
								R.drawable.home_big_bg);
						holder.tvBigAdvertTxtNewsTitle
								.setText(homeItemEntityAdv.getTitle());
					}
				} catch (Exception e) {
				}
			} else {
				holder.advertframeLayout.setVisibility(View.GONE);
			}
			break;
		case NEWS_MORE_TYPE:
			// The more-column row has no data to bind. It only gets a listener with a null model,
			// because its click just opens the menu and reads no model.
			if (holder.frameMoreColumn != null) {
				holder.frameMoreColumn
						.setOnClickListener(new ItemClickListener(
								TempHttpParams.HOME_MORE_COLUMN, null));
			}
			break;
		}

		return convertView;
	}

	/**
	 * An inner class, so onClick can reach the adapter's activity. Each instance pairs a key with
	 * the model bound at getView time. onClick acts only when the model has the type its key
	 * expects, and otherwise does nothing.
	 */
	public class ItemClickListener implements View.OnClickListener {
		private Object homeItemEntity;

		private int key;

		public ItemClickListener(int key, Object homeItemEntity) {
			this.homeItemEntity = homeItemEntity;
			this.key = key;
		}

		@Override
		public void onClick(View v) {
			switch (key) {
			case TempHttpParams.HOME_TXT_NEWS:// 新闻详情
				if (homeItemEntity instanceof NewsModel) {
					NewsModel newsModle = (NewsModel) homeItemEntity;
					TemplateLogic.skipToDetail(activity, newsModle);
				}
				break;
			case TempHttpParams.HOME_VIDEO_NEWS:// 视频播放
				if (homeItemEntity instanceof NewsModel) {
					NewsModel videoModel = (NewsModel) homeItemEntity;
					VideoPlayerHelper.palyVideo(videoModel.getVideoUrl(),
							activity, null);
				}
				break;
			case TempHttpParams.HOME_ADVERT:// 大图广告
				if (homeItemEntity instanceof ShowLinkedModel) {
					ShowLinkedModel showModel = (ShowLinkedModel) homeItemEntity;
					TemplateLogic.skipToTemplate(activity, showModel, TemplateDef.LaunchActivity);
				}
				break;
			case TempHttpParams.HOME_MORE_COLUMN:// 更多栏目
				// Reads the activity's menu field directly, so that field must be set before the
				// row is tapped.
				activity.menu.showMenu();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Static, so it holds no reference to the adapter. Fields for all three layouts share one
	 * class, and only those found in the inflated layout are filled in.
	 */
	public static class ViewHolder {
		ImageView ivNewsImgOne;
		ImageView videoPlayOne;
		TextView tvNewsTxtOne;
		TextView tvNewssummaryOne;
		RelativeLayout llNewsLayoutOne;

		ImageView ivNewsImgTwo;
		ImageView videoPlayTwo;
		TextView tvNewsTxtTwo;
		TextView tvNewssummaryTwo;
		RelativeLayout llNewsLayoutTwo;

		ImageView ivNewsImgThree;
		ImageView videoPlayThree;
		TextView tvNewsTxtThree;
		TextView tvNewssummaryThree;
		RelativeLayout llNewsLayoutThree;

		ImageView ivAdvertImg;
		TextView tvBigAdvertTxtNewsTitle;
		ImageButton ibtnAdvert;
		FrameLayout advertframeLayout;
		FrameLayout frameMoreColumn;
	}
}
