/*
 * Declares a single recycle() method for objects that can be recycled.
 */
package cn.renrador.pen.model;

/**
 * 回收接口。
 */
public interface Recycleable {
    void recycle();
}
