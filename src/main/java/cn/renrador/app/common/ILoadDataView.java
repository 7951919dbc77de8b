package cn.renrador.app.common;

import cn.renrador.app.base.BaseView;

/**
 * 加载数据的接口
 */
public interface ILoadDataView extends BaseView {

    /**
     * 显示加载进度
     * @param pullToRefresh 是否是下拉刷新
     */
    void showLoading(boolean pullToRefresh);

    /**
     * 显示加载错误的提示
     * @param err 错误描述
     */
    void showRetry(String err);


}
