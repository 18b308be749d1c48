/*
 * Shows the signed-in user's avatar, name and phone, and lets the user replace the avatar. Tapping
 * the head button opens SelectPicActivity, whose result carries a file path. onActivityResult
 * decodes that file, circle-crops it, stores it in imageListEntity and runs ftpAction to fetch FTP
 * server details. When those arrive, submitFtpUploadinfo decrypts them, queues the file on
 * uploadThreadManager and installs a count listener that sends User/EditAvatar through headAction.
 * headAction's reply updates the shared user model and saved preferences, then redraws the avatar.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.dravator.des.DESUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

import net.dravator.d3001.R;
import net.dravator.main.help.ImageDispose;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.BindingPhoneActivity;
import net.dravator.temp.activity.UpdatePasswordActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.Img;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.BitMapCirUnits;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;

public class PersonalMsgActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * initWdiget must bind the views before onResume touches ivHead and the text views. ftpUpload
	 * builds the actions and upload manager that onActivityResult later relies on.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_msg_activity);
		LogTools.log(this.getClass().getName() + "--onCreate");
		super.initView();
		this.showLeftButton("个人信息", R.xml.white_back_click);
		initWdiget();
		ftpUpload();
	}

	private ImageButton itbnHead, itbnUserName, itbnPhone, itbnAddress,
			itbnPassword, itbnBindAccount, itbnIdentify;
	private ImageView ivHead;
	private TextView tvUserName, tvPhoneNum;
	private String phoneNum, userName;

	public void initWdiget() {

		itbnHead = (ImageButton) this.findViewById(R.id.itbnHead);
		itbnHead.setOnClickListener(this);

		itbnUserName = (ImageButton) this.findViewById(R.id.itbnUserName);
		itbnUserName.setOnClickListener(this);

		itbnPhone = (ImageButton) this.findViewById(R.id.itbnPhone);
		itbnPhone.setOnClickListener(this);

		itbnAddress = (ImageButton) this.findViewById(R.id.itbnAddress);
		itbnAddress.setOnClickListener(this);

		itbnPassword = (ImageButton) this.findViewById(R.id.itbnPassword);
		itbnPassword.setOnClickListener(this);

		itbnBindAccount = (ImageButton) this.findViewById(R.id.itbnBindAccount);
		itbnBindAccount.setOnClickListener(this);

		ivHead = (ImageView) this.findViewById(R.id.ivHead);

		tvUserName = (TextView) this.findViewById(R.id.tvUserName);
		tvPhoneNum = (TextView) this.findViewById(R.id.tvPhoneNum);
	}

	/**
	 * Runs on every return to this screen, so a name or avatar changed in a child screen shows up
	 * here. With no user model, only the name is filled, from this activity's own "username"
	 * extra; an absent extra shows as empty text and the phone field is left as it was.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		showUserHead();

		UserModel mUserModelEntity = UIApplication.getUIApplication()
				.getUserModel();

		if (mUserModelEntity != null) {
			tvUserName.setText(mUserModelEntity.getUserName());
			tvPhoneNum.setText(mUserModelEntity.getMobile());
		} else {
			Intent intent = this.getIntent();
			if (intent != null) {
				tvUserName.setText(intent.getStringExtra("username") == null ? ""
						: intent.getStringExtra("username"));
			}

		}

	}

	/**
	 * Leaves ivHead untouched when there is no user model. An empty image URL or a failed load
	 * shows the user_head drawable. A successful load goes through BitMapCirUnits first, so loaded
	 * avatars are drawn circular.
	 */
	public void showUserHead() {
		UserModel mUserModelEntity = UIApplication.application.getUserModel();
		if (mUserModelEntity != null) {	
			if (!TextUtils.isEmpty(mUserModelEntity.getImgUrl())) {
				ImageLoader.getInstance().displayImage(mUserModelEntity.getImgUrl(), ivHead,
						new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
						ivHead.setImageResource(R.drawable.user_head);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						Bitmap circleBitmap = BitMapCirUnits.getIns().doHandle(loadedImage);
						ivHead.setImageBitmap(circleBitmap);

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
			} else {
				ivHead.setImageResource(R.drawable.user_head);
			}
			
		}		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The head row opens the picker with REQULT_CODE as request code, and its reply is handled
		// in onActivityResult. The name row and the bind-account row pass the name stored by
		// SharedPreferencesDao, under the keys "username" and "name" respectively.
		switch (v.getId()) {
		case R.id.itbnHead:

			intent = new Intent(this, SelectPicActivity.class);
			startActivityForResult(intent, SelectPicActivity.REQULT_CODE);
			break;

		case R.id.itbnUserName:
			String name = SharedPreferencesDao.getUserName(this);
			Bundle b = new Bundle();
			b.putString("username", name);
			NickNameActivity.launcher(this, NickNameActivity.class, b);

			break;

		case R.id.itbnPhone:
			launcher(this, ModifyPhoneActivity.class, null);
			break;

		case R.id.itbnAddress:
			launcher(this, ModifyAddressActivity.class, null);
			break;

		case R.id.itbnPassword:
			launcher(this, UpdatePasswordActivity.class, null);

			break;

		case R.id.itbnBindAccount:
			startActivity(new Intent(this, BindingPhoneActivity.class).putExtra("name", SharedPreferencesDao.getUserName(this)));
			break;

		default:
			break;
		}
	}

	/**
	 * requestCode and resultCode are not checked, so any returning activity whose intent has
	 * extras is treated as a picked image. A missing "filePath" makes new File(null) throw a
	 * NullPointerException. The catch turns that, and any decode failure, into an early return, so
	 * ftpAction only runs once imageListEntity is set.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (data == null)
			return;
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			String path = data.getStringExtra("filePath");

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			Bitmap bitMap;

			try {
				Uri selectedImageUri = Uri.fromFile(new File(path));
				bitMap = MediaStore.Images.Media.getBitmap(getContentResolver(),
						selectedImageUri);

				bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				ImageDispose.saveBitmap(bitMap, path);
				baos.flush();
				baos.close();

				// imageListEntity keeps the circular bitmap, so the width and height later sent
				// with the upload are taken from it and not from the decoded original.
				Bitmap mBitmap = BitMapCirUnits.getIns().doHandle(bitMap);

				imageListEntity = new ImageList();
				imageListEntity.setBitmap(mBitmap);
				imageListEntity.setMediaPath(path);
				imageListEntity.setMediaType(2);

			} catch (Exception e) {
				System.out.println(e.toString());
				return;
			}
			// Runs ftpAction; its listener in ftpUpload calls submitFtpUploadinfo once server
			// details come back.
			ftpAction.execute(true);

		}

	}

	private FtpAction ftpAction;
	private RequestAction headAction;
	private UploadThreadManager uploadThreadManager;
	/**
	 * Set by onActivityResult and read by submitFtpUploadinfo; while it is null, a submit queues
	 * no upload.
	 */
	ImageList imageListEntity;

	/**
	 * Must run before any picker result arrives, since it creates uploadThreadManager, ftpAction
	 * and headAction. ftpAction's listener ignores a null result, so no upload starts without
	 * server details.
	 */
	public void ftpUpload() {
		uploadThreadManager = new UploadThreadManager();
		ftpAction = new FtpAction(this);
		ftpAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object ftpObject = ftpAction.getData();
				if (ftpObject != null) {
					ftpInfo = (FtpUploadInfo) ftpObject;
					submitFtpUploadinfo();
				}
			}
		});

		// Gives ftpAction the GetPicServer endpoint. Each time it completes with data,
		// submitFtpUploadinfo runs, and if no image has been picked yet that call queues nothing.
		ftpAction.getPAIKE_FTP("general/GetPicServer");

		headAction = new RequestAction(this);
		headAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				System.out.println();

			}

			// The reply's image URL is copied into the shared user model and SharedPreferencesDao
			// before showUserHead reads the model to redraw. Null data or a list holding no user
			// leaves the avatar unchanged.
			@Override
			public void onPostExecute() {
				if (headAction.getData() != null) {
					UserModelList mUserModelList = (UserModelList) headAction
							.getData();

					UserModel mUserModelEntity = mUserModelList.getData();

					if (mUserModelEntity != null) {
						UIApplication.application.getUserModel().setImgUrl(
								mUserModelEntity.getImgUrl());
						SharedPreferencesDao.saveUserHead(
								PersonalMsgActivity.this,
								mUserModelEntity.getImgUrl());

						showUserHead();
					}
				}
			}
		});

	}

	/**
	 * Latest server reply; its id is sent as serverId in the avatar request.
	 */
	private FtpUploadInfo ftpInfo;
	private boolean isSubmiting = false;
	/**
	 * Built in submitFtpUploadinfo and read by the count listener; the avatar request is only sent
	 * while it is non-null.
	 */
	Img img;

	/**
	 * 真正开启上传流程
	 */
	public void submitFtpUploadinfo() {
		isSubmiting = true;
		FtpEntity mFtpEntity = new FtpEntity();

		// Each server field arrives encrypted and is decoded with DESUtils.decryptDES. If any step
		// throws, the catch logs it and the method carries on with the fields set so far.
		try {
			mFtpEntity.setFtpCreateNewDir(DESUtils.decryptDES(
					ftpInfo.getPath(), "dravator"));
			mFtpEntity.setFtpUploadIp(DESUtils.decryptDES(ftpInfo.getIp(),
					"dravator"));

			String port = DESUtils.decryptDES(ftpInfo.getPort(), "dravator");
			// An empty decrypted port becomes "0" so that Integer.parseInt does not throw on "".
			// Any other non-numeric value still throws and lands in the catch.
			if (TextUtils.isEmpty(port)) {
				port = "0";
			}
			mFtpEntity.setPort(Integer.parseInt(port));
			mFtpEntity.setFtpLoginUid(DESUtils.decryptDES(ftpInfo.getUserName(),
					"dravator"));
			mFtpEntity.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(),
					"dravator"));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("DEG", e.getMessage());

		}

		if (imageListEntity != null) {
			String imgPath = imageListEntity.getMediaPath();
			if (!TextUtils.isEmpty(imgPath)) {

				String remoteFilePath = UploadManager.getFtpRemotePath(
						imgPath, mFtpEntity.getFtpCreateNewDir());
				// Drops the first getFtpCreateNewDir().length() characters of the remote path. For
				// example, the 5-character dir "/pic/" with remote path "/pic/a.jpg" gives
				// "a.jpg". This relies on the remote path starting with that dir.
				String imgUrl = remoteFilePath.substring(
						mFtpEntity.getFtpCreateNewDir().length(),
						remoteFilePath.length());

				img = new Img();
				img.setUrl(imgUrl);
				img.setWidth(imageListEntity.getBitmap().getWidth());
				img.setHeight(imageListEntity.getBitmap().getHeight());

				UploadFileEntity mUploadFileEntity = new UploadFileEntity();
				mUploadFileEntity.setLocalFilePath(imgPath);
				mUploadFileEntity.setRemoteFilePath(remoteFilePath);
				// Pairs the local file with its remote path in one task, uploaded with the FTP
				// entity decrypted above.
				uploadThreadManager.addUploadTask(mUploadFileEntity,
						PersonalMsgActivity.this, mFtpEntity);
			}

		}

		// Each submit replaces the listener. count ignores allTaskCount and, whenever img is set,
		// sends User/EditAvatar with the server id and the trimmed imgUrl. headAction's listener
		// in ftpUpload handles the reply.
		uploadThreadManager
				.setUploadCountListener(new UploadThreadManager.UploadCountListener() {

					@Override
					public void count(int allTaskCount) {
						if (img != null) {
							RequestpPara mRequestpPara = new RequestpPara();
							mRequestpPara.getPara().put("action",
									"User/EditAvatar");
							mRequestpPara.getPara().put("serverId",
									ftpInfo.getId());
							mRequestpPara.getPara().put("imgUrl", img.getUrl());

							mRequestpPara
									.setTargetClass(UserModelList.class);
							mRequestpPara.isIndepenAnalysis = false;
							mRequestpPara.isCache = false;
							headAction.setRequestpPara(mRequestpPara);
							headAction.execute(true);
						}

					}
				});

	}

}
