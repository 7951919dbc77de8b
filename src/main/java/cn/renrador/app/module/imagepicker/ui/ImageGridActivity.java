/*
 * Loads the paths of all external-storage pictures from MediaStore on an IO thread, newest first,
 * and shows them in a four-column grid. Choices live in selected, which starts from the list
 * passed under EXTRA_IMAGES and is matched by path through ImageItem.equals, so passed-in pictures
 * show as checked. Each tap toggles a picture and refreshes the grid and the done button, which
 * returns selected as the result. The picker singleton supplies the select limit and the loader
 * that draws thumbnails.
 */
package cn.renrador.app.module.imagepicker.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renrador.app.R;
import cn.renrador.app.module.imagepicker.ImagePicker;
import cn.renrador.app.module.imagepicker.bean.ImageItem;
import cn.renrador.app.utils.PPWriteToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shows the pictures of the device (MediaStore, newest first). A tap checks or unchecks one,
 * up to the picker's select limit; the done button returns the checked ones with
 * ImagePicker.RESULT_CODE_ITEMS.
 */
public class ImageGridActivity extends AppCompatActivity
        implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final int COLUMNS = 4;

    private ImagePicker imagePicker;
    private final List<ImageItem> images = new ArrayList<>();
    /**
     * Shared by the grid's check marks, the button text and the returned result.
     */
    private ArrayList<ImageItem> selected;
    private GridAdapter adapter;
    private Button btnOk;
    private Subscription loadSub;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        setTitle(R.string.ip_title);
        imagePicker = ImagePicker.getInstance();
        // When present, the extra is used as the selection itself; without it the selection starts
        // empty.
        selected = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGES);
        if (selected == null) {
            selected = new ArrayList<>();
        }
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setNumColumns(COLUMNS);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(this);
        // Called before loading so the button starts disabled when nothing is preselected.
        updateOk();

        // Kept so onDestroy can unsubscribe, which stops the result from reaching a destroyed
        // activity.
        loadSub = Observable.fromCallable(new Callable<List<ImageItem>>() {
            @Override
            public List<ImageItem> call() {
                return queryImages();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ImageItem>>() {
                    @Override
                    public void call(List<ImageItem> items) {
                        // Runs on the main thread because of observeOn, so images and the adapter
                        // are only changed there.
                        images.addAll(items);
                        adapter.notifyDataSetChanged();
                        if (items.isEmpty()) {
                            PPWriteToast.show(ImageGridActivity.this, R.string.empty_images, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    private List<ImageItem> queryImages() {
        List<ImageItem> items = new ArrayList<>();
        // Only the file path column is read, and DATE_ADDED DESC puts the newest first; a null
        // cursor yields an empty list, which triggers the empty toast.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageItem item = new ImageItem();
                item.path = cursor.getString(0);
                items.add(item);
            }
            cursor.close();
        }
        return items;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = images.get(position);
        // contains and remove compare by path, so an item from the intent and a grid item with the
        // same path count as one.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= imagePicker.getSelectLimit()) {
            PPWriteToast.show(this, getString(R.string.ip_select_limit, imagePicker.getSelectLimit()), Toast.LENGTH_SHORT);
        } else {
            selected.add(item);
        }
        // Redraws every cell so the checkboxes match selected.
        adapter.notifyDataSetChanged();
        updateOk();
    }

    @Override
    public void onClick(View v) {
        // Only btnOk has this listener, so any click here means done.
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, selected);
        // Uses RESULT_CODE_ITEMS instead of RESULT_OK, so callers must check for that code.
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }

    private void updateOk() {
        // Disabled while nothing is chosen; the text shows the count and the limit, for example 3
        // and 9.
        btnOk.setEnabled(!selected.isEmpty());
        btnOk.setText(getString(R.string.ip_complete, selected.size(), imagePicker.getSelectLimit()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadSub != null) {
            loadSub.unsubscribe();
        }
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ImageItem getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.adapter_image_list_item, parent, false);
            }
            // Cells are square, with a side of screen width divided by COLUMNS: on a
            // 1080-pixel-wide screen each is 270 pixels, and the loader is asked for 270 by 270.
            int size = getResources().getDisplayMetrics().widthPixels / COLUMNS;
            convertView.getLayoutParams().height = size;
            ImageItem item = getItem(position);
            ImageView thumb = (ImageView) convertView.findViewById(R.id.iv_thumb);
            // Without a loader, this adapter draws no thumbnail.
            if (imagePicker.getImageLoader() != null) {
                imagePicker.getImageLoader().displayImage(ImageGridActivity.this, item.path, thumb, size, size);
            }
            ((CheckBox) convertView.findViewById(R.id.cb_check)).setChecked(selected.contains(item));
            return convertView;
        }
    }
}
