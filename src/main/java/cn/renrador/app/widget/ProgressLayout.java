/*
 * Switches one view between three states: hidden, loading (a progress bar with an optional
 * message) and retry (a message with the retry button). Each showProgress or showRetry call sets
 * the retry flag and the visibility of every child together, so the flag and what is on screen
 * stay in step.
 */
package cn.renrador.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renrador.app.R;

/**
 * Loading and retry state of a screen: a progress bar with an optional message while loading, or
 * a message with the retry button (id btn_retry, which the screen sets up). Hidden otherwise.
 */
public class ProgressLayout extends LinearLayout {

    private final View progressBar;
    private final TextView msgView;
    private final View retryButton;
    /**
     * The layout looks the same while visible in both states, so this flag is what tells loading
     * apart from retry.
     */
    private boolean retry;

    public ProgressLayout(Context context) {
        this(context, null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.progress_layout, this, true);
        progressBar = findViewById(R.id.progress_bar);
        msgView = (TextView) findViewById(R.id.progress_msg);
        retryButton = findViewById(R.id.btn_retry);
    }

    public void showProgress(boolean show) {
        showProgress(show, null);
    }

    public void showProgress(boolean show, String msg) {
        retry = false;
        setVisibility(show ? VISIBLE : GONE);
        // Even when hiding, the children are reset to the loading state, so a later
        // setVisibility(VISIBLE) shows a progress bar rather than a stale retry button.
        progressBar.setVisibility(VISIBLE);
        retryButton.setVisibility(GONE);
        showMsg(msg);
    }

    public void showRetry(String msg) {
        retry = true;
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        retryButton.setVisibility(VISIBLE);
        showMsg(msg);
    }

    /**
     * False while hidden, even if retry is false. It is true only after showProgress(true, ...).
     */
    public boolean isProgressing() {
        return getVisibility() == VISIBLE && !retry;
    }

    public boolean isRetry() {
        return getVisibility() == VISIBLE && retry;
    }

    private void showMsg(String msg) {
        msgView.setText(msg);
        // Both null and "" hide the message line, so showProgress(true) shows the bar alone.
        msgView.setVisibility(msg == null || msg.isEmpty() ? GONE : VISIBLE);
    }
}
