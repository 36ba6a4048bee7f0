/*
 * Lifecycle-subject provider specialised to RxLifecycle activity events.
 */
package com.brarilio.agent.app.lifecycle;

import com.trello.rxlifecycle2.android.ActivityEvent;

public interface ActivityLifecycleable extends Lifecycleable<ActivityEvent> { }
