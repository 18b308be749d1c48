/*
 * Supplies a ViewPager with one image page per ShowLinkedModel in alObjects. setData fills that
 * list, padding it so the pager can wrap around, and getCount reports the padded size.
 * instantiateItem inflates an ImageView, adds it to the pager and loads the item's image, and
 * destroyItem removes it again. Since getItemPosition answers POSITION_NONE, each
 * notifyDataSetChanged, such as the one clear sends, rebuilds every live page.
 */
package net.dravator.temp.adv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * viewpager adapter
 */
public class ViewPagerAdapter extends PagerAdapter {

	LayoutInflater layoutInflater;

	Context context;
	
	HashMap<String, Drawable> hashMapDrawable = new HashMap<String, Drawable>();
	private List<Object> alObjects = new ArrayList<Object>();

	public ViewPagerAdapter(Context context) {
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public List<Object> getAlObjects() {
		return alObjects;
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	public void setData(List<Object> alData) {
		alObjects.clear();
		// Null input leaves the list empty, since it was cleared just above.
		if (null == alData)
			return;

		// wrap the list with the last item in front and the first item at the end for looping
		if (alData.size() > 1) {
			// For [A, B, C] the loop runs i = 0..4 and stores [C, A, B, C, A], so position 0
			// mirrors the last real item and position 4 mirrors the first.
			for (int i = 0; i < alData.size() + 2; i++) {
				if (i == 0) {
					alObjects.add(alData.get(alData.size() - 1));
				} else if (i == alData.size() + 1) {
					alObjects.add(alData.get(0));
				} else {
					alObjects.add(alData.get(i - 1));
				}
			}
		}else{
			// Empty and single-item lists are copied unpadded, so one image gives a count of 1.
			alObjects.addAll(alData);
		}

	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object instantiateItem(View collection, int index) {
		ImageView imageView = (ImageView) layoutInflater.inflate(
				R.layout.xinhua_viewpager_item, null);
		
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		((ViewPager) collection).addView(imageView);

		// Every stored item must be a ShowLinkedModel, or this cast throws.
		ShowLinkedModel advertisement = (ShowLinkedModel) alObjects
				.get(index);

		// With no URL the view keeps whatever the layout itself supplies.
		if (null != advertisement.getImgUrl()) {
			ImageLoaderUtil.display(imageView, advertisement.getImgUrl(),
					R.drawable.home_big_bg);
		}
		return imageView;

	}

	@Override
	public void destroyItem(View collection, int index, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void startUpdate(View arg0) {

	}

	@Override
	public void finishUpdate(View arg0) {

	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
