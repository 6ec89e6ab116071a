/*
 * Empty class; only its type carries meaning, with no fields to read.
 */
package com.galtaria.app.event;

public class PmMessageChangedEvent {

}
