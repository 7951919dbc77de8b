package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk), which no registry serves.
 */
public abstract class BaseResp {

    public int errCode;

    /** 1: authorization (SendAuth), 2: send message (SendMessageToWX). */
    public abstract int getType();
}
