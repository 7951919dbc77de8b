/*
 * Holds the photo list in memory and binds each photo into a grid cell with Glide, with a checkbox
 * that shows its selection. Selection lives in each ImageEntity's isSelected flag: the click
 * handler toggles it and getSelected reads it. setEditMode shows the checkboxes and clears every
 * flag when edit mode ends. The list grows only through addDatas and shrinks only through remove.
 */
package cn.renrador.app.module.iresource;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.renrador.app.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of local photos. A tap asks the view for the operation dialog; in edit mode a tap selects
 * or deselects the photo instead.
 */
public class LocalPhotoAdapter extends RecyclerView.Adapter<LocalPhotoAdapter.ItemHolder> {

    /**
     * A photo file with its selection flag. Only the file's path goes into a parcel, so an entity
     * read back is a new object that starts unselected.
     */
    public static class ImageEntity implements Parcelable {
        private File photo;
        private boolean isSelected;

        public ImageEntity(File photo) {
            this.photo = photo;
        }

        public File getPhoto() {
            return photo;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(photo.getAbsolutePath());
        }

        public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
            @Override
            public ImageEntity createFromParcel(Parcel in) {
                return new ImageEntity(new File(in.readString()));
            }

            @Override
            public ImageEntity[] newArray(int size) {
                return new ImageEntity[size];
            }
        };
    }

    private List<ImageEntity> datas = new ArrayList<>();
    private boolean editMode;
    LocalPhotoContract.View iView;

    public LocalPhotoAdapter(LocalPhotoContract.View view) {
        iView = view;
    }

    public void addDatas(List<ImageEntity> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    public void remove(ImageEntity entity) {
        // ImageEntity does not override equals, so indexOf matches only this very instance. An
        // entity not in the list, such as one rebuilt from a parcel, leaves the list untouched.
        int position = datas.indexOf(entity);
        if (position >= 0) {
            datas.remove(position);
            // notifyItemRemoved at the old position refreshes only that cell and the ones after
            // it.
            notifyItemRemoved(position);
        }
    }

    /**
     * Leaving edit mode clears the selection.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (!editMode) {
            for (ImageEntity entity : datas)
                entity.isSelected = false;
        }
        // Every cell is rebound so the checkboxes appear or disappear together.
        notifyDataSetChanged();
    }

    public List<ImageEntity> getSelected() {
        List<ImageEntity> selected = new ArrayList<>();
        // Builds a new list of the selected entities in display order; the entities themselves are
        // shared with the adapter.
        for (ImageEntity entity : datas)
            if (entity.isSelected)
                selected.add(entity);
        return selected;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.local_photo_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, int position) {
        final ImageEntity entity = datas.get(position);
        Glide.with(holder.iv.getContext()).load(entity.getPhoto()).into(holder.iv);
        // GONE rather than INVISIBLE leaves the checkbox no space outside edit mode.
        holder.cb.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.cb.setChecked(entity.isSelected);
        // A new listener is set on each bind to capture this position's entity, because holders
        // are recycled across positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // Toggling updates only the flag and this holder's checkbox. No notify call is
                    // needed because the cell already shows the change.
                    entity.isSelected = !entity.isSelected;
                    holder.cb.setChecked(entity.isSelected);
                } else {
                    iView.showOperation(entity);
                }
            }
        });
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        CheckBox cb;

        ItemHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder and then reused on every bind.
            iv = (ImageView) itemView.findViewById(R.id.iv);
            cb = (CheckBox) itemView.findViewById(R.id.cb);
        }
    }
}
