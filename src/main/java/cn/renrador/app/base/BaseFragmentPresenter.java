/*
 * Gives presenters one place to collect RxJava subscriptions so that destory cancels them
 * together. Subscriptions passed to collectSubscribes go into the composite, and the older single
 * subscription field is also cancelled if it is still active.
 */
package cn.renrador.app.base;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragmentPresenter implements BasePresenter {
    @Deprecated
    protected Subscription subscription;
    protected CompositeSubscription subs=new CompositeSubscription();

    public BaseFragmentPresenter() {
    }

    @Override
    public void destory() {
        // An unsubscribed CompositeSubscription cancels anything added to it later straight away,
        // so the presenter should not be reused after destory.
        subs.unsubscribe();
        if(subscription!=null&&!subscription.isUnsubscribed()) subscription.unsubscribe();
    }

    protected void collectSubscribes(Subscription sub) {
        subs.add(sub);
    }

    protected boolean isSubscribed(Subscription sub) {
        return sub != null && !sub.isUnsubscribed();
    }

    protected void unsubscribe(Subscription sub) {
        if (isSubscribed(sub)) {
            sub.unsubscribe();
        }
    }

}
