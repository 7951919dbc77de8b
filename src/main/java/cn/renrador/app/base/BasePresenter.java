/*
 * Gives every presenter one lifecycle call, destory, to release what it holds.
 */
package cn.renrador.app.base;

public interface BasePresenter {

    void destory();
}
