package cn.renrador.app.base;

import android.content.Context;

/**
 * Base interface that represents a view.
 */
public interface BaseView {
    /**
     * Implementations supply the Context the view works in.
     */
    Context getContext();
}
