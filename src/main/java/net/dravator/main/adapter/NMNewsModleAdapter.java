/*
 * Extends the generic column-binding adapter with two hooks: row images are loaded through the
 * image loader helper, and a view binder decides the play icon's visibility for each row from the
 * item's module type.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d3001.R;
import net.dravator.temp.bean.NewsModel;

/**
 * 搜索结果的新闻条目：图片、标题、摘要，视频模块显示播放图标
 */
public class NMNewsModleAdapter extends PowerAdapter<NewsModel> {

	public NMNewsModleAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {
			@Override
			public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
				ImageLoaderUtil.display(imageView, imagePath);
			}
		});
		setViewBinder(new ViewBinder() {
			@Override
			public void binderViewValue(View parentView, View itemView, int position) {
				// Only the videoPlay view is handled here; the binder does nothing for other
				// views.
				if (itemView.getId() == R.id.videoPlay) {
					// 4 为视频模块
					itemView.setVisibility(getItem(position).getModuleType() == 4 ? View.VISIBLE : View.GONE);
				}
			}
		});
	}
}
