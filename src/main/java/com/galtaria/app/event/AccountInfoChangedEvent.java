/*
 * Carries no data; its type alone is the signal, and the constructor only calls super.
 */
package com.galtaria.app.event;

public class AccountInfoChangedEvent {

    public AccountInfoChangedEvent() {
        super();
    }
}
