/*
 * Base presenter that cancels its Rx work in destory. Subscriptions passed to collectSubscribes
 * are grouped in a CompositeSubscription, and the deprecated single subscription field is
 * cancelled separately if it is still running.
 */
package cn.renrador.app.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class BaseActivityPresenter implements BasePresenter {

    //取消订阅
    protected CompositeSubscription subs = new CompositeSubscription();
    @Deprecated
    protected Subscription subscription;

    @Override
    public void destory() {
        unsubscribeApi();
        // Once unsubscribed, an RxJava CompositeSubscription cancels anything added later at once,
        // so collectSubscribes after destory cancels immediately.
        subs.unsubscribe();
    }

    private boolean isSubscribed(Subscription sub) {
        return sub != null && !sub.isUnsubscribed();
    }

    protected void collectSubscribes(Subscription sub) {
        subs.add(sub);
    }

    protected void unsubscribe(Subscription sub) {
        if (isSubscribed(sub)) {
            sub.unsubscribe();
        }
    }

    @Deprecated
    protected void unsubscribeApi() {
        // Acts only while subscription is non-null and still active, then clears the field.
        if (!isApiComplete()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    @Deprecated
    protected boolean isApiComplete() {
        // True when no call was stored or the stored one has already finished.
        return subscription == null || subscription.isUnsubscribed();
    }

}
