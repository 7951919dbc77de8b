/*
 * Fetches a JSON list of documents from the resource server and downloads the page images of the
 * one chosen. onCreate requests the list on the io scheduler and fills the ListView on the main
 * thread. onItemClick saves each page into a fresh folder named by the current time, then returns
 * the paths. The progress view doubles as a busy flag, and sub holds the latest request so
 * onDestroy can cancel it.
 */
package cn.renrador.app.module.iresource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import cn.renrador.app.R;
import cn.renrador.app.base.BaseActivity;
import cn.renrador.app.config.CacheConfig;
import cn.renrador.app.utils.PPWriteToast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Lists the documents of one type (pdf, ppt, word) on the resource server, whose address is the
 * "resource_server" setting. Choosing one downloads its page images and returns their paths
 * under KEY_SELECT_DOWN_FILE with RESULT_OK.
 */
public class ServerResourceActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    public static final String KEY_RESOURCE_SERVER = "resource_server";
    private static final String KEY_TYPE = "type";

    /**
     * Kept in the same order as the adapter's names, so one list position indexes both.
     */
    private final List<Resource> resources = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View progress;
    private ListView listView;
    /**
     * Holds only the latest subscription. onItemClick overwrites the one from onCreate, which has
     * finished by then because clicks are ignored until the progress view is hidden.
     */
    private Subscription sub;

    public static void pickPDF(Activity activity, int requestCode) {
        pick(activity, "pdf", requestCode);
    }

    public static void pickPPT(Activity activity, int requestCode) {
        pick(activity, "ppt", requestCode);
    }

    public static void pickWORD(Activity activity, int requestCode) {
        pick(activity, "word", requestCode);
    }

    /**
     * Only the three pick methods call this, passing "pdf", "ppt" or "word". onCreate requires the
     * extra, since it calls toUpperCase on it.
     */
    private static void pick(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, ServerResourceActivity.class);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static String getResourceServer(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(KEY_RESOURCE_SERVER, context.getString(R.string.resource_server));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_resource);
        final String type = getIntent().getStringExtra(KEY_TYPE);
        setTitle(getString(R.string.resource_title, type.toUpperCase()));
        progress = findViewById(R.id.progress);
        listView = (ListView) findViewById(R.id.lv_resource);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The address is used as a plain prefix. For type "ppt" the request is that address
        // followed by resources?type=ppt, so it must end with a slash.
        final String server = getResourceServer(this);
        progress.setVisibility(View.VISIBLE);
        sub = Observable.fromCallable(new Callable<List<Resource>>() {
            @Override
            public List<Resource> call() throws Exception {
                String json = new String(get(server + "resources?type=" + type), "UTF-8");
                // Gson fills Resource by field name. The anonymous TypeToken keeps the
                // List<Resource> element type that erasure would otherwise lose.
                return new Gson().fromJson(json, new TypeToken<List<Resource>>() {}.getType());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Resource>>() {
                    @Override
                    public void call(List<Resource> list) {
                        progress.setVisibility(View.GONE);
                        // The empty view is attached only once an answer arrives, so it doesn't
                        // show while the request runs.
                        listView.setEmptyView(findViewById(R.id.tv_empty));
                        resources.addAll(list);
                        for (Resource r : list) {
                            adapter.add(r.name);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progress.setVisibility(View.GONE);
                        listView.setEmptyView(findViewById(R.id.tv_empty));
                        PPWriteToast.show(ServerResourceActivity.this, R.string.resource_load_fail, Toast.LENGTH_SHORT);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (progress.getVisibility() == View.VISIBLE) {
            return; // a download is running
        }
        final Resource resource = resources.get(position);
        final String server = getResourceServer(this);
        // Each download gets its own folder named by the time in milliseconds, so earlier
        // downloads are not overwritten. Example: resource/<millis>/1.png, 2.png under the data
        // folder.
        final File dir = new File(CacheConfig.Dir.DIR_NAME_DATA, "resource" + File.separator + System.currentTimeMillis());
        progress.setVisibility(View.VISIBLE);
        sub = Observable.fromCallable(new Callable<ArrayList<String>>() {
            @Override
            public ArrayList<String> call() throws Exception {
                // isDirectory is checked first because mkdirs returns false for a folder that
                // already exists.
                if (!dir.isDirectory() && !dir.mkdirs()) {
                    throw new IOException("can't make " + dir);
                }
                ArrayList<String> paths = new ArrayList<>();
                for (int i = 0; i < resource.pages.size(); i++) {
                    // Files are numbered from 1 in list order and always named .png, whatever the
                    // server sends. Each page path from the JSON is appended to the server
                    // address.
                    File file = new File(dir, (i + 1) + ".png");
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Any failing page throws, which ends the whole download and leads to the
                        // error toast instead of a result.
                        out.write(get(server + resource.pages.get(i)));
                    } finally {
                        out.close();
                    }
                    paths.add(file.getAbsolutePath());
                }
                return paths;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<String>>() {
                    @Override
                    public void call(ArrayList<String> paths) {
                        Intent data = new Intent();
                        data.putStringArrayListExtra(BaseActivity.KEY_SELECT_DOWN_FILE, paths);
                        // The paths go back to the activity that called pick, under the request
                        // code it passed.
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        progress.setVisibility(View.GONE);
                        PPWriteToast.show(ServerResourceActivity.this, R.string.resource_download_fail, Toast.LENGTH_SHORT);
                    }
                });
    }

    /**
     * Reads a whole HTTP response into memory. Any status other than 200 becomes an IOException
     * carrying the url and the code, which the callers' error actions turn into a toast.
     * disconnect runs in finally whether or not reading succeeds.
     */
    private static byte[] get(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            conn.disconnect();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a late answer from reaching the subscriber actions of a destroyed
        // activity.
        if (sub != null) {
            sub.unsubscribe();
        }
    }

    /** A document on the server: its name and the server paths of its page images. */
    static class Resource {
        /**
         * Gson fills these fields by name, so renaming them changes which JSON keys are read.
         */
        String name;
        List<String> pages;
    }
}
