/*
 * Binds WXEntryActivity's view fields to the views found by id under a root view, and clears them
 * again. The one-argument constructor uses the activity window's decor view as that root, and the
 * two-argument constructor takes any root. unbind nulls every bound field and can succeed only
 * once per binding.
 */
package cn.renrador.app.wxapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.renrador.app.R;

public class WXEntryActivity_ViewBinding implements Unbinder {
  private WXEntryActivity target;

  @UiThread
  public WXEntryActivity_ViewBinding(WXEntryActivity target) {
    // The decor view is the window's top-level view, so ids anywhere in the activity's content can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXEntryActivity_ViewBinding(WXEntryActivity target, View source) {
    this.target = target;

    // Required lookups throw if an id is absent, and the quoted text names the field in that
    // error. The iv_ fields are checked and cast to ImageView, while their companion fields stay
    // plain Views.
    target.va = Utils.findRequiredViewAsType(source, R.id.va, "field 'va'", ViewAnimator.class);
    target.iv_qq = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'iv_qq'", ImageView.class);
    target.qq = Utils.findRequiredView(source, R.id.qq, "field 'qq'");
    target.iv_qzone = Utils.findRequiredViewAsType(source, R.id.iv_qzone, "field 'iv_qzone'", ImageView.class);
    target.qzone = Utils.findRequiredView(source, R.id.qzone, "field 'qzone'");
    target.iv_sina = Utils.findRequiredViewAsType(source, R.id.iv_sina, "field 'iv_sina'", ImageView.class);
    target.sina = Utils.findRequiredView(source, R.id.sina, "field 'sina'");
    target.iv_wechat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'iv_wechat'", ImageView.class);
    target.wechat = Utils.findRequiredView(source, R.id.wechat, "field 'wechat'");
    target.iv_wechat_fav = Utils.findRequiredViewAsType(source, R.id.iv_wechat_fav, "field 'iv_wechat_fav'", ImageView.class);
    target.wechat_fav = Utils.findRequiredView(source, R.id.wechat_fav, "field 'wechat_fav'");
    // The field iv_wecircle is read from id iv_we_chart_circle, so here the field and id names
    // differ. Renaming either one must keep this pairing.
    target.iv_wecircle = Utils.findRequiredViewAsType(source, R.id.iv_we_chart_circle, "field 'iv_wecircle'", ImageView.class);
    target.wecircle = Utils.findRequiredView(source, R.id.wecircle, "field 'wecircle'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local and the field is nulled before clearing. A second unbind
    // then finds null and throws instead of clearing twice.
    WXEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field removes the activity's references to these views.
    target.va = null;
    target.iv_qq = null;
    target.qq = null;
    target.iv_qzone = null;
    target.qzone = null;
    target.iv_sina = null;
    target.sina = null;
    target.iv_wechat = null;
    target.wechat = null;
    target.iv_wechat_fav = null;
    target.wechat_fav = null;
    target.iv_wecircle = null;
    target.wecircle = null;
  }
}
