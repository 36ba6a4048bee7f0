/*
 * Lifecycle-subject provider specialised to RxLifecycle fragment events.
 */
package com.brarilio.agent.app.lifecycle;

import com.trello.rxlifecycle2.android.FragmentEvent;

public interface FragmentLifecycleable extends Lifecycleable<FragmentEvent> { }
