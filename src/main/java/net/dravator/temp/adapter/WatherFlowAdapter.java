/*
 * Feeds a staggered photo wall. Each tile shows an ImgModel image and its title, and the image
 * sits in a RatioImageView whose height follows the image's aspect ratio. Items are appended with
 * addItemLast or emptied with clear. Tapping a tile opens SubjectPhotoBrowserActivity with the
 * item id as themeId and with the adapter's title.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.ImgModel;

/**
 * 拍客瀑布流的图片块，高度按图片宽高比；点击打开图集浏览
 */
public class WatherFlowAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ImgModel> items = new ArrayList<ImgModel>();
	/**
	 * Passed as the browser's title on every tap; empty until setTitle is called.
	 */
	private String title = "";

	public WatherFlowAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Pass isNotify as false to append several batches and refresh only once later.
	 */
	public void addItemLast(ArrayList<ImgModel> list, boolean isNotify) {
		items.addAll(list);
		if (isNotify) {
			notifyDataSetChanged();
		}
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public ImgModel getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wather_flow_item_layout, null);
		}
		final ImgModel model = items.get(position);
		RatioImageView ivImg = (RatioImageView) convertView.findViewById(R.id.ivWatherFlowImg);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvWatherFlowTitle);
		// The ratio is height over width, e.g. 600 wide by 900 high gives 1.5; a zero or missing
		// dimension falls back to 1, a square tile.
		ivImg.setRatio(model.getWidth() > 0 && model.getHeight() > 0
				? (float) model.getHeight() / model.getWidth() : 1f);
		ImageLoaderUtil.display(ivImg, model.getImgUrl());
		tvTitle.setText(model.getTitle());
		// A new listener on each bind captures this position's model, so a recycled view opens the
		// right set.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle extras = new Bundle();
				extras.putString("themeId", model.getId() + "");
				extras.putString("title", title);
				SubjectPhotoBrowserActivity.launcher(context, SubjectPhotoBrowserActivity.class, extras);
			}
		});
		return convertView;
	}

	/**
	 * 宽度填满，高度=宽度×比例
	 */
	public static class RatioImageView extends ImageView {

		/**
		 * Height-to-width factor; 1 gives a square.
		 */
		private float ratio = 1f;

		public RatioImageView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void setRatio(float ratio) {
			this.ratio = ratio;
			// requestLayout makes a recycled view measure again with the new ratio.
			requestLayout();
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The height ignores heightMeasureSpec and is truncated, e.g. 301 wide with ratio 1.5
			// gives 451.
			setMeasuredDimension(width, (int) (width * ratio));
		}
	}
}
