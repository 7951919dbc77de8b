/*
 * Shows the image files of a note in a grid list and lets the user select up to nine of them.
 * addWrapDatas wraps each name with a selection flag. Each bound row loads its file with Glide and
 * toggles the flag when tapped. The full paths of the selected files are kept in selectBlockList,
 * which callers read with getSelectBlockList and reset with clearSeleBlockList. Every change tells
 * the view to refresh its menu. Paths are built from the noteKey given in the most recent
 * addWrapDatas call.
 */
package cn.renrador.app.module.iresource;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.widget.CheckableImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Upper limit on selected images, also passed to the toast text as its format argument.
     */
    private static final int mostCount = 9;

    /**
     * Pairs one image name with whether it is selected; isSelected starts false.
     */
    static class WrapData {
        private String path;
        private boolean isSelected;

        public WrapData(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public boolean getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }

    private List<WrapData> datas = new ArrayList<>();
    /**
     * Full paths of the selected images in the order they were picked, kept in step with the
     * isSelected flags.
     */
    private List<String> selectBlockList = new ArrayList<>();
    NoteShareContract.View iView;
    private String noteKey;

    public NoteShareAdapter(NoteShareContract.View view) {
        iView = view;
    }

    /**
     * Appends instead of replacing, so earlier items stay; noteKey is overwritten, so earlier
     * names then resolve under the new key's folder.
     */
    public void addWrapDatas(List<String> datas, String noteKey) {
        this.noteKey = noteKey;
        for (int i = 0; i < datas.size(); i++) {
            WrapData wrapData = new WrapData(datas.get(i));
            this.datas.add(wrapData);
        }
        notifyDataSetChanged();
    }

    public List<String> getSelectBlockList() {
        return selectBlockList;
    }

    /**
     * Clears both the path list and every flag, then redraws all rows.
     */
    public void clearSeleBlockList() {
        selectBlockList.clear();
        for (int i = 0; i < datas.size(); i++)
            datas.get(i).setIsSelected(false);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.server_resource_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;

        // With both the memory and the disk cache off, a file rewritten under the same path is
        // decoded again instead of being shown from cache.
        Glide.with(itemHolder.iv.getContext())
                .load(new File(getImagePath(datas.get(position).getPath())))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(itemHolder.iv);


        // The check box appears only for selected items, and when it appears it is always checked.
        itemHolder.cb.setVisibility(datas.get(position).getIsSelected() ? View.VISIBLE : View.GONE);
        itemHolder.cb.setChecked(itemHolder.cb.getVisibility() == View.VISIBLE);
        itemHolder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit blocks only new selections: with nine selected, tapping a selected
                // item still deselects it, while tapping an unselected one only shows the toast.
                if (selectBlockList.size() >= mostCount && !datas.get(position).getIsSelected()) {
                    Toast.makeText(itemHolder.iv.getContext(), itemHolder.iv.getContext().getString(R.string.at_most_nine, mostCount), Toast.LENGTH_SHORT).show();
                } else {
                    datas.get(position).setIsSelected(!datas.get(position).getIsSelected());
                    if (datas.get(position).getIsSelected()) {
                        selectBlockList.add(getImagePath(datas.get(position).getPath()));
                    } else if (selectBlockList.contains(getImagePath(datas.get(position).getPath()))) {
                        selectBlockList.remove(getImagePath(datas.get(position).getPath()));
                    }
                    // The new flag goes in as a payload for a partial rebind of this row;
                    // invalidateMenu lets the view update its menu after the selection changes.
                    notifyItemChanged(position, datas.get(position).getIsSelected());
                    iView.invalidateMenu();
                }
            }
        });


    }

    /**
     * Plain concatenation: DIR_NAME_DATA, then noteKey, the separator, the name and ".jpg"; name
     * "a" under key "k" gives DIR_NAME_DATA + "k/a.jpg".
     */
    private String getImagePath(String imageName) {
        return CacheConfig.Dir.DIR_NAME_DATA + noteKey + File.separator + imageName + ".jpg";
    }

    /**
     * ButterKnife fills iv and cb from the row layout when the holder is created.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv)
        CheckableImageView iv;
        @BindView(R.id.cb)
        AppCompatCheckBox cb;

        public ItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
