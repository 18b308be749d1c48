/*
 * Binds NewsModel rows through PowerAdapter, loading images with ImageLoaderUtil and making one
 * view per row open the item's detail. The detail is opened through Reflection.callSkipToDetail,
 * which names its target class and method only as strings. The public constructor uses
 * ibtnClickActivity as the click view. Subclasses pass their own view id through the protected
 * constructor.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;

/**
 * 大图列表（无标题），点击打开详情
 */
public class PicListAdapter extends PowerAdapter<NewsModel> {

	public PicListAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName) {
		this(context, resource, resId, cla, columnName, R.id.ibtnClickActivity);
	}

	/** clickId: 点击打开详情的控件 */
	protected PicListAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName, final int clickId) {
		super(context, resource, resId, cla, columnName);
		setAdapterLoadNetWorkImgCallBack(new IAdapterLoadNetWorkImgCallBack() {
			@Override
			public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
				ImageLoaderUtil.display(imageView, imagePath);
			}
		});
		setViewBinder(new ViewBinder() {
			@Override
			public void binderViewValue(View parentView, View itemView, final int position) {
				// clickId is captured when the adapter is built, so it is the same for every row.
				if (itemView.getId() == clickId) {
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// getItem uses the position captured when this row was bound.
							Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic", "skipToDetail",
									v.getContext(), getItem(position));
						}
					});
				}
			}
		});
	}
}
