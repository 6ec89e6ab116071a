package com.galtaria.app.event;

/**
 * 账户发生变化事件
 */
public class AccountChangedEvent {
}
