/*
 * Grid adapter over ShowLinkedModel built on PowerAdapter, which is given a layout, view ids, a
 * bean class and column names. The constructor registers an image callback that loads network
 * images with ImageLoaderUtil and a view binder that shows or hides the icon and text views by the
 * flags from isShowImgOrText, recoloring the text for the current skin.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import net.dravator.d3001.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.help.Utils;

public class ConventGridAdapter extends PowerAdapter<ShowLinkedModel> {

	private boolean isShowImg;
	private boolean isShowTv;
	private Context context;
	
	public ConventGridAdapter(Context context, int resource, int[] resId,
			Class<?> cla, String[] columnName) {
		super(context, resource, resId, cla, columnName);
		this.context = context;
		// Field initializers run after super(...) returns, so both callbacks already hold their
		// objects when registered here.
		this.setAdapterLoadNetWorkImgCallBack(adapterLoadNetWorkImgCallBack);
        this.setViewBinder(viewBinder);
	}
	
	/**
	 * Both flags start false, so icon and text stay gone until this is called with true; changes
	 * apply the next time items are bound.
	 */
	public void isShowImgOrText(boolean _isShowImg, boolean _isShowTv) {
		isShowImg = _isShowImg;
		isShowTv = _isShowTv;
	}
	
    ViewBinder viewBinder = new ViewBinder() {
		@Override
		public void binderViewValue(View parentView, View itemView, int position) {
			
			if (itemView.getId() == R.id.ivIcon) {
				if(isShowImg){
					// Both branches set visibility, so a recycled item never keeps its previous
					// state.
					itemView.setVisibility(View.VISIBLE);
				} else {
					itemView.setVisibility(View.GONE);
				}
			} else if(itemView.getId() == R.id.ivActivityTxt){
				TextView tvView = (TextView)itemView;
				// The color resource comes from Utils.getRegTxtColor for UIApplication.skinIndex.
				tvView.setTextColor(context.getResources().getColor(Utils.getRegTxtColor(UIApplication.skinIndex)));
				if(isShowTv){
					itemView.setVisibility(View.VISIBLE);
				} else {
					itemView.setVisibility(View.GONE);
				}
			}
		}

	};
	
	IAdapterLoadNetWorkImgCallBack adapterLoadNetWorkImgCallBack = new IAdapterLoadNetWorkImgCallBack() {
		@Override
		public void loadImgCallBack(String imagePath, ImageView imageView, int position) {
			ImageLoaderUtil.display(imageView, imagePath);
		}
	};

	public class ItemClick implements View.OnClickListener {
		ShowLinkedModel showModel;

		public ItemClick(ShowLinkedModel showModel) {
			this.showModel = showModel;
		}

		@Override
		public void onClick(View v) {
			Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", v.getContext(), showModel, TemplateDef.LaunchActivity);
		}
	}
}
