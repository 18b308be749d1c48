/*
 * Bottom comment panel that slides in and out over other content. show and hiden start the in and
 * out animations, and the isShow flag tells the shared AnimListener which direction is running. On
 * the way in, it makes the panel visible, opens the keyboard and focuses the text box. On the way
 * out, it hides the keyboard and the panel; either way, it reports the new state to the listener.
 * Pressing send requires login, a network connection and a trimmed text of 5 to 100 characters. It
 * then hides the panel and passes the text, prefixed with toUser, to the listener's submit.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.LoginHelper;

public class UICommentInputView extends FrameLayout implements View.OnClickListener {

    private ImageButton ibtnClose;
    private ImageButton ibtnRight;
    private RelativeLayout rlCommentLayout;
    private EditText etComment;
    private TextView tvTitle;
    private Animation animbottomOut;
    private Animation animBottomIn;
    private View parentView;
    private IcommentViewVisiableListener commentViewVisiableListener;
    /**
     * True only while the in-animation is running; onAnimationEnd resets it to false, so panel
     * visibility is read from parentView instead.
     */
    private boolean isShow=false;
    /**
     * Prefix prepended to the submitted text; cleared when the panel is closed with the close
     * button.
     */
    private String toUser="";
    public String getToUser() {
        return toUser;
    }
    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public UICommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UICommentInputView(Context context) {
        super(context);
        init();
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        parentView = inflater.inflate(R.layout.comment_input_layout, null);
        this.addView(parentView);
        // Starts hidden; show is the only path back to VISIBLE.
        parentView.setVisibility(View.GONE);
        ibtnClose = (ImageButton) findViewById(R.id.ibtnClose);
        ibtnClose.setOnClickListener(this);

        ibtnRight = (ImageButton) findViewById(R.id.ibtnRight);
        ibtnRight.setOnClickListener(this);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        etComment = (EditText) findViewById(R.id.etComment);
        etComment.addTextChangedListener(new TextListener());
        rlCommentLayout = (RelativeLayout) findViewById(R.id.rlCommentInputLayout);

        animbottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_out);
        // Fill-after keeps the panel at its final animated position rather than snapping back.
        animbottomOut.setFillAfter(true);
        animbottomOut.setAnimationListener(new AnimListener());

        animBottomIn = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_in);
        animBottomIn.setFillAfter(true);
        animBottomIn.setAnimationListener(new AnimListener());

        // 拦截触摸事件，不向下层传递
        parentView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtnClose) {
            hiden();
            toUser = "";
        } else if (v.getId() == R.id.ibtnRight) {
            if (LoginHelper.login(getContext(), true, true)) {

                if (UIApplication.application.isHasNetWork()) {
                    String s = etComment.getText().toString().trim();
                    // Length is counted on the trimmed text: "abcd" is rejected and "abcde" is
                    // accepted, as is exactly 100 characters.
                    if (s != null && s.length() >= 5 && s.length() <= 100) {
                        hidenKeyBoard();
                        hiden();

                        // With toUser "X:" and input " hello there ", submit receives "X:hello
                        // there". commentViewVisiableListener must be set before sending.
                        commentViewVisiableListener.submit(toUser + etComment.getText().toString().trim());
                    } else {
                        ToastView.showToast(R.string.commentError);
                    }

                } else {
                    ToastView.showToast(R.string.network_error);
                }
            }

        }

    }

    /**
     * 隐藏软键盘
     */
    private void hidenKeyBoard() {
        KeyboardManager.getStance().hidenSoftKeyboard(getContext(), etComment.getWindowToken());
    }

    /**
     * 显示软键盘
     */
    private void showKeyBoard() {
        KeyboardManager.getStance().showSoftKeyboard(getContext(), etComment.getWindowToken());

    }

    public void show() {
        // Guards against starting a second in-animation while one is already running or the panel
        // is open.
        if (parentView.getVisibility() == View.GONE && !isShow) {
            isShow = true;
            rlCommentLayout.startAnimation(animBottomIn);
            parentView.setVisibility(View.VISIBLE);
        }
    }

    public void hiden() {
        isShow =false;
        // The panel and keyboard are hidden by AnimListener when this animation starts and ends,
        // not here.
        rlCommentLayout.startAnimation(animbottomOut);
    }

    public void submitFinish() {
        etComment.setText("");
    }

    public boolean back() {
        // Returns true when an open panel began hiding, so the caller can treat the event as
        // consumed.
        if (parentView.getVisibility() == View.VISIBLE) {
            hiden();
            return true;
        }
        return false;
    }

    private class AnimListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // The same listener serves both animations; isShow is read at start to choose the
            // branch.
            if (isShow) {

                rlCommentLayout.setVisibility(View.VISIBLE);
            } else {
                hidenKeyBoard();
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (isShow) {
                showKeyBoard();
                // Reset here so a later hiden, or an out-animation start, takes the hide branch.
                isShow = !isShow;
                if (commentViewVisiableListener != null) {
                    commentViewVisiableListener.showState(true);
                }
                etComment.requestFocus();
            } else {
                // Hiding both views after the out-animation lets the next show pass its GONE
                // check.
                parentView.setVisibility(View.GONE);
                rlCommentLayout.setVisibility(View.GONE);
                if (commentViewVisiableListener != null) {
                    commentViewVisiableListener.showState(false);
                }

            }

        }
    }

    public class TextListener implements TextWatcher {
        /**
         * Latest full text, captured in onTextChanged and read in afterTextChanged.
         */
        private String inputText = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            inputText = s.toString();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty or whitespace-only text disables the send button; the length rule is still
            // checked on click.
            if (TextUtils.isEmpty(inputText.trim())) {
                ibtnRight.setClickable(false);
                ibtnRight.setBackgroundResource(R.drawable.send_comment_disable);
            } else {
                ibtnRight.setClickable(true);
                ibtnRight.setBackgroundResource(R.xml.send_comment_click);
            }
        }
    }

    public void setCommentViewVisiableListener(IcommentViewVisiableListener commentViewVisiableListener) {
        this.commentViewVisiableListener = commentViewVisiableListener;
    }

    public boolean isShow() {
        // Reads view visibility rather than the isShow field, which is only true during the
        // in-animation.
        return parentView.getVisibility() == View.VISIBLE;
    }

    public interface IcommentViewVisiableListener {
        void showState(boolean isShow);

        void submit(String text);
    }
}
