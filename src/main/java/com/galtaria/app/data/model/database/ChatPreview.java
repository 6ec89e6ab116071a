/*
 * Summarises one conversation: the peer user, unread count and the latest message's date, text,
 * packet id, status and direction.
 */
package com.galtaria.app.data.model.database;

import com.galtaria.common.data.model.User;

import java.util.Date;

public class ChatPreview {

    public int userId;

    public int unreadCount;

    public User user;

    public Date latestDate;

    public String latestMsg;

    public String latestPacketId;

    public String latestStatus;

    public int latestIsOut;

}
