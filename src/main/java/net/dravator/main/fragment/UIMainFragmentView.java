/*
 * Main screen container. It hosts a title bar with a left menu button, a right user button and a
 * hidden location label, plus a frame where one content fragment is swapped in. It must live in a
 * FragmentHomeActivity. Construction inflates the layout, wires both buttons to open the sliding
 * menus, and picks the first fragment. That is the first "homeItems" entry with the home template
 * type, or else the default home style. changeFragment sets the title from the new fragment's type
 * and commits it into mainFrameLayout. dispatchTouchEvent also passes touches to a
 * NewsSearchFragment.
 */
package net.dravator.main.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.LocalActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.help.LogTools;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.Utils;

/**
 * 菜单的主要部分   即一级菜单
 */
public class UIMainFragmentView extends FrameLayout implements View.OnClickListener {

	private ImageButton btnBack;

	private ImageButton btnRight;

	public ImageButton getBtnRight() {
		return btnRight;
	}

	/**
	 * Replaces only the field; listeners set in initView stay on the original button.
	 */
	public void setBtnRight(ImageButton btnRight) {
		this.btnRight = btnRight;
	}

	/**
	 * Comes from casting the context, so the view throws ClassCastException in any other activity.
	 */
	private FragmentHomeActivity homeActivity;

	private RelativeLayout rlTitleLayout;

	/**
	 * The shown fragment; title choice, keyboard hiding and touch forwarding all depend on its
	 * type. setCurrentFragment changes only the field and runs no transaction.
	 */
	private Fragment currentFragment;

	public void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	private TextView tvLocal;

	private TextView tvTitle;

	public UIMainFragmentView(Context context) {
		super(context);
		initView();
	}

	public UIMainFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void initView() {
		LogTools.log(getClass().getName() + "--initView");

		LayoutInflater flater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = flater.inflate(R.layout.main_layout, null);
		// The findViewById calls below search this view's children, so they work only after this
		// addView.
		addView(v);
		homeActivity = (FragmentHomeActivity) getContext();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setBackgroundResource(R.drawable.more_column_icon);
		btnRight = (ImageButton) findViewById(R.id.btnRight);
		btnRight.setImageResource(R.drawable.menu_user_icon);
		btnRight.setVisibility(View.VISIBLE);
		tvLocal = (TextView) findViewById(R.id.tvLocal);
		tvLocal.setVisibility(View.GONE);
		tvLocal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalActivity.launcher(homeActivity, LocalActivity.class, null);
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyBord();
				// menu mode: left and right; touch mode: margin
				homeActivity.menu.setMode(SlidingMenu.LEFT_RIGHT);
				// Both buttons set left-and-right mode with margin touch before opening a menu, so
				// either menu can afterwards be dragged open from the screen edge.
				homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				
				homeActivity.showMenu();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				homeActivity.menu.setMode(SlidingMenu.LEFT_RIGHT);
				homeActivity.menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
				hideKeyBord();
				// A PublicOpinionFragment's search field loses the soft keyboard before the right
				// menu opens.
				if (currentFragment instanceof PublicOpinionFragment) {
					PublicOpinionFragment publicOpinionFragment = (PublicOpinionFragment) currentFragment;
					KeyboardManager.getStance().hidenSoftKeyboard(UIApplication.getInstance(), 
							publicOpinionFragment.getEtSearch().getWindowToken());
				} else if (currentFragment instanceof SayingFragment) {
					SayingFragment sayingFragment = (SayingFragment) currentFragment;
					sayingFragment.hideKeyBord();
				}
				homeActivity.showSecondaryMenu();
			}
		});
	
		initHomePage();
	}
	
	@SuppressWarnings("unchecked")
	public void initHomePage(){
		
		rlTitleLayout.setBackgroundResource(Utils.getHomeTitleBg(UIApplication.skinIndex));
		LogTools.log("UIMainFragmentView skinIndex=" + UIApplication.skinIndex);
		
		// Only the first entry with the home template type is used, and the param is removed only
		// in that case, so a later call cannot reuse it.
		List<ShowLinkedModel> showLinkedModels = (List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
		if (showLinkedModels != null)  { 
			for (ShowLinkedModel showLinkedModel :showLinkedModels) {
				if(TemplateDef.HomeTemplate.equals(showLinkedModel.getShowModuleType())) {
					changeFragment(showLinkedModel);
					UIApplication.application.removeParam("homeItems");
					break;
				}
			}
		}
		
		// Falls back to the default home style when the list is absent, nothing matched, or the
		// template gave no fragment.
		if (currentFragment==null) {
			changeFragment(null);
		}
		
		// btnRight is set enabled one second after the home page is set up.
		btnRight.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				btnRight.setEnabled(true);
			}
		}, 1000);
	}
	
	public void hideKeyBord() {
		if (currentFragment instanceof SayingFragment) {
			SayingFragment sayingFragment = (SayingFragment) currentFragment;
			sayingFragment.hideKeyBord();
		}
	}
	/**
	 * Uses the activity's column title, falling back to the title_name string when it is null or
	 * empty.
	 */
	public String getHomeTitle() {
		String homeTitle = homeActivity.columnTitle;
		if(TextUtils.isEmpty(homeTitle))
			homeTitle=getResources().getString(R.string.title_name);

		return homeTitle;
	}
	/**
	 * A null or empty title is replaced with the title_name string.
	 */
	public void setTitle(String pageTitle) {
		if(TextUtils.isEmpty(pageTitle))
			pageTitle=getContext().getString(R.string.title_name);
		tvTitle.setText(pageTitle);
	}

	public void setTitleFont(int imgIndex){
		tvTitle.setBackgroundResource(imgIndex);
	}
	
	public void setPageTitle(String title) {
		setTitle(title);
	}

	@Override
	public void onClick(View v) {
		// Both cases do nothing; the buttons use the anonymous listeners set in initView.
		switch (v.getId()) {
		case R.id.btnBack:
			break;
		case R.id.btnRight:
			break;
		}
	}
	
	public void changeFragment(ShowLinkedModel model) {

		// A null model gives the default home style; otherwise the model's template chooses the
		// fragment.
		if (model == null) {
			currentFragment = TemplateLogic.initHomeStyle(null);
		} else {
			currentFragment = TemplateLogic.skipToTemplate(homeActivity, model, TemplateDef.LaunchFragment);
		}

		// Title rules: home fragments use title_name. NMHomeFragment uses the stored "homeTitle".
		// NewsPageFragment uses title_name when isHomeTemp is true and the model's title
		// otherwise. Any other type uses the model's title.
		if (currentFragment instanceof HomeFragment
				|| currentFragment instanceof HomeAdvCarouselFragment) {
			setTitle(getResources().getString(R.string.title_name));
		} else if (currentFragment instanceof NMHomeFragment) {
			// Saving it on the activity lets getHomeTitle return it later; the default "" makes
			// setTitle fall back to title_name.
			homeActivity.columnTitle = SharedPreferencesBase.getInstance(
					homeActivity).getStrParams("homeTitle", "");
			setTitle(homeActivity.columnTitle);
		} else if(currentFragment instanceof NewsPageFragment) {
			NewsPageFragment newsPageFragment = (NewsPageFragment) currentFragment;
			if (newsPageFragment.isHomeTemp) {
				setTitle(getResources().getString(R.string.title_name));
			} else {
				setTitle(model.getTitle());
			}
		} else {
			setTitle(model.getTitle());
		}

		// With a null fragment, the title is still set but no transaction runs.
		if (currentFragment != null) {
			// commit() schedules the replace, so the fragment is not attached as soon as this
			// returns.
			homeActivity.getSupportFragmentManager().beginTransaction()
		    		.replace(R.id.mainFrameLayout, currentFragment).commit();
		}

	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A NewsSearchFragment sees each touch first; its result is ignored, and the event still
		// goes through normal dispatch.
		if(currentFragment   instanceof NewsSearchFragment ){
			  NewsSearchFragment newsSearchFragment = (NewsSearchFragment) currentFragment;
			  newsSearchFragment.dispatchTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}
