/*
 * Adapts a list of Parcelable items to a RecyclerView and, unless the footer is turned off,
 * appends one footer row after the last item. getItemCount adds a slot for the footer,
 * getItemViewType marks that last slot as TYPE_FOOTER, and onCreateViewHolder and onBindViewHolder
 * route on that type. The footer gets a fixed inflated layout and no binding, while every other
 * row goes to the subclass's getItemViewHolder and bindItemView. Each method that changes the
 * items or the footer flag calls notifyDataSetChanged, so all rows redraw.
 */
package cn.renrador.app.base;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.renrador.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * description 给RecyclerView添加一个 footerView
 */

public abstract class BaseFooterRlvAdapter<T extends Parcelable> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    protected ArrayList<T> data;

    public static final int TYPE_FOOTER = 0;
    public static final int TYPE_OTHER = 1;

    /**
     * True by default, so the no-argument and list constructors both show a footer; only the
     * boolean constructor or showFooter turns it off.
     */
    private boolean hasFooter = true;


    public BaseFooterRlvAdapter() {
        data = new ArrayList<>();
    }

    /**
     * A null list leaves the adapter empty rather than failing.
     */
    public BaseFooterRlvAdapter(@NonNull List<T> ld) {
        data = new ArrayList<>();
        if (ld != null) {
            data.addAll(ld);
        }
    }

    public BaseFooterRlvAdapter(boolean footer) {
        data = new ArrayList<>();
        this.hasFooter = footer;
    }

    /**
     * Appends after the existing items; a null list is ignored and triggers no refresh.
     */
    public void addData(List<T> ld) {
        if (ld != null) {
            data.addAll(ld);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolderByType(parent, viewType);
    }

    /**
     * Returns the live backing list, not a copy; edits made through it change what the adapter
     * shows but do not notify the RecyclerView.
     */
    public ArrayList<T> getData() {
        return data;
    }

    /**
     * Unlike addData, a null list still clears the items and refreshes, leaving only the footer
     * row if it is on.
     */
    public void setData(List<T> ld) {
        data.clear();
        if (ld != null) {
            data.addAll(ld);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 items with the footer on give 6 rows at positions 0 to 5; no items with the
        // footer on give 1 row.
        return hasFooter ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and the footer on, position 5 is TYPE_FOOTER and 0 to 4 are TYPE_OTHER, so
        // item positions match indexes in data.
        return (position == getItemCount() - 1 && hasFooter) ? TYPE_FOOTER : TYPE_OTHER;
    }

    //根据不同的view类型选择进入不同的holder
    protected RecyclerView.ViewHolder getViewHolderByType(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_FOOTER:
                // The footer layout is the same for every subclass; attachToRoot is false so the
                // RecyclerView attaches the view itself.
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.default_footer_item, parent, false);

                holder = new FooterHolder(itemView);
                break;
            default:
                holder = getItemViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, so bindItemView only sees positions below
        // data.size() while the footer is on.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_FOOTER:
                //不用绑定
                break;
            case TYPE_OTHER:
            default:
                bindItemView(holder, position);
                break;
        }
    }

    public boolean getFooterStatus() {
        return hasFooter;
    }

    public void showFooter(boolean isShow) {
        this.hasFooter = isShow;
        // A full refresh is used because the row count changes by one.
        notifyDataSetChanged();
    }

    protected abstract RecyclerView.ViewHolder getItemViewHolder(ViewGroup parent, int viewType);

    /**
     * The position can index data directly because the footer, when present, always comes after
     * the last item.
     */
    protected abstract void bindItemView(RecyclerView.ViewHolder holder, int position);

    public static class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(View itemView) {
            super(itemView);
        }
    }


}
