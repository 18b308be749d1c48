package net.dravator;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import com.chinainternetthings.listviewrefresh.XListView;

import net.dravator.d3001.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.StartPageActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start (README: mvn -q test -Dtest=StartApp): starts the stand-in server, launches the app's launcher, follows it to the
 * home screen and prints what that screen shows. Not matched by Surefire's default names, so `mvn test` skips it.
 */
public class StartApp extends AppTest {

	@Test
	public void start() {
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		Intent[] next = new Intent[1];
		waitFor(() -> {
			ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
			return (next[0] = shadowOf(start).getNextStartedActivity()) != null;
		});
		FragmentHomeActivity home = Robolectric.buildActivity(FragmentHomeActivity.class, next[0]).setup().get();
		AdapterView<?> menu = (AdapterView<?>) home.findViewById(R.id.leftMenu);
		View content = home.findViewById(R.id.mainFrameLayout);
		waitFor(() -> menu.getCount() > 0 && list(content) != null && list(content).getCount() > 2);
		settle(500);

		StringBuilder out = new StringBuilder("\n==== 首页 ====\n");
		out.append("标题: ").append(((TextView) home.findViewById(R.id.tvTitle)).getText()).append('\n');
		out.append("左侧菜单(栏目): ").append(items(menu)).append('\n');
		out.append("右侧菜单(用户): ").append(texts(home.findViewById(R.id.screens_right_frame)).replace("|", " | ")).append('\n');
		out.append("栏目页签: ").append(texts(home.findViewById(R.id.tabTVNavigation)).replace("|", " | ")).append('\n');
		XListView list = list(content);
		out.append("焦点图: ").append(texts(list.getAdapter().getView(0, null, list)).replace("下拉刷新|", "").replace("|", " ")).append('\n');
		out.append("列表:\n");
		for (int i = 0; i < list.getCount(); i++) {
			Object row = list.getItemAtPosition(i);
			if (row instanceof NewsModel) out.append("  · ").append(((NewsModel) row).getTitle()).append("  ").append(((NewsModel) row).getPublisDate()).append('\n');
		}
		System.out.println(out);
	}

	private static String items(AdapterView<?> view) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < view.getCount(); i++) b.append(i == 0 ? "" : " | ").append(((ShowLinkedModel) view.getItemAtPosition(i)).getTitle());
		return b.toString();
	}

	/** The first news list shown under the view. */
	private static XListView list(View v) {
		if (v.getVisibility() != View.VISIBLE) return null;
		if (v instanceof XListView) return (XListView) v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			XListView found = list(((ViewGroup) v).getChildAt(i));
			if (found != null) return found;
		}
		return null;
	}
}
