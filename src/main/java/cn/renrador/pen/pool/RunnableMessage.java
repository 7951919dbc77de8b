/*
 * Sends pen points to an OnUiCallback on the main thread without allocating per point. obtain pops
 * an instance from a static singly linked free list guarded by sPoolSync, or allocates one when
 * the list is empty, and fills in the point. sendToTarget posts it to a Handler on the main
 * looper. run copies the fields out, puts the instance back on the list, then calls the callback.
 * Each obtained message must be sent once: after run it belongs to the pool and may already be
 * handed to another caller.
 */
package cn.renrador.pen.pool;

import android.os.Handler;
import android.os.Looper;

import cn.renrador.pen.callback.OnUiCallback;
import cn.renrador.pen.model.Recycleable;

/**
 * Hands one pen point to an OnUiCallback on the main thread. Points come many a second, so the
 * messages are pooled like android.os.Message: obtain, sendToTarget, and back to the pool once run.
 */
public class RunnableMessage implements Runnable, Recycleable {
    /**
     * Once the free list holds this many, recycled messages are not linked in and are left to the
     * garbage collector.
     */
    private static final int MAX_POOL_SIZE = 50;
    private static final Object sPoolSync = new Object();
    private static RunnableMessage sPool;
    private static int sPoolSize;
    private static Handler sHandler;

    private RunnableMessage next;
    private int type;
    private int x;
    private int y;
    private int pressure;
    private byte state;
    private OnUiCallback callback;

    public static RunnableMessage obtain(int type, int x, int y, int pressure, byte state, OnUiCallback callback) {
        RunnableMessage m = null;
        synchronized (sPoolSync) {
            // Takes the head of the free list. Clearing next keeps the taken message from pointing
            // into the pool.
            if (sPool != null) {
                m = sPool;
                sPool = m.next;
                m.next = null;
                sPoolSize--;
            }
        }
        if (m == null) {
            m = new RunnableMessage();
        }
        m.type = type;
        m.x = x;
        m.y = y;
        m.pressure = pressure;
        m.state = state;
        m.callback = callback;
        return m;
    }

    public void sendToTarget() {
        synchronized (sPoolSync) {
            Looper main = Looper.getMainLooper();
            // The handler is created on first send, and again if it is not bound to the main
            // looper. Doing this under the lock keeps two sending threads from each building one.
            if (sHandler == null || sHandler.getLooper() != main) {
                sHandler = new Handler(main);
            }
            sHandler.post(this);
        }
    }

    @Override
    public void run() {
        // Copies the fields before recycle, because once this message is back in the pool another
        // thread's obtain can overwrite them before the callback runs.
        OnUiCallback target = callback;
        int type = this.type, x = this.x, y = this.y, pressure = this.pressure;
        byte state = this.state;
        recycle();
        if (target != null) {
            target.onPenPositionChanged(type, x, y, pressure, state);
        }
    }

    @Override
    public void recycle() {
        // Cleared so a pooled message holds no reference to a screen's callback.
        callback = null;
        synchronized (sPoolSync) {
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }
}
