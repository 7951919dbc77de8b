package cn.renrador.app.utils.guideutil;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use guide: pages of tips shown one after the other over the dimmed screen. A tap on the
 * dimmed area shows the next page; after the last one the guide closes.
 */
public class GuideHelper {

    private final Activity activity;
    private final FrameLayout container;
    private final List<TipData[]> pages = new ArrayList<>();
    private Dialog dialog;
    private int current;

    public GuideHelper(Activity activity) {
        this.activity = activity;
        container = new FrameLayout(activity);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current + 1 < pages.size()) {
                    showPage(current + 1);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Inflates a tip's layout with the guide's layout parameters.
     */
    public View inflate(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, container, false);
    }

    public void addPage(TipData... tips) {
        pages.add(tips);
    }

    /**
     * Shows the guide from its first page; the back key closes it only when cancelable.
     */
    public void show(boolean cancelable) {
        if (dialog == null) {
            dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.setContentView(container);
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.argb(0x99, 0, 0, 0)));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing() && !pages.isEmpty()) {
            showPage(0);
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showPage(int index) {
        current = index;
        container.removeAllViews();
        for (TipData tip : pages.get(index)) {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(tip.view.getLayoutParams());
            lp.gravity = tip.gravity;
            container.addView(tip.view, lp);
        }
    }

    /**
     * One tip: its view, placed in the screen by gravity. The views it points at are given by the
     * callers but not marked.
     */
    public static class TipData {
        final View view;
        final int gravity;

        public TipData(View view, int gravity, View... targets) {
            this.view = view;
            this.gravity = gravity;
        }
    }
}
