package net.dravator.temp.zgws;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.entity.NewsEntity;
import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.d3001.R;

/**
 * 网事首页新闻列表
 */
public class MakeHomeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<NewsEntity> alNews = new ArrayList<NewsEntity>();

	public MakeHomeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** 追加一页 */
	public void addList(List<NewsEntity> list) {
		alNews.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		alNews.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return alNews.size();
	}

	@Override
	public Object getItem(int position) {
		return alNews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zgws_make_home_item_layout, parent, false);
		}
		NewsEntity entity = alNews.get(position);
		ImageView ivImg = (ImageView) convertView.findViewById(R.id.ivMakeHomeImg);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvMakeHomeTitle);
		tvTitle.setText(entity.getShortTitle());
		if (entity.getImgUrl() == null || entity.getImgUrl().length() == 0) {
			ivImg.setVisibility(View.GONE);
		} else {
			ivImg.setVisibility(View.VISIBLE);
			ImageLoaderUtil.display(ivImg, entity.getImgUrl());
		}
		return convertView;
	}
}
