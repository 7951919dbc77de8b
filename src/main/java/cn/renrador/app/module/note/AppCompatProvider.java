/*
 * Finds the AppCompatActivity that hosts a view by walking the chain of base contexts, starting
 * from the view's own context. It returns null when the chain ends without reaching one.
 */
package cn.renrador.app.module.note;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class AppCompatProvider {

    public static AppCompatActivity getAppCompatActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
