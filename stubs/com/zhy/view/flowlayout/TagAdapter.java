package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Stand-in for com.zhy.view.flowlayout.TagAdapter (flowlayout-lib), which no registry serves.
 * Supplies the tag views of a FlowLayout; notifyDataChanged makes the layout rebuild them.
 */
public abstract class TagAdapter<T> {

    private final List<T> tagDatas;
    private Runnable onDataChanged;

    public TagAdapter(List<T> datas) {
        tagDatas = datas;
    }

    void setOnDataChangedListener(Runnable listener) {
        onDataChanged = listener;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    public void notifyDataChanged() {
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Whether the tag at position starts selected. */
    public boolean setSelected(int position, T t) {
        return false;
    }
}
