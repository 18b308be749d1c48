/*
 * Shows one news item by its id in a local WebView, with like, favourite, share, font size,
 * comment and optional audio playback around it. onCreate sets the layout and calls initWidget,
 * which reads the launch extras, binds the views and gives each request action (detail, like,
 * favourite, comment) a listener that updates the screen when its result arrives. The detail
 * request starts at the end of setup, and its result fills newsDetailModel, which the like,
 * favourite and share handlers need before they do anything. The loading and error layouts take
 * turns with the WebView, and a tap on the error layout retries the detail request.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.d3001.R;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.main.help.LogTools;
import net.dravator.main.view.VoicePlayView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CollectionNewsAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CollectionNewsModel;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsDetailModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.NewsTemplateManager;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.NewsDetailFontUtil;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.update.DownLoadApk;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

//实现新闻详情的Activity
public class NewsDetailActivity   extends BaseActivity implements View.OnClickListener{
	
	private NewsDetailAction newsDetailAction = null;////动作执行类
	private BaseLocalWebView localWebView;///WebView
	
	private TextView tvTitle;////标题
	private ImageButton btnBack;///返回按钮
	private ImageButton ibtnCollection;///收藏按钮
	private ImageButton ibtnShare;///分享按钮
	private ImageButton ibtnInput;///评论输入按钮
	private ImageButton ibtnFont;///字体大小按钮
	private Button btnRight;///右边标题
	
	
	private boolean hasCollection = false;///是否收藏了
	private String title;///标题
	private String id;///新闻id
	private String newsType;///新闻类型
	/**
	 * Stays null until the detail request returns data, so the favourite, share and like clicks do
	 * nothing before then.
	 */
	private NewsDetailModel newsDetailModel = null;///新闻详情返回的数据
	private UICommentInputView uiCommentView;///评论View
	private CollectionNewsAction collectionNewsAction;///收藏的
	private CommentAction commentAction;///评论的
	private NewsDetailFontUtil newsDetailFontUtil;///字体大小
	private NewsTemplateManager newsTemplateManager;/// 模板管理
	private UIAlertView alertView;///回调显示信息
	private String action;
	private boolean push = false;///判断是不是推送
	private ImageButton ibtnUp;///点赞
	private TextView tvUpNum;///点赞数量
	private RequestAction upAction;///点赞请求
	private FrameLayout frameLoadLayout;///加载状态布局
	private TextView tvClickLoad;///点击重新加载
	private LinearLayout llLoadingLayout;///加载中布局
	/**
	 * Set when a retry starts and cleared in the detail callback, so repeated taps on the error
	 * layout send only one request at a time.
	 */
	private boolean isLoading = false;///是否是在加载的标志
	private RelativeLayout rlCommentBarLayout;////底部栏
	private VoicePlayView voiceView;///语音控件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initWidget runs, because every findViewById there depends
		// on it.
		setContentView(R.layout.news_detail_activity);		
		LogTools.log(getClass().getName()+"--onCreate");
		super.onCreate(savedInstanceState);
		initWidget();
	}
	
	/**
	 * The context is cast to Activity for the transition animation, so callers must pass an
	 * Activity or the cast throws.
	 */
	public static void pushInLauncher(Context context,String id){
		Intent intent=new Intent(context,NewsDetailActivity.class);
		intent.putExtra("id", id);
		context.startActivity(intent);
		((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}
	
	/**
	 * Hold the down position until the matching up event arrives in dispatchTouchEvent.
	 */
	float x1,x2,y1,y2;
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int[] location = new int[2];
		voiceView.getLocationInWindow(location);
		// Only touches above the top edge of the voice view, in window coordinates, count toward
		// the swipe-to-close gesture.
		if(ev.getY()< location[1]){
				if(ev.getAction() == MotionEvent.ACTION_DOWN){
					x1 = ev.getX();
					y1 = ev.getY();
				}else if(ev.getAction() == MotionEvent.ACTION_UP){
					x2 = ev.getX();
					y2 = ev.getY();
					float changeX = x2 - x1;
					float changeY = y2 - y1;
					// A mainly horizontal swipe longer than 80 pixels closes the page; for
					// example, down at (100,300) and up at (250,320) gives a change of 150 by 20,
					// so the page finishes.
					if(Math.abs(changeX) > Math.abs(changeY) && Math.abs(changeX) > 80){
						finish();
					}
				}
		}
		// The event is always passed on, so the WebView and buttons still receive touches that
		// also count as a swipe.
		return super.dispatchTouchEvent(ev);
	}
	
	
	public void initWidget() {
		Bundle extras = getIntent().getExtras();
		// With no extras each string falls back to empty and push to false; with extras, a missing
		// key still gives null.
		title = extras == null ? "" : extras.getString("title");
		push = extras == null?false : extras.getBoolean("push");
		id = extras == null ? "" : extras.getString("id");		
		newsType = extras == null ? "" : extras.getString("newsType");
		action = extras == null ? "" : extras.getString("action");
		rlCommentBarLayout = (RelativeLayout) findViewById(R.id.rlCommentBarLayout);
		localWebView = (BaseLocalWebView)findViewById(R.id.localWebView);
		// The WebView stays hidden until cancelProgress reports the page has loaded.
		localWebView.loadCache(false);
		localWebView.setVisibility(View.GONE);
		
		btnBack = (ImageButton)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		btnRight = (Button)findViewById(R.id.btnRight);//评论
		btnRight.setOnClickListener(this);
		ibtnCollection = (ImageButton)findViewById(R.id.ibtnCollection);
		ibtnCollection.setOnClickListener(this);
		ibtnFont=(ImageButton)findViewById(R.id.ibtnFont);
		ibtnFont.setOnClickListener(this);
		ibtnShare = (ImageButton)findViewById(R.id.ibtnShare);
		ibtnShare.setOnClickListener(this);
		frameLoadLayout = (FrameLayout)findViewById(R.id.frameLoadLayout);
		tvClickLoad = (TextView)findViewById(R.id.tvClickLoad);
		llLoadingLayout = (LinearLayout)findViewById(R.id.llLoadingLayout);
		voiceView = (VoicePlayView)findViewById(R.id.voiceView);
		voiceView.setVisibility(View.GONE);
		voiceView.setBackgroundColor(Color.parseColor("#A6000000"));
		tvTitle = (TextView)findViewById(R.id.tvTitle);
		tvTitle.setVisibility(View.GONE);
		ibtnInput = (ImageButton)findViewById(R.id.ibtnInput);
		ibtnInput.setOnClickListener(this);
		ibtnUp = (ImageButton)findViewById(R.id.ibtnUp);
		ibtnUp.setOnClickListener(this);
		tvUpNum = (TextView)findViewById(R.id.tvUpNum);
		tvUpNum.setVisibility(View.VISIBLE);
		ibtnUp.setVisibility(View.VISIBLE);
		alertView = (UIAlertView)findViewById(R.id.alertView);
		newsTemplateManager = NewsTemplateManager.getInstance(this);		
		localWebView.setWebViewLoadProgressLisenter(new BaseLocalWebView.WebViewLoadProgressLisenter() {
			
			@Override
			public void loadState(boolean isLoadOk) {
					webViewLoadError();
			}
			
			@Override
			public void cancelProgress() { 
				frameLoadLayout.setVisibility(View.GONE);
				localWebView.setVisibility(View.VISIBLE);
				// 页面加载完后用保存的字号
				newsTemplateManager.settingFontSize(newsDetailFontUtil.getFontSize(), localWebView);
			}
		});
		
		localWebView.addJavascriptInterface(new JavaScriptInterface(
				this), "jsInterface");
	
		localWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The WebView never navigates by itself, because true is always returned; a URL is
				// handled here only when openOutside returns false.
				if(!TextUtils.isEmpty(url) && !localWebView.openOutside(url, TempHttpParams.appConfing[0])){
					// Links ending in "apk" are downloaded instead of opened, and tel: links are
					// ignored.
					if (url.endsWith("apk")) {
						DownLoadApk.downloadApk(url, NewsDetailActivity.this);
					}else if(url.startsWith("tel:")){
						
					}else if(isURL(url)){
						// Loading another web page hides the audio player, because it belongs to
						// the original article.
						voiceView.setVisibility(View.GONE);
						localWebView.loadUrl(url);
					}else{
						localWebView.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The failed page is stopped and cleared before the retry layout covers it.
				view.stopLoading();
				view.clearView();
				webViewLoadError();
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				Log.v("DEG", error.toString());
			}
		});
		//点赞
		upAction = new RequestAction(this);
		upAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public void onPostExecute() {
				Object object = upAction.getData();
				// A null result means the like request failed, so a generic failure message is
				// shown.
				if(object != null){
					StatusModel status = (StatusModel) object;
					if(status.getStatus() == TempHttpParams.STATE_SUCCESS){
						if(newsDetailModel != null){
							BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, 
									newsDetailModel.getId()+"", TempHttpParams.Acqu_DianZan_news, "点赞");
							SharedPreferencesBase share=SharedPreferencesBase.getInstance(getApplication());
							// Storing the news id under its own id marks the item as liked; the
							// like click and the detail callback test this key.
							share.saveParams(newsDetailModel.getId()+"", newsDetailModel.getId()+"");
							// The shown count is the loaded count plus one; the model itself is
							// not changed.
							int num = newsDetailModel.getUpNum() + 1;
							tvUpNum.setText(num + "");
							ibtnUp.setBackgroundResource(R.drawable.news_up_press);
						}
						alertView.show(R.drawable.request_success, status.getMsg()+"");
					}else {
						alertView.show(R.drawable.network_error, status.getMsg()+"");
					}
				}else {
					alertView.show(R.drawable.network_error, "点赞失败");
				}
				// The button was disabled when the request was sent and is enabled again whatever
				// the outcome.
				ibtnUp.setEnabled(true);
			}
		});
		//新闻详情
		newsDetailAction=new NewsDetailAction(this);
		newsDetailAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
				// Shows the loading layout, or the retry layout straight away when there is no
				// network.
				loadingWeb();
			}
			
			@Override
			public void onPostExecute() {
				isLoading = false;
				Object object=newsDetailAction.getData(); 
				if(object !=null){
					NewsDetailModelList data = (NewsDetailModelList)object;
					newsDetailModel =data.getData();
					// 加载语音控件模块处理
					if(newsDetailModel.getNewsType() == 100003){
						Thread t = new Thread(new Runnable() {
							
							@Override
							public void run() {
								String url = newsDetailModel.getVideoUrl();
								voiceView.setVoiceUrl(url);
							}
						});
						t.start();
						voiceView.setVisibility(View.VISIBLE);
					}
					localWebView.loadHtml(newsDetailModel.getNews_detail());
					btnRight.setText(newsDetailModel.getCommentCount());
					// Counts above 999 are capped for display: 1000 shows "999+", and 999 shows
					// "999".
					if(newsDetailModel.getUpNum() > 999){
						tvUpNum.setText("999+");
					}else {
						tvUpNum.setText(newsDetailModel.getUpNum() + "");
					}
					// The favourite lookup result comes back through the favourite listener as
					// do-type 4 and sets the star icon.
					collectionNewsAction.findById(id, newsDetailModel.getModilarTitle());
					SharedPreferencesBase share=SharedPreferencesBase.getInstance(getApplication());
					// A stored entry for this news id means it was liked before, so the pressed
					// icon is shown.
					if (!TextUtils.isEmpty(share.getStrParams(newsDetailModel.getId()+"", ""))) {
						ibtnUp.setBackgroundResource(R.drawable.news_up_press);
					}
				}else{
					// A null result from the detail request shows the retry layout.
					webViewLoadError();
				}		
			}
		});
		
		
		//评论动作
		uiCommentView = (UICommentInputView)findViewById(R.id.uiCommentView);
		uiCommentView.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {
			
			@Override
			public void submit(String content) {
				// The progress message stays until the comment listener shows the server's reply.
				alertView.showProgress(R.string.status_sending);
				commentAction.submitComment(content, id);
			}
			
			@Override
			public void showState(boolean showState) {
				// The header buttons are locked while the comment input is open and unlocked when
				// it closes.
				if(showState){
					disableView();
				}else{
					enableView();
				}
			}
		});
				
		// The detail callback uses collectionNewsAction, and cancelProgress uses
		// newsDetailFontUtil, both assigned further down, so the load must report back only after
		// initWidget has returned.
		newsDetailAction.loadNewsDetail(id, localWebView, action);		
		pageGestureEvent.setGestureTouchView(localWebView, new PageGestureEvent.GestureOrientationListener(){
			@Override
			public void orientation(boolean orientation) {
			// A gesture reported as false closes the page; true opens the comment list through the
			// same path as tapping btnRight.
			if(!orientation){
				finishactivity(NewsDetailActivity.this);
			}else{
				btnRight.performClick();
				}
			}
		});
			
		//收藏动作
		collectionNewsAction=new CollectionNewsAction(this);
		collectionNewsAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public void onPostExecute() {
				Object object = collectionNewsAction.getData();
				if(object != null){
					// Do-types used here: 3 is a save, which returns a message string; 2 is a
					// delete, which returns a Boolean; 4 is a lookup by id, which returns a
					// Boolean.
					switch (collectionNewsAction.getDoType()) {
					case 3://保存
						String msg = (String) object;
						hasCollection = true;
						alertView.show(R.drawable.collection_success,msg);
						// A reply longer than 8 characters sets the shared "show_oval" flag; the
						// same rule applies after a comment is sent.
						if(msg.length()>8)
						{
							SharedPreferencesBase.getInstance(NewsDetailActivity.this).saveParams("show_oval", true);
						}
						setCollection();
						break;
					case 2://删除
						boolean result = (Boolean) object;
						if(result){
							hasCollection = false;
							alertView.show(R.drawable.cancel_collection,R.string.status_cancel_collection_suceess);					
						}else{
							// A failed delete enables the button at once; after a successful
							// change it is enabled when the alert animation stops.
							ibtnCollection.setEnabled(true);
						}
						setCollection();
						break;
					case 4://按id查询
						hasCollection = (Boolean) object;
						setCollection();
						break;
					}
				}else{
					// A null result enables the button again, because no alert will run to do it.
					ibtnCollection.setEnabled(true);
				}
				
			}
		});	
		//评论提交
		commentAction=new CommentAction(this);
		commentAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				// The header buttons stay locked from the moment a comment is sent until
				// onPostExecute unlocks them, whatever the reply.
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object object = commentAction.getData();
				if(object != null){
					
					StatusModel statusModel = (StatusModel) object;
					if(TempHttpParams.STATE_SUCCESS == statusModel.getStatus()){
						// Only a successful reply tells the input view the submission is finished;
						// after a failure it keeps the text.
						uiCommentView.submitFinish();
						if(newsDetailModel != null){
							BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, 
									newsDetailModel.getId()+"", TempHttpParams.Acqu_Comment_News, "评论");
						}
						alertView.show(R.drawable.request_success,statusModel.getData());
						if(statusModel.getData().length()>8)
						{
							SharedPreferencesBase.getInstance(NewsDetailActivity.this).saveParams("show_oval", true);
						}
					}else{
						alertView.show(R.drawable.network_error,statusModel.getData());
					}
				}
				enableView();
			}
		});
		
		//字体大小
		newsDetailFontUtil=new NewsDetailFontUtil(this);
		newsDetailFontUtil.setFontSizeListener(new NewsDetailFontUtil.IFontSizeListener() {
			
			@Override
			public void setFontSize(int fontSize) {
				// 执行字体大小的设置
				newsTemplateManager.settingFontSize(
						fontSize,localWebView
						);
			}
			@Override
			public void fontChange(boolean isPlus) {
				if(isPlus){
					// The font button shows which way the next tap will change the size.
					ibtnFont.setBackgroundResource(R.xml.font_add_click);
				}else{
					ibtnFont.setBackgroundResource(R.xml.font_jian_click);
				}
			}
		});
		
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				// The favourite button is enabled when the alert animation stops, so it cannot be
				// tapped again while the result is still shown.
				ibtnCollection.setEnabled(true);
			}
		});
	}
	//是不是一个网址
	public static boolean isURL(String url) {
		String lowerUrl = url.toLowerCase();
		if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")
				|| lowerUrl.startsWith("ftp://") || lowerUrl.startsWith("rtsp://")
				|| lowerUrl.startsWith("mms://")) {
			return true;
		} else {
			return false; 
		}
	}
	//web加载失败
	public void webViewLoadError(){
		frameLoadLayout.setVisibility(View.VISIBLE);
		localWebView.setVisibility(View.GONE);
		llLoadingLayout.setVisibility(View.GONE);
		tvClickLoad.setVisibility(View.VISIBLE);
		// Each error replaces the layout's click listener with one that retries the same id and
		// action.
		frameLoadLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isLoading){
					isLoading = true;
					newsDetailAction.loadNewsDetail(id, localWebView, action);
				}
			}
		});
	}
	
	//加载中
	public void loadingWeb(){
		// When there is no network, the retry layout is shown instead of the spinner, so the user
		// can try again.
		if(UIApplication.getUIApplication().isNetworkConnected()){
			frameLoadLayout.setVisibility(View.VISIBLE);
			localWebView.setVisibility(View.VISIBLE);
			llLoadingLayout.setVisibility(View.VISIBLE);
			tvClickLoad.setVisibility(View.GONE);
		}else{
			webViewLoadError();
		}
	}
	
	//设置收藏
	public void setCollection()
	{
		// Shows the filled or the empty star to match hasCollection.
		if(hasCollection)
		{
			ibtnCollection.setBackgroundResource(R.drawable.collection);
		}else {
			ibtnCollection.setBackgroundResource(R.drawable.collection_null);
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btnBack){//返回
			// The back button and the hardware back key both leave through skipToPush.
			skipToPush();
		}else if(v.getId() == R.id.btnRight){//评论
			CommentActivity.commentLauncher(this, id);
		}
		else if(v.getId() == R.id.ibtnInput){//输入评论
			uiCommentView.show();
			disableView();
		}else if(v.getId() == R.id.ibtnCollection){//收藏
			// The button is disabled until the favourite request reports back; hasCollection
			// decides whether this tap deletes or saves.
			if(newsDetailModel != null){
				ibtnCollection.setEnabled(false);
				if(hasCollection){
					collectionNewsAction.del(id,newsDetailModel.getModilarTitle());
					BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, 
							newsDetailModel.getId()+"", "007", "取消稿件收藏");
				}else{
					CollectionNewsModel collectionNewsEntity=new CollectionNewsModel();
					collectionNewsEntity.setNewsId(newsDetailModel.getId()+"");//新闻id
					collectionNewsEntity.setTitle(newsDetailModel.getTitle());//标题
					collectionNewsEntity.setNewsType(newsDetailModel.getModilarTitle());//新闻类型
					collectionNewsEntity.setType(newsDetailModel.getNewsType());
					collectionNewsEntity.setImageUrlOne(newsDetailModel.getImgUrl());//图片地址
					// The saved favourite takes its fields from the loaded model and the current
					// month and day.
					collectionNewsEntity.setDate(SimpleDate.getMonthDayDate());//添加收藏的日期 
					collectionNewsAction.save(collectionNewsEntity);
					BeHaviorUtils.customEventStatistics(NewsDetailActivity.this, 
							newsDetailModel.getId()+"", TempHttpParams.Acqu_Collect_News, "稿件收藏");
				}
			}
		}else if(v.getId() == R.id.ibtnFont){//字体大小
			newsDetailFontUtil.font();
		}
		else if(v.getId() == R.id.ibtnShare){//分享
			if(newsDetailModel != null){
				ShareUtil.getStance(this).shareDetailNews(newsDetailModel,id);
			}
		}else if(v.getId() == R.id.ibtnUp){//点赞
			if(newsDetailModel != null){
				SharedPreferencesBase share=SharedPreferencesBase.getInstance(getApplication());
				// An empty stored value for this news id means it has not been liked yet, so the
				// request is sent; otherwise a toast says it was already liked.
				if(TextUtils.isEmpty(share.getStrParams(newsDetailModel.getId()+""))){
					RequestpPara requestpPara = new RequestpPara();
					requestpPara.getPara().put("action", "News/UpNews");
					requestpPara.getPara().put("id", id);
					requestpPara.setTargetClass(StatusModel.class);
					// Like requests are never served from the cache, so each tap reaches the
					// server.
					requestpPara.isCache = false;
					requestpPara.setCacheKey("General/GetShowById");
					upAction.setRequestpPara(requestpPara);
					// The button is disabled until the like callback enables it again, which
					// blocks double submissions.
					upAction.execute(true);
					ibtnUp.setEnabled(false);
				}else {
					ToastView.showToast("您已经赞过了！");
				}
				
				
			}
		}
	}
	
	/**
	 * Locks the comment, back and comment-count buttons while the comment input is open or a
	 * comment is being sent.
	 */
	public void disableView(){
		ibtnInput.setClickable(false);
		btnBack.setClickable(false);
		btnRight.setClickable(false);
	}
	
	public void enableView(){
		ibtnInput.setClickable(true);
		btnBack.setClickable(true);
		btnRight.setClickable(true);
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// When the comment input reports it has handled back, the key is consumed and the page
		// stays open.
		if (uiCommentView.back()) return true;
		skipToPush();
		return true;
	}
	
	private void skipToPush() {
		// When opened from a push and the app is not yet open, the start page is launched first,
		// so closing the article leads into the app.
		if(push&&!UIApplication.application.isHasOpenApp()){//判断应用是否打开，如果不打开那么启动应用，相反则不做处理
			launcher(this, StartPageActivity.class,null);
		}
		finishactivity(NewsDetailActivity.this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Playback is paused whenever the page leaves the screen.
		voiceView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		  // The page start and page end calls are paired in onResume and onPause, so each visit is
		  // counted once.
		  AnalyticsAgent.onPageStart(this, getClass().getName()); 
		  AnalyticsAgent.onResume(this); 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(localWebView != null){
			// The WebView is destroyed when the page goes away, after the base class has handled
			// destroy.
			localWebView.destroy();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName()); 
		AnalyticsAgent.onPause(this);
	}
	}
