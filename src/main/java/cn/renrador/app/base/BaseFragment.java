/*
 * Base fragment that must be attached to a BaseActivity and keeps only a weak reference to it.
 * onAttach sets that reference and throws on any other host. getBaseActivity fills the reference
 * from getActivity if onAttach has not yet run. getAppComponent casts getActivity directly, so it
 * works only while the fragment is attached.
 */
package cn.renrador.app.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import cn.renrador.app.ApplicationComponent;

import java.lang.ref.WeakReference;

public class BaseFragment extends Fragment {

    WeakReference<BaseActivity> baseActivityWeakReference;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            baseActivityWeakReference = new WeakReference<>((BaseActivity) context);
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement LiveRoomPswCallback");
        }
    }


    protected ApplicationComponent getAppComponent() {
        return ((BaseActivity)getActivity()).getAppComponent();
    }

    public BaseActivity getBaseActivity() {
        if (baseActivityWeakReference == null) {
            baseActivityWeakReference = new WeakReference<>((BaseActivity) getActivity());
        }
        return baseActivityWeakReference.get();
    }

}
