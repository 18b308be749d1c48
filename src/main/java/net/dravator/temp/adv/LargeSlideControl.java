/*
 * Shows a looping advertisement carousel: a ViewPager with a title line, a grid of indicator dots,
 * and a timer that advances the page. execute() runs a BaseAction whose doInbackground step asks
 * callBackRequestWebDataListener for the ads. onPostExecute then fills the pager adapter, sizes
 * the dot grid, builds currs to map pager positions to dots, and starts auto-play when there are
 * two or more ads. A touch pauses the timer, and a short tap is reported through
 * viewPagerOnclickListener. PageChangeListener jumps from either end page back inside the range so
 * that the loop continues.
 */
package net.dravator.temp.adv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.adapter.AdvPointAdapter;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.help.DensityUtil;

/**
 * 广告view
 * */
public class LargeSlideControl extends LinearLayout {
	/**
	 * Milliseconds between automatic page advances, used for the first step and for each later
	 * one.
	 */
	private int DELAYMILLIS = 4000;  
	private RelativeLayout rlAdvertLayout;
	private ViewPagerAdapter indexSlideImgAdapter;//广告切换
	private boolean hasNoAdvData = true;
	private ViewPager viewPager;
	private LinearLayout rlViewFlipperBottomPoint;
	private TextView advTextView;
	private RelativeLayout rlViewFlipperBottom;
	private GridView gridViewFlipperPoint;
	private AdvPointAdapter advPointAdapter;
	/**
	 * Pager position currently shown; autoMove advances it and a tap reports it.
	 */
	private int topcurrentindex = 0;
	/**
	 * Maps each pager position to the dot to highlight. For three ads it is {2, 0, 1, 2, 0}:
	 * position 0 shows the last dot, the final position shows dot 0, and each middle position i
	 * shows dot i - 1.
	 */
	private int[] currs;
	private CallBackRequestWebDataListener callBackRequestWebDataListener = null;
	private CallBackViewPagerOnclickListener viewPagerOnclickListener = null;
	/**
	 * X positions of the last press and release; a travel under 10 pixels counts as a tap.
	 */
	private Float downX;
	private Float upX;
	private Float lastDistance;
	
	public CallBackViewPagerOnclickListener getViewPagerOnclickListener() {
		return viewPagerOnclickListener;
	}

	public void setViewPagerOnclickListener(
			CallBackViewPagerOnclickListener viewPagerOnclickListener) {
		this.viewPagerOnclickListener = viewPagerOnclickListener;
	}

	public CallBackRequestWebDataListener getCallBackRequestWebDataListener() {
		return callBackRequestWebDataListener;
	}

	public void setCallBackRequestWebDataListener(CallBackRequestWebDataListener callBackRequestWebDataListener) {
		this.callBackRequestWebDataListener = callBackRequestWebDataListener;
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	Context context;
	
	public LargeSlideControl(Context _context) {
		super(_context);
		context = _context;
		init();
	}

	public LargeSlideControl(Context _context, AttributeSet attributeSet) {
		super(_context,attributeSet);
		context = _context;
		init();
	}

	public void init(){
		// Inflated without a root and then added as a child of this layout, so the findViewById
		// calls below can find its views.
		View v = LayoutInflater.from(context).inflate(R.layout.viewpager_layout, null);
		this.addView(v);
		rlAdvertLayout = (RelativeLayout) findViewById(R.id.rlAdvertLayout);
		indexSlideImgAdapter = new ViewPagerAdapter(context);
		viewPager = (ViewPager) findViewById(R.id.indexViewPager);
		advTextView = (TextView)findViewById(R.id.txtAdvertTitle);
		rlViewFlipperBottom = (RelativeLayout) findViewById(R.id.rlViewFlipperBottomPoint);
		gridViewFlipperPoint = (GridView) findViewById(R.id.pointGridView);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setOnTouchListener(touchListener);
		viewPager.setAdapter(indexSlideImgAdapter);
		//下载 action
		action = new BaseAction(getContext()) {
			@Override
			protected void doInbackground() {
				// With no listener set, nothing is passed to update.
				if(callBackRequestWebDataListener != null){
					List<ShowLinkedModel> list = callBackRequestWebDataListener.requestAdvData();
					update(list);
				}
			}
		};
		//下载任务监听器
		action.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
				// Each load starts from an empty list and a cleared adapter.
				alAdvertinfos = new ArrayList<Object>();
				indexSlideImgAdapter.clear();
				
				if(loadHotListener != null){
					loadHotListener.onPreExecute();
				}
				
			}
			
			@Override
			public void onPostExecute() {
				// A null result skips everything below, including the loadHotListener and
				// loadCompleted callbacks.
				if(action.getData() != null){
					alAdvertinfos = (List) action.getData();
					if(alAdvertinfos != null && alAdvertinfos.size()> 0)
					{
						rlAdvertLayout.setVisibility(View.VISIBLE);
						indexSlideImgAdapter.setData(alAdvertinfos);
						indexSlideImgAdapter.notifyDataSetChanged();
						gridViewFlipperPoint.setNumColumns(alAdvertinfos.size());
						// Grid width is the ad count times the converted dot width. Fewer than
						// three ads get 20 extra pixels, so two ads get twice the dot width plus
						// 20.
						int dwidth = alAdvertinfos.size() * DensityUtil.dip2px(getContext(), getContext().getResources().getDimension(R.dimen.adv_point_width));
						if( alAdvertinfos.size() < 3 ){
							dwidth += 20;
						}
						advPointAdapter = new AdvPointAdapter(context,alAdvertinfos.size());
						gridViewFlipperPoint.setAdapter(advPointAdapter);
						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridViewFlipperPoint.getLayoutParams();
						params.width = dwidth;
						gridViewFlipperPoint.setLayoutParams(params);
						
						// A single ad gets a one-entry currs, hidden dots and no auto-play.
						if(alAdvertinfos.size() != 0 && alAdvertinfos.size() < 2){
							currs = new int[1];
							setShowNum(0);
							viewPager.setCurrentItem(0);
							gridViewFlipperPoint.setVisibility(View.GONE);
						}else if( alAdvertinfos.size() >= 2 ){
							currs = new int[alAdvertinfos.size() + 2];
							for(int i = 0; i < currs.length; i++){
								if( 0 == i ){
									currs[0] = alAdvertinfos.size() - 1;
								}else if(i == (currs.length - 1)){
									currs[currs.length - 1] = 0;
								}else{
									currs[i] = i - 1;
								}
							}
							gridViewFlipperPoint.setVisibility(View.VISIBLE);
							setShowNum(1);
							viewPager.setCurrentItem(1);
							executeStartPlay();
						}
						// Reported to loadHotListener: false when ads were loaded, true when the
						// list came back empty.
						hasNoAdvData = false;
					}else{
						hasNoAdvData = true;
					}
					
					if(loadHotListener != null){
						loadHotListener.loadHotVedioData(hasNoAdvData);
					}
					
					if(callBackRequestWebDataListener != null){
						callBackRequestWebDataListener.loadCompleted();
					}
					
				}

			}
		});
	}
	
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Last selected position, checked when a scroll settles.
		 */
		int position;
		@Override
		public void onPageScrollStateChanged(int state) {
			// Once a scroll settles on an end page, the pager jumps without animation to the
			// matching page inside the range. With a count of 5, position 4 goes to 1 and position
			// 0 goes to 3.
			if(state == ViewPager.SCROLL_STATE_IDLE){
				if(position == viewPager.getAdapter().getCount() - 1){
					viewPager.setCurrentItem(1,false);
				}else if(position == 0){
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2,false);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			position = index;
			// Titles and dots are updated only once ads are loaded.
			if(getAlAdvertinfos() != null && getAlAdvertinfos().size() > 0)
				setShowNum(index);
		}

	}
	
	/**
	 * Records the position, then shows that entry's title and its mapped dot; the position must be
	 * valid both for the adapter list and for currs.
	 */
	private void setShowNum(int position) {
		topcurrentindex = position;
		ShowLinkedModel slm = (ShowLinkedModel) getAlAdvertinfos().get(position);
		advTextView.setText(slm.getTitle());
		advPointAdapter.setCurrIndex(currs[position]);
	}
	
	BaseAction action;
	public void execute(){
		action.execute(true);
	}
	
	/**
	 * Replaces only the adapter data; currs, the dots and the shown title are not rebuilt.
	 */
	public void setAlAdvertinfos(List<Object> alAdvertinfos){
		indexSlideImgAdapter.setData(alAdvertinfos);
	}
	
	/**
	 * Paging and titles read the adapter's list, not the alAdvertinfos field.
	 */
	public List<Object> getAlAdvertinfos(){
		return indexSlideImgAdapter.getAlObjects() ;
	}
	
	/**
	 * Holds the last loaded result; only the load listener reads and writes it.
	 */
	private List alAdvertinfos;

	public ViewPagerAdapter getIndexSlideImgAdapter() {
		return indexSlideImgAdapter;
	}

	public void setIndexSlideImgAdapter(ViewPagerAdapter indexSlideImgAdapter) {
		this.indexSlideImgAdapter = indexSlideImgAdapter;
	}
	
	public LinearLayout getRlViewFlipperBottomPoint() {
		return rlViewFlipperBottomPoint;
	}

	public void setRlViewFlipperBottomPoint(LinearLayout rlViewFlipperBottomPoint) {
		this.rlViewFlipperBottomPoint = rlViewFlipperBottomPoint;
	}

	private OnLoadHotVedioListener loadHotListener;
	
	
	/**
	 * onPreExecute fires as each load starts, and loadHotVedioData fires after a non-null result,
	 * with true when no ads came back.
	 */
	public interface OnLoadHotVedioListener{
		void onPreExecute();
		void loadHotVedioData(boolean hasNoData);
	}
	
	public void setOnLoadHotListener(OnLoadHotVedioListener listener) {
		this.loadHotListener = listener;
	}
	
	/**
	 * requestAdvData is called from the action's doInbackground step, and loadCompleted is called
	 * after the carousel has been updated from a non-null result.
	 */
	public  interface CallBackRequestWebDataListener{
		List<ShowLinkedModel> requestAdvData();
		void loadCompleted();
	}
	
	public  interface CallBackViewPagerOnclickListener{
		void callback(int position);
	}
	
	/**
	 * Advances to the next adapter index, wrapping to 0 when it reaches the list size, and moves
	 * the pager there. A null entry leaves the page unchanged, although the index has already
	 * advanced.
	 */
	public void autoMove(){
		if(getAlAdvertinfos() != null){
			topcurrentindex ++ ;
			if (topcurrentindex == getAlAdvertinfos().size()) {
				topcurrentindex = 0;
			}
			if (topcurrentindex < getAlAdvertinfos().size()) {
				
				Object _obj = getAlAdvertinfos().get(topcurrentindex);
				if(_obj!=null){
					setShowNum(topcurrentindex);
					viewPager.setCurrentItem(topcurrentindex);
				}
			}
		}
	}  
	
	Handler handle = new Handler() 
    {  
        // Because dispatchMessage is overridden, every message moves one step and posts the next,
        // so the loop keeps itself running until executeStopPlay removes the pending message.
        @Override  
        public void dispatchMessage(Message msg) 
        {  
        	autoMove();
            handle.sendEmptyMessageDelayed(0, DELAYMILLIS);  
        }  
    };
    
    public void executeStartPlay(){
    	if(handle != null){
    		// Clearing any pending step first keeps a single loop running when start is called
    		// repeatedly.
    		handle.removeMessages(0);
    		handle.sendEmptyMessageDelayed(0, DELAYMILLIS); 
    	} 
    }
    
    public void executeStopPlay(){
    	if(handle != null){
    		handle.removeMessages(0);
    	}
    }
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if(event.getAction() == MotionEvent.ACTION_DOWN ){// 按下时暂停自动轮播
				executeStopPlay();
				downX = event.getX();
			} else if(MotionEvent.ACTION_UP == event.getAction()){
				executeStartPlay();
				upX = event.getX();
				// Only horizontal travel is measured, so a vertical drag that ends near its start
				// X still counts as a tap.
				lastDistance = Math.abs(upX - downX);
				if(lastDistance < 10){
					if(indexSlideImgAdapter.getAlObjects() != null && indexSlideImgAdapter.getAlObjects().size() > 0){
						viewPagerOnclickListener.callback(topcurrentindex);
					}
				}
			} else if(event.getAction() == MotionEvent.ACTION_CANCEL){// 手势被父控件拿走时也恢复轮播
				executeStartPlay();
			}
			// Returning false leaves the event to the ViewPager, so swiping still works.
			return false;
		}
	};
}
