/*
 * Shows the user's paged score log as a list of system messages. onCreate stores the launching
 * "time" extra as "msg_time", clears the "show_oval" flag and calls initWidget, which binds a row
 * adapter and sets up a paged "User/GetUserScoreLogData" request. onLoadData runs that request
 * only when the network is up. The request's listener turns each returned entry into a thank-you
 * sentence before handing the rows to the adapter and deciding whether more pages can be loaded.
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
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.SystemMsgListModel;
import net.dravator.temp.bean.SystemMsgMOdel;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.view.UIAlertView;

public class SystemMessageActivity extends BaseActivity {


    private RequestAction action;
    private PowerAdapter<SystemMsgMOdel> powerAdapter;
    private RequestAction timeAction;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_comment);
        LogTools.log(getClass().getName() + "--" + "onCreate");
        super.onCreate(savedInstanceState);
        super.initView();
        initXListView();
        initNotDataView();
        showLeftButton("系统消息", R.xml.white_back_click);
        if (getIntent().getExtras() != null) {
            String time = getIntent().getExtras().getString("time");
            // When the launching intent carries extras but no "time" entry, getString yields null
            // and that null is what gets saved.
            SharedPreferencesBase.getInstance(this).saveParams(
                    "msg_time", time);
        }
        // The flag is reset every time this screen is created, whether or not extras were passed.
        SharedPreferencesBase.getInstance(this).saveParams("show_oval", false);
        initWidget();
    }

    public static void launcher(Context context) {
        Intent intent = new Intent(context, SystemMessageActivity.class);
        ((Activity) context).startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_left_in,
                R.anim.push_out);
    }

    private void initWidget() {
        listView.normalHeadView();
        // Pull-to-refresh is off and load-more is on, so after the first load only further pages
        // are fetched.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        alertView = (UIAlertView) findViewById(R.id.alertView);
        // Each SystemMsgMOdel row binds CREATE_DATE to tvDate and the composed info text to tvContent.
        powerAdapter = new PowerAdapter<SystemMsgMOdel>(this, R.layout.systemmsg_item_layout,
                new int[]{R.id.tvDate, R.id.tvContent}, SystemMsgMOdel.class,
                new String[]{"CREATE_DATE", "info"}) {

        };
        super.setAdater(powerAdapter);
        action = new RequestAction(this);
        RequestpPara para = new RequestpPara();
        para.getPara().put("action", "User/GetUserScoreLogData");
        para.setTargetClass(SystemMsgListModel.class);
        // Marks the request as paged, so later pages come from load-more and hasNextPage judges
        // paging by the returned row count.
        para.isPage = true;
        action.setRequestpPara(para);
        action.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
                Object object = action.getData();
                stopRefresh();
                // Casting a null result is harmless; the null check on the next lines covers both
                // a missing response and a response without a data list.
                SystemMsgListModel modelList = (SystemMsgListModel) object;
                List<SystemMsgMOdel> models = modelList != null ? modelList.getData() : null;
                if (object != null && models != null) {
                    for (int i = 0; i < models.size(); i++) {
                        // Example: SCORE_TYPE "X" and SCORE 5 give "感谢您的使用，X成功获得5积分".
                        String value = "感谢您的使用，" + models.get(i).getSCORE_TYPE() + "成功获得" +
                                models.get(i).getSCORE() + "积分";
                        models.get(i).setInfo(value);
                    }
                    // isRefresh is passed so the adapter can tell a first page from a follow-up
                    // page.
                    powerAdapter.addAll(models, isRefresh);
                }
                // Runs even when the response is missing, in which case a count of 0 is passed to
                // hasNextPage.
                showLoadMore(action.hasNextPage(models != null ? models.size() : 0));
            }
        });
        loadData(powerAdapter);
    }


    @Override
    protected void onLoadData() {
        super.onLoadData();
        if (UIApplication.application.isHasNetWork()) {
            uiNotDataView.gone();
            // Any "no data" view left from an earlier empty or offline result is hidden before the
            // request starts.
            action.execute(isRefresh);
        } else {
            // Offline, the refresh indicator is stopped and an error is shown. The empty view
            // appears only if nothing is loaded, so rows from earlier pages stay visible.
            stopRefresh();
            alertView.show(R.drawable.network_error, R.string.network_error);
            if (hasNoData(powerAdapter)) {
                uiNotDataView.show();
            }
        }
    }
}
