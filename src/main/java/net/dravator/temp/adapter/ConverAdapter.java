/*
 * Binds ShowLinkedModel rows through PowerAdapter. Row images are loaded with ImageLoaderUtil, and
 * each row's ibtnClickActivity view opens the item's template. The click goes through
 * Reflection.callSkipToTemplate, which names its target class and method only as strings, so the
 * compiler does not check them.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

/**
 * 便民服务列表：图片+标题，点击按栏目模板打开
 */
public class ConverAdapter extends PowerAdapter<ShowLinkedModel> {

	public ConverAdapter(Context context, int resource, int[] resId, Class<?> cla, String[] columnName) {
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
				// Only the view with this id gets a listener; the other bound views are left as
				// they are.
				if (itemView.getId() == R.id.ibtnClickActivity) {
					itemView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// temp不能直接引用main，按类名调用
							Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate",
									v.getContext(), getItem(position), 1);
						}
					});
				}
			}
		});
	}
}
