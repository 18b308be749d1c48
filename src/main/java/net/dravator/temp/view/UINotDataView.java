package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import net.dravator.dangzeng.R;

/**
 * 无数据时的占位：点击重新加载。初始隐藏
 */
public class UINotDataView extends FrameLayout {

	private IClickLoadListener clickLoadListener;

	public UINotDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UINotDataView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ui_not_data_view_layout, null);
		addView(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (clickLoadListener != null) {
					clickLoadListener.load();
				}
			}
		});
		setVisibility(View.GONE);
	}

	public void setClickLoadListener(IClickLoadListener clickLoadListener) {
		this.clickLoadListener = clickLoadListener;
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void gone() {
		setVisibility(View.GONE);
	}

	public interface IClickLoadListener {
		void load();
	}
}
