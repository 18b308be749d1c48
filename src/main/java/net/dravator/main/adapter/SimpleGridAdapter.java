package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d3001.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 四列图标宫格，点击按栏目模板打开
 */
public class SimpleGridAdapter extends PowerAdapter<ShowLinkedModel> {

	public SimpleGridAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName) {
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
				if (itemView.getId() == R.id.ibtnClickActivity) {
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TemplateLogic.skipToTemplate(v.getContext(), getItem(position), 1);
						}
					});
				}
			}
		});
	}
}
