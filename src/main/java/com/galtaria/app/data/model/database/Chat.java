/*
 * Stores one chat message with its peer user id, time, text, direction, status and packet id;
 * three status string constants are declared alongside.
 */
package com.galtaria.app.data.model.database;

import java.util.Date;

public class Chat {

    public int userId;

    public Date date;

    public String msg;

    public boolean isOut; // true for (from me), false for (from remote)

    public String status;

    public String packetId;

    public final static String STATUS_NEW = "new";

    public final static String STATUS_SENT_OR_READ = "sent_or_read";

    public final static String STATUS_FAILED = "failed";
}
