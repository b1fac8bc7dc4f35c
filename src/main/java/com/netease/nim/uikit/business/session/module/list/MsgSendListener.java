/*
 * Declares one callback given a sent IMMessage together with a customer id string.
 */
package com.netease.nim.uikit.business.session.module.list;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MsgSendListener {
    public void msgSendSuccess(IMMessage message,String customerId);
}
