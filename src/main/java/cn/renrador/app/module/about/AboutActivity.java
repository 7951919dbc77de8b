/*
 * Shows the about layout, with a title passed in by the caller and an up arrow that closes the
 * screen.
 */
package cn.renrador.app.module.about;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import cn.renrador.app.R;

/**
 * About the app; its title comes with the intent under "INTENT_KEY".
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // A missing extra gives a null title.
        setTitle(getIntent().getStringExtra("INTENT_KEY"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes rather than navigating to a parent, returning to whichever screen
        // opened this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
