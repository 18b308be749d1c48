/*
 * Builds and runs the right-hand menu panel. It shows the app version, the user's name and avatar,
 * and rows for settings, messages, collections and credit. onCreateView inflates the layout and
 * wires the clicks. onActivityCreated rebuilds the user from saved preferences and, when a user
 * exists, asks the server for a timestamp that decides the message red dot. onResume restores the
 * dot from the saved flag, refreshes name and avatar, and reads the credit URL that decides
 * whether the credit row appears. onClick routes taps to activities. It reads the fields time and
 * urlUserScore, which the request callback and onResume fill in.
 */
package net.dravator.main.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.dravator.d3001.R;
import net.dravator.main.activity.CollectionNewsActivity;
import net.dravator.main.activity.MessageActivity;
import net.dravator.main.activity.PersonalMsgActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusEntity;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.BitMapCirUnits;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.help.Utils;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 菜单的右侧     即二级菜单
 */
public class RightMenuFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root view, kept so changeRightMenu can restyle it; it stays null until onCreateView runs,
	 * and changeRightMenu does nothing while it is null.
	 */
	private View view;
	private TextView tvAppVer;
	private TextView tvUserLogin;
	private ImageView ibtnUserHead;
	private RelativeLayout llSettingLayout, llMessageLayout,llCollectionLayout, llCreditLayout;
	/**
	 * ivMessageRedOval is the unread marker on the message row, shown when the server timestamp
	 * differs from the stored one.
	 */
	private ImageView ivMessageIcon,ivMessageRedOval;
	private View vWeiXinLine,vWeiBoLine;
	private RequestAction timeAction;
	/**
	 * Timestamp string from the server request; it stays null until the callback receives data,
	 * and onClick passes it to MessageActivity when set.
	 */
	private String time;
	/**
	 * Starts as "" so the contains() call in onClick has a string; onResume replaces it and hides
	 * the credit row when the new value is empty or null, so onClick reads it only when it is
	 * non-empty.
	 */
	private String urlUserScore="";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogTools.log(getClass().getName() + "--onCreateView");
		// With no parent given, the root element's layout_ attributes are not applied.
		view = inflater.inflate(R.layout.right_menu_layout, null);
		
		tvAppVer = (TextView) view.findViewById(R.id.tvAppVer);
		tvUserLogin = (TextView) view.findViewById(R.id.tvUserLogin);
		// The login prompt is only the starting text; setUserName in onResume replaces it once a
		// user model exists.
		tvUserLogin.setText(R.string.user_login);
		tvUserLogin.setOnClickListener(this);
		llSettingLayout = (RelativeLayout) view.findViewById(R.id.llSettingLayout);
		llSettingLayout.setOnClickListener(this);
		llMessageLayout = (RelativeLayout) view.findViewById(R.id.llMessageLayout);
		llMessageLayout.setOnClickListener(this);
		llCollectionLayout = (RelativeLayout) view.findViewById(R.id.llCollectionLayout);
		llCollectionLayout.setOnClickListener(this);
		llCreditLayout = (RelativeLayout) view.findViewById(R.id.llCreditLayout);
		llCreditLayout.setOnClickListener(this);
		ibtnUserHead = (ImageView) view.findViewById(R.id.ibtnUserHead);
		ibtnUserHead.setOnClickListener(this);
		ivMessageRedOval = (ImageView) view.findViewById(R.id.ivMessageRedOval);
		// The dot starts hidden; onResume then sets it from the saved "show_oval" flag.
		ivMessageRedOval.setVisibility(View.GONE);
		return view;
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tvAppVer.setText("V " + PackageUtil.getPackageInfo().versionName);
		// Must run before the user check below, because initInfo is what puts a user from
		// preferences into the application model.
		initInfo();
		
		// The timestamp query is sent only when a user model is present; otherwise time stays
		// null.
		if (UIApplication.getInstance().getUserModel()!=null) {
			timeAction = new RequestAction(getActivity());
			timeAction.setTaskListener(new BaseAction.TaskListener() {
				
				@Override
				public void onPreExecute() {
				}
				
				@Override
				public void onPostExecute() {
					// The stored "msg_time" defaults to "0". Example: with nothing stored, any
					// server value other than "0" shows the dot and saves true.
					String system_time = SharedPreferencesBase.getInstance(getActivity()).getStrParams("msg_time", "0");
					Object object = timeAction.getData();
					// With no data, the dot and the saved flag are left as they were.
					if (object != null) {
						StatusEntity entity = (StatusEntity) object;
						time = entity.getData();
						if(system_time.equals(time)){
							ivMessageRedOval.setVisibility(View.GONE);
							// The flag is persisted so that later onResume calls restore the same
							// dot state.
							SharedPreferencesBase.getInstance(getActivity()).saveParams("show_oval", false);
						}else{
							ivMessageRedOval.setVisibility(View.VISIBLE);
							SharedPreferencesBase.getInstance(getActivity()).saveParams("show_oval", true);
							
						}
					}
				}
			});
			RequestpPara timePara = new RequestpPara();
			timePara.getPara().put("action", "user/GetUserScoreLogFirstOrDefault");
			timePara.setTargetClass(StatusEntity.class);
			timeAction.setRequestpPara(timePara);
			timeAction.execute(true);
		}
		
	}

	/**
	 * Rebuilds a UserModel from saved preferences when a user name is stored, installs it in the
	 * application and tags analytics with its id and name. With an empty name it does nothing, so
	 * an existing model is neither replaced nor cleared.
	 */
	private void initInfo(){
		String account = SharedPreferencesDao.getUserName(getActivity());
		if (!TextUtils.isEmpty(account)) {
			UserModel userEntity = new UserModel();
			userEntity.setUserName(account);
			userEntity.setUserId(SharedPreferencesDao.getUserId(getActivity()));
			userEntity.setEmail(SharedPreferencesDao.getUserEmail(getActivity()));
			userEntity.setLevel(SharedPreferencesDao.getUserLevel(getActivity()));
			userEntity.setImgUrl(SharedPreferencesDao.getUserHead(getActivity()));
			userEntity.setMobile(SharedPreferencesDao.getMobile(getActivity()));
			
			UIApplication.application.setUserModel(userEntity);
			AnalyticsAgent.setUserId(getActivity(),SharedPreferencesDao.getUserId(getActivity())+"");
			AnalyticsAgent.setUserName(getActivity(),account);
		}
	}
	
	/**
	 * Three cases: with no user, the login text and default head are shown; with a user but an
	 * empty image URL, the name and default head are shown; otherwise the name is shown and the
	 * avatar loads asynchronously. A loaded image passes through BitMapCirUnits first, and a
	 * failed load falls back to the default head.
	 */
	public void setUserName() {
		UserModel userEntity = UIApplication.application.getUserModel();
		if (userEntity != null) {
			tvUserLogin.setText(userEntity.getUserName());
			if(!TextUtils.isEmpty(userEntity.getImgUrl())){
				ImageLoader.getInstance().displayImage(userEntity.getImgUrl(), ibtnUserHead, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,	FailReason failReason) {
						ibtnUserHead.setImageResource(R.drawable.user_head);
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						Bitmap img = BitMapCirUnits.getIns().doHandle(loadedImage);
						ibtnUserHead.setImageBitmap(img);
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});
			} else {
				ibtnUserHead.setImageResource(R.drawable.user_head);
			}
		} else {
			tvUserLogin.setText(R.string.user_login);
			ibtnUserHead.setImageResource(R.drawable.user_head);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the credit branch fills this bundle.
		Bundle exBundle = new Bundle();
		if (v.getId() == R.id.llCollectionLayout) {
			CollectionNewsActivity.launcher(getActivity(), CollectionNewsActivity.class, null);
		} else if (v.getId() == R.id.llSettingLayout) {
			SettingActivity.launcher(getActivity(), SettingActivity.class, null);
		} else if (v.getId() == R.id.llMessageLayout) {
			
			// Messages need a user model; without one, the login screen opens instead.
			if (UIApplication.application.getUserModel()==null) {
				
				LoginActivity.launcher(getActivity());
				
			}else {
				
				// time is null if the request has not returned, returned no data, or was never
				// sent; MessageActivity then gets no extras.
				if (time != null) {
					Bundle bundle = new Bundle();
					bundle.putString("time",time);
					MessageActivity.launcher(getActivity(), MessageActivity.class, bundle);
				} else {
					MessageActivity.launcher(getActivity(), MessageActivity.class, null);
				}
			}
		}  else if (v.getId() == R.id.llCreditLayout) {
			exBundle.putString("title", "我的积分");
			String jiFenUrl;
			// Makes sure the URL has a query marker. Example: a URL ending "/score" becomes
			// "/score?", while one ending "/score?a=1" passes unchanged.
			if (urlUserScore.contains("?")) {
				jiFenUrl = urlUserScore;
			} else {
				jiFenUrl = urlUserScore + "?";
			}
			exBundle.putString("linkUrl", jiFenUrl);
			exBundle.putInt("hasComParam", TempHttpParams.OUT_PARAM_ADD);
			exBundle.putBoolean("isHide", false);
			exBundle.putInt("code", WapDetailActivity.CODE_JIFEN);
			exBundle.putBoolean("isShare", false);
			WapDetailActivity.launcher(getActivity(), WapDetailActivity.class, exBundle);
		} else if (v.getId() == R.id.ibtnUserHead) {
			// The personal page opens only when LoginHelper.login returns true.
			if (LoginHelper.login(getActivity(), true, false)) {
				PersonalMsgActivity.launcher(getActivity(), PersonalMsgActivity.class, null);
			}
		} else if (v.getId() == R.id.tvUserLogin) {
			// The name label only triggers login; the result is ignored.
			LoginHelper.login(getActivity(), true, false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restores the dot from the flag saved by the timestamp callback, so it survives leaving
		// and returning to the menu.
		boolean show_oval = SharedPreferencesBase.getInstance(getActivity()).getBooleanParams("show_oval");
		if(show_oval){
			ivMessageRedOval.setVisibility(View.VISIBLE);
		}else{
			ivMessageRedOval.setVisibility(View.GONE);
		}
		// Reads the application's user model again on every resume, so name and avatar follow the
		// current model.
		setUserName();
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
		
		// The credit row shows only when init info exists and gives a non-empty score URL.
		InitEntity initEntity = UIMainApplication.getInstance().getInitInfo();
		if (initEntity != null) {
		     urlUserScore = initEntity.getUrlUserScore();
			 if (TextUtils.isEmpty(urlUserScore)) {
				 llCreditLayout.setVisibility(View.GONE);
			 } else {
				 llCreditLayout.setVisibility(View.VISIBLE);
			 }
		} else {
			llCreditLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Closes the analytics page span opened by onPageStart in onResume.
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
	
	/**
	 * Reloads the background for the current skinIndex with a blocking image load on the calling
	 * thread. If the load returns null, the old background stays. It then runs initInfo again to
	 * resync the user model.
	 */
	public void changeRightMenu() {
		if (view != null) {
			Bitmap image = ImageLoader.getInstance().loadImageSync(Utils.getResLeftMenu(UIApplication.skinIndex));
			if (image != null) {
				view.setBackgroundDrawable(new BitmapDrawable(image));
			}
			initInfo();
		}
	}
	
}
