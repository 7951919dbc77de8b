/*
 * Shows the note blocks passed in by lanuch as a grid, lets the user select some, and asks the
 * presenter to turn the selection into images. The options menu reflects the adapter's selection
 * count. Confirming opens a blocking progress dialog that showImage or onStop closes. showImage
 * then either opens a NoteShareDialog for the returned url or, for "-1", clears the selection and
 * shows a toast.
 */
package cn.renrador.app.module.iresource;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivity;
import cn.renrador.app.base.BaseActivityComponent;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.widget.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NoteShareActivity extends BaseActivity implements NoteShareContract.View {

    @BindView(R.id.progress_view)
    ProgressLayout progressLayout;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @Inject
    NoteShareAdapter adapter;
    @Inject
    GridLayoutManager layoutManager;
    @Inject
    NoteShareContract.Presenter presenter;
    ProgressDialog progressDialog;
    String noteKey;

    /**
     * The extra keys "blocklist" and "notekey" must match the ones initData reads.
     */
    public static void lanuch(Context context, ArrayList<String> bitList, String noteKey) {
        Intent it = new Intent(context, NoteShareActivity.class);
        it.putStringArrayListExtra("blocklist", bitList);
        it.putExtra("notekey", noteKey);
        context.startActivity(it);
    }

    @Override
    protected void inject(BaseActivityComponent baseActivityComponent) {
        DaggerNoteShareComponent.builder().baseActivityComponent(baseActivityComponent)
                .noteShareModule(new NoteShareModule(this))
                .build()
                .inject(this);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_share);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Views must be bound before recyclerView is used, and the adapter and layout manager must
        // already be injected, or these lines throw a NullPointerException.
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        initData();
        progressLayout.showProgress(false);
        presenter.saveQRcodePic(this, "newcodepic.png");

    }

    @Override
    protected void onStop() {
        super.onStop();
        // A dialog still showing when the activity stops is dismissed so that it does not outlive
        // its window.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    private void initData() {
        ArrayList<String> bitList = getIntent().getStringArrayListExtra("blocklist");
        noteKey = getIntent().getStringExtra("notekey");
        // The adapter is filled only when the note key is present and the list has at least one
        // entry; otherwise the grid stays empty.
        if (noteKey != null && bitList != null && bitList.size() > 0) {
            adapter.addWrapDatas(bitList, noteKey);
        }
    }

    @Override
    public void showImage(String url) {

        // The progress dialog is closed first for every result, including an empty url, which
        // otherwise changes nothing.
        if (progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }

        if (!TextUtils.isEmpty(url)) {
            if ("-1".equals(url)){
                adapter.clearSeleBlockList();
                invalidateMenu();
                Toast.makeText(this,getString(R.string.write_something),Toast.LENGTH_LONG).show();

            } else {
                // The selection size must be read here, before clearSeleBlockList runs;
                // invalidateMenu then rebuilds the menu for the cleared selection.
                NoteShareDialog.newInstance(url, adapter.getSelectBlockList().size()).show(getSupportFragmentManager(), NoteShareDialog.class.getName());
                adapter.clearSeleBlockList();
                invalidateMenu();
            }
        }
    }

    @Override
    public void invalidateMenu() {
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_note_share, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // With n items selected, done is shown with the confirm text plus "(n/9)", so three
        // selections read "(3/9)". With none selected, only the not-done item is made visible, and
        // done keeps whatever visibility the menu resource gave it.
        if (adapter.getSelectBlockList().size() > 0) {
            menu.findItem(R.id.action_done).setVisible(adapter.getSelectBlockList().size() > 0);
            menu.findItem(R.id.action_done).setTitle(getString(R.string.confirm) + "(" + adapter.getSelectBlockList().size() + "/9" + ")");

        }
        menu.findItem(R.id.action_nodone).setVisible(adapter.getSelectBlockList().size() <= 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            // The selection is sent as a copy, separate from the adapter's list. When the
            // selection is empty nothing happens, yet the item still counts as handled.
            List<String> noteLists = new ArrayList<>();
            noteLists.addAll(adapter.getSelectBlockList());
            if (noteLists.size() > 0) {
                showProgreeDialog();
                presenter.getImages(noteLists, CacheConfig.Dir.DIR_NAME_DATA, noteKey);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showProgreeDialog() {
        // Each call creates a new dialog; the user cannot cancel it, so it stays until showImage
        // or onStop dismisses it.
        progressDialog = new ProgressDialog(this);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

    }
}
