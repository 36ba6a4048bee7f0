/*
 * Field-free marker event; its type alone carries the signal.
 */
package com.brarilio.agent.mvp.model.event;

public class RefreshEvent {
}
