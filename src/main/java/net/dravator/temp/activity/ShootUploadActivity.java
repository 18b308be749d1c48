/*
 * Uploads one picked image to a column through listeners that call each other in turn. On submit,
 * ftpAction fetches the server details; upload decodes them with DESUtils and queues the file on
 * uploadThreadManager; when the count arrives, submitAction posts the title and remote image path
 * under ACTION_UPLOAD. imgPath is set only by onActivityResult once the image scales. Every
 * failure goes to uploadFail, which re-enables the button. On success uploadSuccess is set, and
 * the alert's end closes the screen.
 */
package net.dravator.temp.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravator.des.DESUtils;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;
import net.dravator.temp.view.UIAlertView;

/**
 * 拍客上传：选一张图片，FTP上传后提交到栏目(News/SaveAtlas)
 */
public class ShootUploadActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Request code for the picker; onActivityResult ignores results with any other code.
	 */
	private static final int PICK_PIC = 1;

	private ImageView ivShootPic;
	private EditText etShootTitle;
	private Button btnShootUpload;
	private String mid;
	private String imgPath;
	private FtpAction ftpAction;
	private RequestAction submitAction;
	/**
	 * Each call to upload sets this manager's count listener again, replacing the previous one.
	 */
	private UploadThreadManager uploadThreadManager = new UploadThreadManager();
	private boolean uploadSuccess = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.screens_shoot_upload_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras. mid is sent with the final submit, and title
		// only labels the header.
		mid = bundle.getString("mid");
		showLeftButton(bundle.getString("title"), R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		ivShootPic = (ImageView) findViewById(R.id.ivShootPic);
		findViewById(R.id.flShootPic).setOnClickListener(this);
		etShootTitle = (EditText) findViewById(R.id.etShootTitle);
		btnShootUpload = (Button) findViewById(R.id.btnShootUpload);
		btnShootUpload.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnShootUpload.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (uploadSuccess) {
					finishactivity(ShootUploadActivity.this);
				}
			}
		});

		ftpAction = new FtpAction(this);
		// The request is configured once here and run again with execute on every submit.
		ftpAction.getPAIKE_FTP(TempHttpParams.ACTION_PAIKEFTP);
		ftpAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = ftpAction.getData();
				if (object == null) {
					// null covers both a failed request and an unparsed reply.
					uploadFail("获取上传服务器失败");
				} else {
					upload((FtpUploadInfo) object);
				}
			}
		});

		submitAction = new RequestAction(this);
		submitAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = submitAction.getData();
				// Only a StatusModel with STATE_SUCCESS counts. A raw string or null from a failed
				// request falls to the generic failure message.
				if (object instanceof StatusModel && ((StatusModel) object).getStatus() == TempHttpParams.STATE_SUCCESS) {
					uploadSuccess = true;
					alertView.show(R.drawable.request_success, "上传成功");
				} else {
					uploadFail(object instanceof StatusModel ? ((StatusModel) object).getMsg() : "上传失败");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.flShootPic) {
			Intent intent = new Intent();
			intent.setClassName(this, "net.dravator.main.activity.SelectPicActivity");
			startActivityForResult(intent, PICK_PIC);
		} else if (v.getId() == R.id.btnShootUpload) {
			// imgPath stays empty until a picked image has scaled, so this check also covers a
			// failed decode.
			if (TextUtils.isEmpty(imgPath)) {
				ToastView.showToast("请选择图片");
			} else if (!UIApplication.application.isHasNetWork()) {
				ToastView.showToast(R.string.network_error);
			} else {
				// The button stays disabled through the whole chain, until uploadFail runs or the
				// screen closes.
				btnShootUpload.setEnabled(false);
				alertView.showProgress(R.string.status_sending);
				ftpAction.execute(true);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and results without filePath are ignored, and any
		// earlier picture is kept.
		if (requestCode != PICK_PIC || data == null || TextUtils.isEmpty(data.getStringExtra("filePath"))) {
			return;
		}
		Bitmap bitmap = new GetSysMedia(this).scaleBitmap(data.getStringExtra("filePath"));
		if (bitmap != null) {
			// imgPath is taken only when the bitmap loads, so the preview and the file that is
			// uploaded match.
			imgPath = data.getStringExtra("filePath");
			ivShootPic.setImageBitmap(bitmap);
			findViewById(R.id.tvShootPick).setVisibility(View.GONE);
		}
	}

	/**
	 * 解密FTP信息，上传图片，完成后提交
	 */
	private void upload(final FtpUploadInfo ftpInfo) {
		FtpEntity ftp = new FtpEntity();
		// Each field is decoded separately. An empty port becomes 0, and a non-numeric one throws
		// and is caught below like a decode failure, aborting before anything is queued.
		try {
			ftp.setFtpCreateNewDir(DESUtils.decryptDES(ftpInfo.getPath(), "dravator"));
			ftp.setFtpUploadIp(DESUtils.decryptDES(ftpInfo.getIp(), "dravator"));
			String port = DESUtils.decryptDES(ftpInfo.getPort(), "dravator");
			ftp.setPort(TextUtils.isEmpty(port) ? 0 : Integer.parseInt(port));
			ftp.setFtpLoginUid(DESUtils.decryptDES(ftpInfo.getUserName(), "dravator"));
			ftp.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(), "dravator"));
		} catch (Exception e) {
			uploadFail("获取上传服务器失败");
			return;
		}
		String dir = ftp.getFtpCreateNewDir();
		String remotePath = UploadManager.getFtpRemotePath(imgPath, dir);
		// When the remote path starts with dir, imgUrl is the rest of it; for example, dir /a and
		// remote path /a/b.jpg give /b.jpg.
		final String imgUrl = remotePath.substring(dir.length());
		UploadFileEntity file = new UploadFileEntity();
		file.setLocalFilePath(imgPath);
		file.setRemoteFilePath(remotePath);
		uploadThreadManager.addUploadTask(file, this, ftp);
		uploadThreadManager.setUploadCountListener(new UploadThreadManager.UploadCountListener() {
			@Override
			public void count(int allTaskCount) {
				// A count of 0 is treated as a failed upload; any other count submits the record.
				if (allTaskCount == 0) {
					uploadFail("上传失败");
					return;
				}
				RequestpPara para = new RequestpPara();
				para.getPara().put("action", TempHttpParams.ACTION_UPLOAD);
				para.getPara().put("mid", mid);
				// The title is read when the upload finishes, not when the button was pressed, and
				// it may be empty.
				para.getPara().put("title", etShootTitle.getText().toString().trim());
				para.getPara().put("serverId", ftpInfo.getId());
				para.getPara().put("imgUrl", imgUrl);
				// StatusModel as the target lets the submit listener check the status field.
				para.setTargetClass(StatusModel.class);
				submitAction.setRequestpPara(para);
				// The para is not paged, so the refresh flag has no effect on paging here.
				submitAction.execute(true);
			}
		});
	}

	/**
	 * Every failure path ends here. uploadSuccess stays false, so the alert's end leaves the
	 * screen open for another try.
	 */
	private void uploadFail(String msg) {
		btnShootUpload.setEnabled(true);
		alertView.show(R.drawable.network_error, msg);
	}
}
