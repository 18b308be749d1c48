/*
 * Lists NewsModel items in six row styles chosen by each item's news type code. getItemViewType
 * maps codes 100001 to 100006 onto types 0 to 5, getView inflates the layout for that type and
 * caches its views in a ViewHolder, then binds the shared title, date, heat and tag fields and
 * hands off to itemPic, itemAtlas or itemAdv. Image sizes for atlas and advertisement rows are
 * computed once in the constructor from the screen width.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.d3001.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.help.DensityUtil;

public class GSWNewsAdapter extends BaseAdapter {

	private ArrayList<NewsModel> newsList = new ArrayList<NewsModel>();
	private Context mContext;
	/**
	 * Screen width less 20 dp; the full width of an advertisement image and the span shared by the
	 * three atlas images.
	 */
	private int itemWidth = 0;
	private int atlasItemWidth = 0;
	private int margin = 0;
	private boolean isHide = false;

	public GSWNewsAdapter(Context context) {
		this.mContext = context;
		itemWidth = UIApplication.getUIApplication().getWight() - DensityUtil.dip2px(context, 20);
		margin = DensityUtil.dip2px(context, 5);
		// Three images plus two margin gaps fill itemWidth: if the width is 1080 px and 20 dp and
		// 5 dp come to 60 and 15 px, itemWidth is 1020 and each atlas image is (1020 - 30) / 3 =
		// 330 px.
		atlasItemWidth = (itemWidth - (margin * 2)) / 3;
	}

	public void clear() {
		newsList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the current items; call clear first to replace them.
	 */
	public void addAll(ArrayList<NewsModel> datas) {
		newsList.addAll(datas);
		notifyDataSetChanged();
	}
	
	public void setHideBottom(boolean b) {
		isHide = b;
	}
	
	@Override
	public int getCount() {
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	ViewHolder holder;
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		NewsModel model = (NewsModel) getItem(position);
		// Read before inflating so a new row gets the layout for its type; the list passes back as
		// view only rows built for the same type, so the cached holder matches.
		int type = getItemViewType(position);
		if (view == null) {
			holder = new ViewHolder();
			if (type == 0) {
				view = LayoutInflater.from(mContext).inflate(R.layout.list_item_gsw_news_pic_layout, null);
			} else if ( type == 1) {
				view = LayoutInflater.from(mContext).inflate(R.layout.list_item_gsw_news_pic_layout, null);
			} else if ( type == 2) {
				view = LayoutInflater.from(mContext).inflate(R.layout.list_item_gsw_news_pic_layout, null);
			} else if ( type == 3) {
				view = LayoutInflater.from(mContext).inflate(R.layout.list_item_gsw_news_pic_layout, null);
			} else if (type == 4) {
				view = LayoutInflater.from(mContext).inflate(R.layout.list_item_gsw_news_atlas_layout, null);
				holder.atlas[0] = (ImageView) view.findViewById(R.id.ivNewsImgOne);
				holder.atlas[1] = (ImageView) view.findViewById(R.id.ivNewsImgTwo);
				holder.atlas[2] = (ImageView) view.findViewById(R.id.ivNewsImgThree);
			} else if (type == 5) {
				view = LayoutInflater.from(mContext).inflate(R.layout.list_item_gsw_news_adv_layout, null);
			}
			holder.Bottom = view.findViewById(R.id.rlBottom);
			holder.tvTitle = (TextView) view.findViewById(R.id.tvNewsTxt);
			holder.tvSummary = (TextView) view.findViewById(R.id.tvNewssummary);
			// findViewById returns null for ids missing from the inflated layout, which is why the
			// bind code checks tvHot, tvSummary and ivNewsImg for null.
			holder.ivNewsImg = (ImageView) view.findViewById(R.id.ivNewsImg);
			holder.videoPlay = (ImageView) view.findViewById(R.id.videoPlay);
			holder.tvTime = (TextView) view.findViewById(R.id.tvTime);
			holder.tvHot = (TextView) view.findViewById(R.id.tvHot);
			holder.tvTag = (TextView) view.findViewById(R.id.tvNewsTag);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tvTitle.setText(model.getTitle());
		holder.tvTime.setText(model.getPublisDate());
		if (holder.tvHot != null) {
			holder.tvHot.setText(model.getHeat());
		}
		holder.tvTag.setText(model.getNewsTag());
		if (type == 0 || type == 1 || type == 2 || type == 3) {
			itemPic(holder, model,type);
		} else if (type == 4) {
			itemAtlas(holder, model);
		} else if (type == 5) {
			itemAdv(holder, model);
		}
		return view;
	}
	
	private void itemPic(ViewHolder holder,NewsModel model,int type) {
		try {
			// Type 1, code 100002, is the only pic style that shows the play overlay.
			if (type == 1) {
				holder.videoPlay.setVisibility(View.VISIBLE);
			} else {
				holder.videoPlay.setVisibility(View.GONE);
			}
			if (holder.tvSummary != null) {
				// Without a summary the title may wrap to two lines; with one it is held to a
				// single line above it.
				if(TextUtils.isEmpty(model.getDescription())){
					holder.tvTitle.setSingleLine(false);
					holder.tvTitle.setMaxLines(2);
				}else{
					holder.tvTitle.setSingleLine(true);
				}
				holder.tvSummary.setText(model.getDescription());
			}
			if (holder.ivNewsImg != null) {
				if (!TextUtils.isEmpty(model.getImgUrl())) {
					holder.ivNewsImg.setVisibility(View.VISIBLE);
					ImageLoaderUtil.display(holder.ivNewsImg, model.getImgUrl());
				} else {
					holder.ivNewsImg.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}

	private void itemAtlas(ViewHolder holder, NewsModel model) {
		
		RelativeLayout.LayoutParams paramsOne = (RelativeLayout.LayoutParams) holder.atlas[0].getLayoutParams();
		paramsOne.width=atlasItemWidth;
		// Height is three quarters of the width, truncated: 330 px gives 247.
		paramsOne.height=(int) (atlasItemWidth * 0.750);
		holder.atlas[0].setLayoutParams(paramsOne);
		holder.atlas[0].requestLayout();
		
		RelativeLayout.LayoutParams paramsTwo = (RelativeLayout.LayoutParams) holder.atlas[1].getLayoutParams();
		paramsTwo.width=atlasItemWidth;
		paramsTwo.height=(int) (atlasItemWidth * 0.750);
		// Only the second and third images get a left margin, the two gaps counted in
		// atlasItemWidth.
		paramsTwo.setMargins(margin, 0, 0, 0);
		holder.atlas[1].setLayoutParams(paramsTwo);
		holder.atlas[1].requestLayout();
		
		RelativeLayout.LayoutParams paramsThree = (RelativeLayout.LayoutParams) holder.atlas[2].getLayoutParams();
		paramsThree.width=atlasItemWidth;
		paramsThree.height=(int) (atlasItemWidth * 0.750);
		paramsThree.setMargins(margin, 0, 0, 0);
		holder.atlas[2].setLayoutParams(paramsThree);
		holder.atlas[2].requestLayout();
		
		// Each slot is reset to the placeholder first, so a recycled row whose model has fewer
		// images keeps no old pictures in the unused slots.
		for (int i = 0; i < 3; i++) {
			holder.atlas[i].setImageResource(R.drawable.news_list_bg);
		}
		// Stops at whichever is shorter, the model's image list or the three slots.
		for (int j = 0; j < model.getImgList().size() && j < holder.atlas.length; j++) {
			ImageLoaderUtil.display(holder.atlas[j], model.getImgList().get(j), 0);
		}
	}
	
	private void itemAdv(ViewHolder holder, NewsModel model) {
		try {
			if (holder.ivNewsImg != null) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.ivNewsImg.getLayoutParams();
				params.width=itemWidth;
				// A strip one third as tall as wide: 1020 px gives 339.
				params.height=(int) (itemWidth * 0.333);
				holder.ivNewsImg.setLayoutParams(params);
				holder.ivNewsImg.requestLayout();
				ImageLoaderUtil.display(holder.ivNewsImg, model.getImgUrl());
			}
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	@Override
	public int getViewTypeCount() {
		// getItemViewType returns only 0 to 5, all below this count as the list requires.
		return 7;
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		NewsModel model = (NewsModel) getItem(position);
		// Codes other than these six keep type 0 and use the plain pic layout.
		if (model.getNewsType() == 100001) {
			type = 0;
		} else if (model.getNewsType() == 100002) {
			type = 1;
		} else if (model.getNewsType() == 100003) {
			type = 2;
		} else if (model.getNewsType() == 100004) {
			type = 3;
		} else if (model.getNewsType() == 100005) {
			type = 4;
		} else if (model.getNewsType() == 100006) {
			type = 5;
		} 
		return type;
	}

	

	public class ViewHolder {

		public View Bottom;
		public TextView tvTitle, tvSummary, tvTime,tvHot,tvTag;
		public ImageView ivNewsImg,videoPlay;
		public ImageView[] atlas = new ImageView[3];
	}
}
