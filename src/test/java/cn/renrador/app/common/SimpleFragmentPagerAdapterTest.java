/*
 * Checks that SimpleFragmentPagerAdapter hosts the fragments given to setPageData in a ViewPager.
 * It also checks that getFragmentByPosition, looked up with the pager's id, returns the same
 * instance shown at each position.
 */
package cn.renrador.app.common;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SimpleFragmentPagerAdapterTest {

    @Test
    public void pagerShowsTheGivenFragmentsAndFindsThemByPosition() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // getFragmentByPosition is given this id further down, so the pager must carry one before
        // the adapter is set.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment first = new Fragment();
        Fragment second = new Fragment();

        SimpleFragmentPagerAdapter adapter = new SimpleFragmentPagerAdapter(activity);
        adapter.setPageData(Arrays.asList(first, second));
        pager.setAdapter(adapter);
        // Running the looper lets the pending fragment transaction finish, so the first page is
        // added by the time isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, adapter.getCount());
        assertTrue(first.isAdded());
        assertSame(first, adapter.getFragmentByPosition(pager.getId(), 0));
        assertSame(second, adapter.getFragmentByPosition(pager.getId(), 1));
    }
}
