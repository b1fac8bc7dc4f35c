/*
 * Type codes 1 to 6 for custom message attachments; SnapChatAttachment packs its JSON with
 * SnapChat (2).
 */
package com.dorravik.syjee.im.session.extension;

public interface CustomAttachmentType {
    final int Guess = 1;
    final int SnapChat = 2;
    final int Sticker = 3;
    final int RTS = 4;
    final int RedPacket = 5;
    final int OpenedRedPacket = 6;
}
