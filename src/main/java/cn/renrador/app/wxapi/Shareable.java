/*
 * A parcelable share payload that starts its own sharing from a Context.
 */
package cn.renrador.app.wxapi;

import android.content.Context;
import android.os.Parcelable;

public interface Shareable extends Parcelable{

    public void doShare(Context ctx);
}
