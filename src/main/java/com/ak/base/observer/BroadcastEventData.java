/*
 * A mutable pair of event payload and tag; ConnectivityEvent passes the intent and its action.
 */
package com.ak.base.observer;

public class BroadcastEventData {

    public Object data;
    public Object tag;

    public BroadcastEventData(Object data, Object tag) {
        this.data = data;
        this.tag = tag;
    }
}
