/*
 * Contract for objects that expose an RxJava Subject emitting their lifecycle events.
 */
package com.brarilio.agent.app.lifecycle;

import android.support.annotation.NonNull;

import io.reactivex.subjects.Subject;

/**
 *    desc: 提供生命周期Subject的接口
 */
public interface Lifecycleable <E> {
    @NonNull
    Subject<E> provideLifecycleSubject();
}
