package cn.renrador.pen.handler;

import cn.renrador.pen.service.RobotServiceContract;
import cn.renrador.pen.utils.BytesHelper;

/**
 * One link of the chain every pen packet runs through: a handler reports what it knows to the
 * service presenter and hands anything else to the next handler.
 */
public abstract class RobotHandler<T> {
    protected RobotServiceContract.ServicePresenter servicePresenter;
    protected RobotHandler<T> nextHandler;
    protected BytesHelper bytesHelper = new BytesHelper();

    public RobotHandler(RobotServiceContract.ServicePresenter servicePresenter) {
        this.servicePresenter = servicePresenter;
    }

    /**
     * Links the next handler and returns it, so a chain can be built in one expression.
     */
    public RobotHandler<T> setNextHandler(RobotHandler<T> nextHandler) {
        this.nextHandler = nextHandler;
        return nextHandler;
    }

    public abstract void handle(T t);
}
