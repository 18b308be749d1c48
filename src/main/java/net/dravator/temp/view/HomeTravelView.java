/*
 * Shows ShowLinkedModel items as a looping, auto-advancing ViewPager with a title line and a grid
 * of indicator dots. setData fills the list, sizes the dot grid and builds currs, which maps each
 * pager position to a dot index. With two or more items, it then starts a Handler loop that calls
 * autoMove every DELAYMILLIS and reschedules itself. The touch listener pauses that loop while a
 * finger is down or moving and resumes it on release or cancel; a release close to the press point
 * counts as a tap and reports topcurrentindex to the click callback. PageChangeListener keeps the
 * title and dots in step with the selected page and jumps from the end pages to the pages they
 * mirror.
 */
package net.dravator.temp.view;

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
import net.dravator.temp.adapter.AdvPointAdapter;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.adv.ViewPagerAdapter;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.help.DensityUtil;

public class HomeTravelView extends LinearLayout {

    private RelativeLayout rlAdvertLayout;
    /**
     * Local copy of the data passed to setData; reads elsewhere go through getAlAdvertinfos, which
     * returns the adapter's list instead.
     */
    private  ArrayList<Object> alAdvertinfos = new ArrayList<Object>();
    /**
     * Index of the page currently shown; autoMove advances it and the click callbacks report it.
     */
    private int topcurrentindex = 0;
    /**
     * Auto-play interval in milliseconds.
     */
    private int DELAYMILLIS = 4000;
    private TextView advTextView;
    private  ViewPagerAdapter indexSlideImgAdapter;
    private ViewPager viewPager = null;
    private LargeSlideControl.CallBackRequestWebDataListener callBackRequestWebDataListener = null;
    private LargeSlideControl.CallBackViewPagerOnclickListener viewPagerOnclickListener = null;
    private RelativeLayout rlViewFlipperBottom;
    private GridView gridViewFlipperPoint;
    private AdvPointAdapter advPointAdapter;

    /**
     * Maps pager position to dot index, so setShowNum can light the right dot for a mirror page.
     */
    private int[] currs;
    private LinearLayout rlViewFlipperBottomPoint;
    public HomeTravelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }
    public HomeTravelView(Context _context) {
        super(_context);
        this.context=_context;
        init();
    }
    public LargeSlideControl.CallBackViewPagerOnclickListener getViewPagerOnclickListener() {
        return viewPagerOnclickListener;
    }

    public void setViewPagerOnclickListener(
            LargeSlideControl.CallBackViewPagerOnclickListener viewPagerOnclickListener) {
        this.viewPagerOnclickListener = viewPagerOnclickListener;
    }

    public LargeSlideControl.CallBackRequestWebDataListener getCallBackRequestWebDataListener() {
        return callBackRequestWebDataListener;
    }

    public void setCallBackRequestWebDataListener(
            LargeSlideControl.CallBackRequestWebDataListener callBackRequestWebDataListener) {
        this.callBackRequestWebDataListener = callBackRequestWebDataListener;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public List<Object> getAlAdvertinfos() {
        // Returns the adapter's list, not alAdvertinfos.
        return indexSlideImgAdapter.getAlObjects();
    }


    Context context;
    public void init() {
        // Inflates viewpager_layout and adds it to this view, so the findViewById calls below
        // search that subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.viewpager_layout, null);
        this.addView(view);
        rlAdvertLayout = (RelativeLayout) findViewById(R.id.rlAdvertLayout);

        indexSlideImgAdapter = new ViewPagerAdapter(context);
        viewPager = (ViewPager) findViewById(R.id.indexViewPager);
        advTextView = (TextView) findViewById(R.id.txtAdvertTitle);
        rlViewFlipperBottom = (RelativeLayout) findViewById(R.id.rlViewFlipperBottomPoint);
        gridViewFlipperPoint = (GridView) findViewById(R.id.pointGridView);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        viewPager.setOnTouchListener(touchListener);
        viewPager.setAdapter(indexSlideImgAdapter);


    }
    public void setData(ArrayList<ShowLinkedModel> alDatas) {
        // Copies the input into the field; alDatas must not be null. An empty list leaves the
        // carousel untouched.
        alAdvertinfos.clear();
        for (int i = 0; i < alDatas.size(); i++) {
            alAdvertinfos.add(alDatas.get(i));
        }
        if (alAdvertinfos != null && alAdvertinfos.size() > 0) {
            rlAdvertLayout.setVisibility(View.VISIBLE);
            indexSlideImgAdapter.setData(alAdvertinfos);
            indexSlideImgAdapter.notifyDataSetChanged();
            advPointAdapter = new AdvPointAdapter(context, alAdvertinfos.size());
            gridViewFlipperPoint.setAdapter(advPointAdapter);
            gridViewFlipperPoint.setNumColumns(alAdvertinfos.size());

            // Grid width is item count times the converted dot width. For fewer than 3 items, 20
            // is added; for example, 2 dots of width w give 2w + 20.
            int gvWidth = alAdvertinfos.size() * DensityUtil.dip2px(getContext(), getContext().getResources().getDimension(R.dimen.adv_point_width));

            if (alAdvertinfos.size() < 3)
                gvWidth += 20;
            RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) gridViewFlipperPoint.getLayoutParams();
            ll.width = gvWidth;
            gridViewFlipperPoint.setLayoutParams(ll);

            if (alAdvertinfos.size() != 0 && alAdvertinfos.size() < 2) {
                // For one item, currs is {0}, the dots are hidden and auto-play is not started.
                currs = new int[1];

                gridViewFlipperPoint.setVisibility(View.GONE);
                setShowNum(0);

                viewPager.setCurrentItem(0);

            } else if (alAdvertinfos.size() >= 2) {
                /** 首尾各多一项 */
                currs = new int[alAdvertinfos.size() + 2];
                // Adds one extra position at each end. For 3 items, currs becomes {2, 0, 1, 2, 0}:
                // position 0 shows the last dot and position 4 shows the first.
                for (int i = 0; i < currs.length; i++) {
                    if (i == 0) {
                        currs[0] = alAdvertinfos.size() - 1;
                    } else if (i == currs.length - 1) {
                        currs[currs.length - 1] = 0;
                    } else {
                        currs[i] = i - 1;
                    }
                }
                gridViewFlipperPoint.setVisibility(View.VISIBLE);
                setShowNum(1);

                // Starts on position 1, the first real item, so a backward swipe lands on the
                // leading extra position.
                viewPager.setCurrentItem(1);
                executeStartPlay();
            }
        }
    }
    private Float downX;
    private Float upX;
    private Float lastDistance;
    /**
     * 开始轮播
     */
    public void executeStartPlay() {
        // Clearing pending messages first keeps a single timer running even when start is called
        // repeatedly.
        if (handle != null) {
            handle.removeMessages(0);
            handle.sendEmptyMessageDelayed(0, DELAYMILLIS);
        }

    }
    private void setShowNum(int num) {
        topcurrentindex = num;
        // num indexes the adapter's list and currs; both must hold at least num + 1 entries.
        ShowLinkedModel adv = (ShowLinkedModel) getAlAdvertinfos().get(num);
        advTextView.setText(adv.getTitle());
        advPointAdapter.setCurrIndex(currs[num]);
    }
    private int i=0;
    public void autoMove() {
        if (alAdvertinfos != null) {
            topcurrentindex++;
            // Wraps to 0 once the index reaches the adapter's list size; with 5 entries, 4 steps
            // to 0.
            if (topcurrentindex == getAlAdvertinfos().size()) {
                topcurrentindex = 0;
            }
            if (topcurrentindex < getAlAdvertinfos().size()) {
                Object object = getAlAdvertinfos().get(topcurrentindex);
                if (object != null) {

                    setShowNum(topcurrentindex);
                    viewPager.setCurrentItem(topcurrentindex);
                }

            }
        }
    }
    /**
     * Reports the current index only when the adapter has items; viewPagerOnclickListener must be
     * set first.
     */
    OnClickListener onclick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (indexSlideImgAdapter.getAlObjects() != null
                    && indexSlideImgAdapter.getAlObjects().size() > 0) {
                viewPagerOnclickListener.callback(topcurrentindex);
            }

        }
    };

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 滑动状态改变时调用
         */
        @Override
        public void onPageScrollStateChanged(int state) {
            // Once a scroll settles on a mirror page, this jumps without
            // animation to the real page it mirrors, which keeps the loop seamless.
            if (state == ViewPager.SCROLL_STATE_IDLE) {

                // position is the index last reported by onPageSelected.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    viewPager.setCurrentItem(1, false);
                } else if (position == 0) {
                    viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 2, false);
                }
            }
        }
        /**
         * Last selected page, stored by onPageSelected for the idle check above.
         */
        int position;

        /**
         * 当前页面滑动时调用
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * 新的页面被选中时调用
         */
        @Override
        public void onPageSelected(int index) {
            // Stored before the emptiness check so the idle handler sees every selection.
            position = index;
            if (getAlAdvertinfos() != null && getAlAdvertinfos().size() > 0) {
                setShowNum(index);
            }
        }

    }

    /**
     * 停止轮播
     */
    public void executeStopPlay() {
        if (handle != null) {
            handle.removeMessages(0);
        }
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 点中了viewpage
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                executeStopPlay();
                downX = event.getX();
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                executeStartPlay();
                upX = event.getX();
                // Relies on downX having been set by the preceding ACTION_DOWN. A travel under 10
                // pixels counts as a tap, so the current index is reported to
                // viewPagerOnclickListener.
                lastDistance = Math.abs(upX - downX);
                if (lastDistance<10) {
                    if (indexSlideImgAdapter.getAlObjects() != null
                            && indexSlideImgAdapter.getAlObjects().size() > 0) {
                        viewPagerOnclickListener.callback(topcurrentindex);
                    }
                }
            } else if (MotionEvent.ACTION_MOVE == event.getAction()) {
                executeStopPlay();
            } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // 手势被父控件拿走时也恢复轮播
                executeStartPlay();
            }
            // Returning false leaves the event to the ViewPager, so swiping still works.
            return false;
        }
    };
    /**
     * Every message advances one page and posts the next, so the loop runs until executeStopPlay
     * removes message 0.
     */
    Handler handle = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            autoMove();
            handle.sendEmptyMessageDelayed(0, DELAYMILLIS);
        }

    };
}
