/*
 * Shows the photos found in the photo cache directory in a grid. The presenter lists and deletes
 * the files and calls back into this activity as its view, while the adapter displays the photos
 * and reports taps. A tap outside edit mode opens the photo dialog, which can share the photo or
 * start edit mode. In edit mode the toolbar's delete action sends the selected photos to the
 * presenter and then leaves edit mode. The editMode flag is kept in step with the adapter's and
 * decides whether the delete action is shown.
 */
package cn.renrador.app.module.iresource;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivity;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.widget.ProgressLayout;

import java.util.List;

import javax.inject.Inject;

/**
 * The photos taken with the camera: share one, or select some and delete them.
 */
public class LocalPhotoActivity extends BaseActivity implements LocalPhotoContract.View, LocalPhotoDialog.DialogCallback {

    @BindView(R.id.progress_view)
    ProgressLayout progressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @Inject
    LocalPhotoAdapter adapter;
    @Inject
    GridLayoutManager layoutManager;
    @Inject
    LocalPhotoContract.Presenter presenter;
    private boolean editMode;

    @Override
    protected void inject(BaseActivityComponent baseActivityComponent) {
        // The component combines the shared base graph with a module built around this activity
        // and fills the @Inject fields before they are used in onCreate.
        DaggerLocalPhotoComponent.builder().baseActivityComponent(baseActivityComponent)
                .localPhotoModule(new LocalPhotoModule(this))
                .build()
                .inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_photo);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Binding has to follow setContentView, since the views are looked up in the inflated
        // layout; the recycler view is used right after.
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // The progress layout's own retry button is relabelled and reused to list the files again.
        Button retry = (Button) progressLayout.findViewById(R.id.btn_retry);
        retry.setText(R.string.local_photo_retry);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadFiles();
            }
        });
        loadFiles();
    }

    private void loadFiles() {
        // Progress is shown before the request; renderList hides it again.
        progressLayout.showProgress(true);
        presenter.loadFiles(CacheConfig.Dir.DIR_NAME_PHOTO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destory();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void renderList(List<LocalPhotoAdapter.ImageEntity> datas, boolean isRefresh) {
        progressLayout.showProgress(false);
        adapter.addDatas(datas);
    }

    @Override
    public void showRetry(String err) {
        progressLayout.showRetry(err);
    }

    @Override
    public void notifyDeleted(LocalPhotoAdapter.ImageEntity entity) {
        adapter.remove(entity);
    }

    @Override
    public void showOperation(LocalPhotoAdapter.ImageEntity entity) {
        LocalPhotoDialog.newInstance(entity).show(getSupportFragmentManager(), LocalPhotoDialog.class.getName());
    }

    @Override
    public void startEditMode() {
        setEditMode(true);
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        adapter.setEditMode(editMode);
        // Rebuilding the options menu makes onPrepareOptionsMenu show or hide delete for the new
        // mode.
        invalidateOptionsMenu();
    }

    @Override
    public void shareImage(LocalPhotoAdapter.ImageEntity imageEntity) {
        // FileProvider exposes the file as a content URI under this authority, which must match a
        // provider declared for the app.
        Uri uri = FileProvider.getUriForFile(this, "cn.renrador.app.note.fileProvider", imageEntity.getPhoto());
        Intent it = new Intent(Intent.ACTION_SEND);
        it.setType("image/jpeg");
        it.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this flag the app picked in the chooser could not read the content URI.
        it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(it, getString(R.string.share_photo)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_local_photo, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The delete action is visible only in edit mode; setEditMode invalidates the menu so this
        // check runs again.
        menu.findItem(R.id.action_delete).setVisible(editMode);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // The selection is read before leaving edit mode, because setEditMode(false) makes the
            // adapter clear every selected flag.
            presenter.deleteFiles(adapter.getSelected());
            setEditMode(false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
