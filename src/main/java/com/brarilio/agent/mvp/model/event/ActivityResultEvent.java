package com.brarilio.agent.mvp.model.event;

import android.content.Intent;

/**
 * An activity result, posted on the "activity_result" tag for fragments that started the request.
 */
public class ActivityResultEvent {

    public int requestCode;
    public int resultCode;
    public Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

}
