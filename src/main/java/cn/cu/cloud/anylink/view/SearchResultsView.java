/*
 * Vertical, horizontally centred layout built in code: a prompt line and an invite button that
 * starts hidden. Callers set the prompt and button text and toggle the button; a tap goes to the
 * OnBackView set through setOnBackView and is ignored when none is set.
 */
package cn.cu.cloud.anylink.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cu.cloud.anylink.R;

/**
 * 搜索结果为空时的提示：提示文字和“立即邀请”按钮，按钮回调 OnBackView.onInviteNow
 */
public class SearchResultsView extends LinearLayout {
    private TextView mPromptContentTv;
    private Button mInviteNowBtn;
    private OnBackView mOnBackView;

    public interface OnBackView {
        void onInviteNow();
    }

    public SearchResultsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // 16 dp in pixels; e.g. density 3.0 gives 48 px, so the prompt gets 144 px above and 48 px
        // below.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        mPromptContentTv = new TextView(context);
        mPromptContentTv.setGravity(Gravity.CENTER);
        mPromptContentTv.setPadding(0, 3 * padding, 0, padding);
        // The default prompt comes from a string resource until setPromptContentText replaces it.
        mPromptContentTv.setText(R.string.cu_invite_colleagues_no_find_msg);
        addView(mPromptContentTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mInviteNowBtn = new Button(context);
        // GONE takes no space, so only the prompt shows until setInviteNowShow(true).
        mInviteNowBtn.setVisibility(View.GONE);
        mInviteNowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackView != null) {
                    mOnBackView.onInviteNow();
                }
            }
        });
        addView(mInviteNowBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnBackView(OnBackView onBackView) {
        mOnBackView = onBackView;
    }

    public void setPromptContentText(String text) {
        mPromptContentTv.setText(text);
    }

    public void setInviteNowText(String text) {
        mInviteNowBtn.setText(text);
    }

    public void setInviteNowShow(boolean show) {
        mInviteNowBtn.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
