/*
 * Serves a list of fragments to a ViewPager through the activity's support fragment manager, one
 * page per list entry.
 */
package cn.renrador.app.common;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;

    private List<Fragment> pageData = new ArrayList<>();

    public SimpleFragmentPagerAdapter(AppCompatActivity c) {
        super(c.getSupportFragmentManager());
        fragmentManager = c.getSupportFragmentManager();
    }

    /**
     * Appends rather than replaces, ignores null, and does not notify the pager itself.
     */
    public void setPageData(List<Fragment> pageData) {
        if (pageData != null) {
            this.pageData.addAll(pageData);
        }
    }

    /**
     * Finds a page the pager already added by its tag, e.g. pager id 5 and position 2 give
     * "android:switcher:5:2"; returns null if no such page exists yet.
     */
    public Fragment getFragmentByPosition(@IdRes int viewPagerId, int position) {
        return fragmentManager.findFragmentByTag("android:switcher:" + viewPagerId + ":" + position);
    }

    @Override
    public Fragment getItem(int position) {
        return pageData.get(position);
    }

    @Override
    public int getCount() {
        return pageData.size();
    }

}
