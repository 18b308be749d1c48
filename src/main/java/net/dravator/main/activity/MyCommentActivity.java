/*
 * Shows the current user's comments as a list with pull-to-refresh turned off. initWidget binds
 * four CommentModel fields to row views through PowerAdapter, builds one RequestAction for
 * "user/GetMyCommentList" with paging set, then calls loadData. onLoadData runs that request when
 * the network is available, and each response stops the refresh indicator and passes the rows to
 * the adapter.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ab.base.adapter.PowerAdapter;

import java.util.List;

import net.dravator.d3001.R;
import net.dravator.main.help.LogTools;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.CommentModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.view.UIAlertView;

public class MyCommentActivity extends BaseActivity {

    private RequestAction action;
    private PowerAdapter<CommentModel> powerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_comment);
        LogTools.log(getClass().getName() + "--onCreate");
        super.onCreate(savedInstanceState);
        super.initView();
        showLeftButton("我的评论", R.xml.white_back_click);
        initWidget();
    }

    /**
     * Casts the context to Activity, so a non-Activity context throws ClassCastException; the
     * screen slides in with push_left_in and push_out.
     */
    public static void launcher(Context context) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
    }

    private void initWidget() {
        initXListView();
        initNotDataView();
        listView.normalHeadView();
        // With pull-to-refresh off, rows arrive only through loadData and onLoadData.
        listView.setPullRefreshEnable(false);
        alertView = (UIAlertView) findViewById(R.id.alertView);
        // View ids and field names pair by position: tvNickName gets nickName, tvDate gets
        // datetime, tvContent gets content and tvCommentTitle gets newsTitle.
        powerAdapter = new PowerAdapter<CommentModel>(MyCommentActivity.this, R.layout.mycomment_item_layout, new int[] { R.id.tvNickName, R.id.tvDate, R.id.tvContent, R.id.tvCommentTitle },
                CommentModel.class, new String[] { "nickName", "datetime", "content", "newsTitle" }) {
        };
        super.setAdater(powerAdapter);
        action = new RequestAction(this);
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "user/GetMyCommentList");
        para.setTargetClass(CommentModelList.class);
        para.isPage = true;
        action.setRequestpPara(para);
        action.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onPostExecute() {
                Object object = action.getData();
                // Runs before the null check so the indicator stops even when no data came back.
                stopRefresh();
                if (object != null) {
                    CommentModelList modelList = (CommentModelList) object;
                    List<CommentModel> models = modelList.getData();
                    // The same isRefresh flag handed to execute in onLoadData is passed to addAll.
                    powerAdapter.addAll(models, isRefresh);
                }
            }
        });
        loadData(powerAdapter);
    }

    @Override
    protected void onLoadData() {
        super.onLoadData();
        if (UIApplication.application.isHasNetWork()) {
            // Hides the empty view before the request so it does not cover incoming rows.
            uiNotDataView.gone();
            action.execute(isRefresh);
        } else {
            // Offline, the refresh indicator is stopped and a network alert is shown instead of a
            // request.
            stopRefresh();
            alertView.show(R.drawable.network_error, R.string.network_error);
            // The empty view is shown only when hasNoData returns true for the adapter.
            if (hasNoData(powerAdapter))
                uiNotDataView.show();
        }
    }

}
