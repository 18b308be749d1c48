/*
 * Dispatcher from a column's showModuleType string to what the app shows for it. skipToTemplate
 * either launches a screen for the column or builds the fragment that embeds it, and home-type
 * fragments are built only when the context is the home activity. skipToDetail routes a news item
 * to the browser, the photo browser or the detail screen. Every launch goes through start, which
 * uses the base activity launcher for activity contexts and a new-task intent otherwise.
 */
package net.dravator.main.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsPageActivity;
import net.dravator.main.activity.NewsSearchActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.fragment.ConventGridFragment;
import net.dravator.main.fragment.ConventListFragment;
import net.dravator.main.fragment.GswNewsFragment;
import net.dravator.main.fragment.HomeAdvCarouselFragment;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.main.fragment.NMHomeFragment;
import net.dravator.main.fragment.NewsPageFragment;
import net.dravator.main.fragment.NewsSearchFragment;
import net.dravator.main.fragment.SimpleGirdViewFragment;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.TemplateDef;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.fragment.BigImgAndTitleFragment;
import net.dravator.temp.fragment.BigImgNoTitleFragment;
import net.dravator.temp.fragment.ConvenienceFragment;
import net.dravator.temp.fragment.PublicOpinionFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.fragment.WaterfallFlowFragment;
import net.dravator.temp.zgws.MakeHomeNewsFragment;

/**
 * 模板跳转：按栏目的showModuleType打开界面(LaunchActivity)或生成Fragment(LaunchFragment)
 */
public final class TemplateLogic {

	private TemplateLogic() {
	}

	/**
	 * 首页样式：700020为头条首页，其他为栏目页签首页
	 */
	public static Fragment initHomeStyle(String homeType) {
		// The constant is compared in its String form, so a null homeType falls back to
		// NMHomeFragment the same way as any other value.
		if (String.valueOf(TempHttpParams.HOME_TYPE_TXT_NEWS).equals(homeType)) {
			return new HomeFragment();
		}
		return new NMHomeFragment();
	}

	/**
	 * @param type TemplateDef.LaunchActivity 打开界面并返回null；TemplateDef.LaunchFragment 返回要嵌入的Fragment(设置模板为null)
	 */
	public static Fragment skipToTemplate(Context ctx, ShowLinkedModel model, int type) {
		// model must be non-null; a null moduleType fails every equals test below, so it becomes
		// the plain news list fragment, or the paged news screen when launched.
		String moduleType = model.getShowModuleType();
		// Every type other than LaunchActivity takes the fragment path, not only LaunchFragment.
		if (type == TemplateDef.LaunchActivity) {
			launchTemplate(ctx, model);
			return null;
		}
		if (TemplateDef.SettingTemplate.equals(moduleType)) {
			// 设置只有界面，没有可嵌入的Fragment
			return null;
		}
		String mid = model.getLinkedDataId() + "";
		// 首页类Fragment只能放在FragmentHomeActivity里(它们强转宿主)
		boolean inHome = ctx instanceof FragmentHomeActivity;
		// Branch order matters: the first four branches also require inHome, so outside the home
		// activity those module types move on to the later tests and, unless a later branch
		// matches, end in the plain GswNewsFragment fallback.
		if (TemplateDef.HomeTemplate.equals(moduleType) && inHome) {
			// true marks the page as the home template; the group branch below passes false for an
			// ordinary column page.
			return new NewsPageFragment(model, true);
		} else if (TemplateDef.GroupTemplate.equals(moduleType) && inHome) {
			return new NewsPageFragment(model, false);
		} else if (String.valueOf(TempHttpParams.HOME_TYPE_TXT_NEWS).equals(moduleType) && inHome) {
			return new HomeFragment();
		} else if (TemplateDef.TourWithAdvTemplate.equals(moduleType) && inHome) {
			return new HomeAdvCarouselFragment();
		} else if (TemplateDef.NewTemplateEleven.equals(moduleType)) {
			// This is the only news list built with true and ACTION_NEWSLISTANDADV; the final
			// fallback uses false and ACTION_NEWSLIST.
			return new GswNewsFragment(true, mid, TempHttpParams.ACTION_NEWSLISTANDADV, moduleType);
		} else if (TemplateDef.ImageTemplate.equals(moduleType)) {
			return new BigImgNoTitleFragment(mid, BigImgNoTitleFragment.PICNEWS, moduleType);
		} else if (TemplateDef.ImageListTemplate.equals(moduleType)) {
			return new BigImgNoTitleFragment(mid, BigImgNoTitleFragment.PICLIST, moduleType);
		} else if (TemplateDef.TourTemplate.equals(moduleType)) {
			return new BigImgAndTitleFragment(mid, TempHttpParams.ACTION_NEWSLIST, moduleType);
		} else if (TemplateDef.ConvenTemplate.equals(moduleType)) {
			return new ConvenienceFragment(mid);
		} else if (TemplateDef.ConvenTemplateTwo.equals(moduleType)) {
			return new ConventListFragment(mid);
		} else if (TemplateDef.ConvenTemplateThree.equals(moduleType)) {
			return new ConventGridFragment(mid);
		} else if (TemplateDef.TypesTemplateOne.equals(moduleType)) {
			return new SimpleGirdViewFragment(mid);
		} else if (TemplateDef.OpinionTemplate.equals(moduleType)) {
			return new PublicOpinionFragment(mid);
		} else if (TemplateDef.SayingTemplate.equals(moduleType)) {
			return new SayingFragment(mid);
		} else if (TemplateDef.BaoLiaoTemplate.equals(moduleType) || TemplateDef.BrokeCommunityTemplate.equals(moduleType)
				|| TemplateDef.ExposureTemplate.equals(moduleType)) {
			return new WaterfallFlowFragment(mid, 0, model.getTitle());
		} else if (TemplateDef.WangShiTemplate.equals(moduleType)) {
			return new MakeHomeNewsFragment(mid);
		} else if (TemplateDef.SearchTemplate.equals(moduleType)) {
			return new NewsSearchFragment();
		} else if (String.valueOf(TempHttpParams.HOME_TYPE_WAP).equals(moduleType)) {
			// Web columns embed the link URL with OUT_PARAM_ADD; launching the same type as a
			// screen opens WapDetailActivity with the title and link instead.
			return new WapFragment(model.getLinkUrl(), false, TempHttpParams.OUT_PARAM_ADD);
		}
		// 其余新闻列表模板(10002-10007等)
		return new GswNewsFragment(false, mid, TempHttpParams.ACTION_NEWSLIST, moduleType);
	}

	/**
	 * Settings and search open their own screens without extras, and web columns open a web screen
	 * with the title, the link and isHide false. Every other type, including null, opens the paged
	 * news screen with the serialized model and its linked id as a string.
	 */
	private static void launchTemplate(Context ctx, ShowLinkedModel model) {
		String moduleType = model.getShowModuleType();
		Bundle bundle = new Bundle();
		if (TemplateDef.SettingTemplate.equals(moduleType)) {
			start(ctx, SettingActivity.class, null);
		} else if (TemplateDef.SearchTemplate.equals(moduleType)) {
			start(ctx, NewsSearchActivity.class, null);
		} else if (String.valueOf(TempHttpParams.HOME_TYPE_WAP).equals(moduleType)) {
			bundle.putString("title", model.getTitle());
			bundle.putString("linkUrl", model.getLinkUrl());
			bundle.putBoolean("isHide", false);
			start(ctx, WapDetailActivity.class, bundle);
		} else {
			bundle.putSerializable("data", model);
			bundle.putString("id", model.getLinkedDataId() + "");
			start(ctx, NewsPageActivity.class, bundle);
		}
	}

	/**
	 * 新闻详情：外链用浏览器，图集进图片浏览，其余进新闻详情
	 */
	public static void skipToDetail(Context ctx, NewsModel news) {
		// Only isLink value 2 leaves the app, and no bundle is built for it; NEW_TASK is added
		// when ctx is not an Activity, because Android requires that flag to start an activity
		// from a non-activity context.
		if (news.getIsLink() == 2) {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(news.getLinkUrl()));
			if (!(ctx instanceof Activity)) {
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			ctx.startActivity(it);
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("title", news.getTitle());
		// newsType 100005 gets themeId, wapUrl and imgUrl for the photo browser; every other type
		// gets the id, the type, the detail action and push false for the detail screen.
		if (news.getNewsType() == 100005) {
			bundle.putString("themeId", news.getId() + "");
			bundle.putString("wapUrl", news.getWapUrl());
			bundle.putString("imgUrl", news.getImgUrl());
			start(ctx, SubjectPhotoBrowserActivity.class, bundle);
		} else {
			bundle.putString("id", news.getId() + "");
			bundle.putString("newsType", news.getNewsType() + "");
			bundle.putString("action", TempHttpParams.ACTION_NEWSDETAIL);
			bundle.putBoolean("push", false);
			start(ctx, NewsDetailActivity.class, bundle);
		}
	}

	/**
	 * Activity contexts go through BaseActivity.launcher; any other context gets an explicit
	 * intent with NEW_TASK, and a null bundle adds no extras.
	 */
	private static void start(Context ctx, Class<?> target, Bundle bundle) {
		if (ctx instanceof Activity) {
			BaseActivity.launcher(ctx, target, bundle);
		} else {
			Intent intent = new Intent(ctx, target);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(intent);
		}
	}
}
