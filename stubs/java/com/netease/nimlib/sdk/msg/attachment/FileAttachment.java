// Plain stand-in for the NIM SDK's FileAttachment: the file fields of a custom attachment and its
// JSON form, which subclasses write.
package com.netease.nimlib.sdk.msg.attachment;

public abstract class FileAttachment {

    protected String path;
    protected String md5;
    protected String url;
    protected long size;

    /** The attachment as JSON; send is true for the payload sent to the other side. */
    public abstract String toJson(boolean send);
}
