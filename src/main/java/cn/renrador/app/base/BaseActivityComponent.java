/*
 * Dagger component for one activity. It depends on ApplicationComponent and takes its bindings
 * from BaseActivityModule; BaseActivity builds one per onCreate and passes it to the subclass's
 * inject. Its getters expose the activity, two LinearLayoutManagers, the IWXAPI, IWeiboShareAPI,
 * SsoHandler and Tencent objects, and the RenraDorService to components that depend on it.
 */
package cn.renrador.app.base;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;

import cn.renrador.app.ApplicationComponent;
import cn.renrador.app.anotations.BaseActivityAnnotation;
import cn.renrador.app.anotations.LinearLayoutManagerHorizontal;
import cn.renrador.app.anotations.LinearLayoutManagerVertical;
import cn.renrador.pen.RenraDorService;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import dagger.Component;

/**
 * 定指令activity过程
 */
@BaseActivityAnnotation
@Component(dependencies = ApplicationComponent.class,
        modules = BaseActivityModule.class)
public interface BaseActivityComponent extends ApplicationComponent {

    /**
     * 以下这些可以被activity的子Component依赖
     * 1）实例：一定是在对应的modules中的provide方法声明过的。
     * 2）命名随意，最好是要表意。
     * 3）作用域即  生命周期 要和父Component一致；
     * 4）Component之间的依赖关系　必须用　＠Component　显示声明
     */


    Activity getActivity();

    /**
     * Both layout getters return the same type, so each carries its own annotation to pick the
     * matching provider.
     */
    @LinearLayoutManagerHorizontal
    LinearLayoutManager getHorLinearLayoutManager();

    @LinearLayoutManagerVertical
    LinearLayoutManager getVerLinearLayoutManager();

    IWXAPI getIWXAPI();

    IWeiboShareAPI getWeiboShareAPI();

    SsoHandler getSsoHandler();

    Tencent getTencent();

    RenraDorService getRenraDorService();
}
