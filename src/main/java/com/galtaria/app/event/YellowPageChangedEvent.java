/*
 * Event wrapping one YellowPage entry, assigned by the constructor.
 */
package com.galtaria.app.event;

import com.galtaria.app.data.model.database.YellowPage;

public class YellowPageChangedEvent {

    public YellowPage yellowPage;

    public YellowPageChangedEvent(YellowPage yellowPage) {
        this.yellowPage = yellowPage;
    }
}
