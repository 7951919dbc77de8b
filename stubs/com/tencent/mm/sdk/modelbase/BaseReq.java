package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk), which no registry serves.
 */
public abstract class BaseReq {

    public String transaction;
}
