/*
 * Hosts a WapFragment that shows a web page, configured from the intent extras "linkUrl", "title",
 * "isHide", "hasComParam" and "code". onResume reports the page start to AnalyticsAgent and
 * reloads the fragment only when code equals CODE_JIFEN. onPause reports the page end and always
 * calls reloadWebView on the fragment.
 */
package net.dravator.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.d3001.R;
import net.dravator.main.fragment.WapFragment;
import net.dravator.main.help.LogTools;
import net.dravator.temp.activity.BaseActivity;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class WapDetailActivity extends BaseActivity {

    private String url;
    private String title;
    private boolean isHide;

    /**
     * A "code" extra with this value makes the fragment reload each time the activity resumes.
     */
    public static final int CODE_JIFEN = 1;
    private int hasComParam = 1;
    private Bundle bundle;
    private int code = 0;
    private Fragment fragment;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.theme_shoot_detail_layout);
        LogTools.log(getClass().getName() + "--" + "onCreate");
        super.onCreate(savedInstanceState);
        super.initView();
        bundle = getIntent().getExtras();
        // Without extras, url and title stay null, hasComParam keeps 1 and code keeps 0.
        if (bundle != null) {
            url = bundle.getString("linkUrl");
            title = bundle.getString("title");
            isHide = bundle.getBoolean("isHide");
            hasComParam = bundle.getInt("hasComParam", 1);
            code = bundle.getInt("code", code);
        }
        showLeftButton(title, R.xml.detail_back_click);
        fragment = new WapFragment(url, isHide, hasComParam);
        setTitleTextColor(Color.parseColor("#121212"));
        setTitleBackgroundColor(getResources().getColor(R.color.white));
        // The fragment replaces whatever is in left_menu_frame.
        getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, fragment).commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(this, getClass().getName());
        AnalyticsAgent.onResume(this);
        // code defaults to 0, so the reload happens only when the caller explicitly passed 1.
        if (CODE_JIFEN == code) {
            if (fragment instanceof WapFragment) {
                ((WapFragment)fragment).reload();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(this, getClass().getName());
        AnalyticsAgent.onPause(this);
        // Runs on every pause regardless of code.
        if (fragment instanceof WapFragment) {
            ((WapFragment) fragment).reloadWebView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
