/*
 * Checks how BaseFragment reaches its host. Attached to a BaseActivity (LocalPhotoActivity here),
 * it returns that activity and the application's component. Attaching it to a plain
 * FragmentActivity fails with a RuntimeException.
 */
package cn.renrador.app.base;

import android.support.v4.app.FragmentActivity;

import cn.renrador.app.RobotApplication;
import cn.renrador.app.module.iresource.LocalPhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** J27: a fragment on a BaseActivity reaches it and the app's component; other hosts are refused. */
    @Test
    public void reachesItsBaseActivityAndTheAppComponent() {
        BaseActivity act = Robolectric.buildActivity(LocalPhotoActivity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        // commitNow attaches the fragment synchronously, so both getters can be checked on the
        // next lines.
        act.getSupportFragmentManager().beginTransaction().add(fragment, "f").commitNow();
        assertSame(act, fragment.getBaseActivity());
        assertSame(((RobotApplication) act.getApplication()).getAppComponent(), fragment.getAppComponent());

        FragmentActivity other = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        try {
            // Adding the fragment to a host that is not a BaseActivity must throw; reaching fail
            // means the host was accepted.
            other.getSupportFragmentManager().beginTransaction().add(new BaseFragment(), "f").commitNow();
            fail();
        } catch (RuntimeException expected) {
        }
    }
}
