package cn.renrador.app.common;

import java.util.List;

/**
 * 列表展示视图，包含刷新、重新加载
 */
public interface ILoadListDataView<T> extends ILoadDataView {

    /**
     * 是否显示刷新动画
     */
    public void showRefreshing(boolean show);

    /**
     * 显示分页标签底部
     */
    void showFooter(boolean show);

    /**
     * 渲染列表数据，必须重写
     * @param isRefresh 是否是刷新 true—刷新  false-追加
     */
    public void renderList(List<T> datas,boolean isRefresh);
}
