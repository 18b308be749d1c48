/*
 * Only hosts a callback interface for list scroll direction; the class itself has no state.
 */
package net.dravator.temp.view;

/**
 * 列表滚动方向的回调接口（拍客页上传按钮随滚动显示/隐藏）
 */
public class TitleBarAnimView {

	public interface ScrollOrientationListener {
		void orientation(boolean down);
	}
}
