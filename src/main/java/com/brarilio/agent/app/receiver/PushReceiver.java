/*
 * Handles broadcasts from the push client by parsing the JSON in EXTRA_EXTRA into a PushEntity,
 * and stops when that JSON is missing or malformed. A received notification becomes a PushEvent
 * with its click flag false on the "push" event bus tag. An opened one marks the entity as clicked
 * and starts MainActivity with it serialized back to JSON; other actions are only logged.
 */
package com.brarilio.agent.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.brarilio.agent.app.utils.GsonUtils;
import com.brarilio.agent.mvp.model.entity.PushEntity;
import com.brarilio.agent.mvp.model.event.PushEvent;
import com.brarilio.agent.mvp.ui.activity.MainActivity;

import org.simple.eventbus.EventBus;

import timber.log.Timber;

/**
 * Receives the push client's broadcasts. A received push is posted as a PushEvent on the "push"
 * tag; an opened one brings MainActivity with the push as JSON under extra_push.
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
        Timber.d("push --- " + intent.getAction() + " " + extra);
        // gsonToBean returns null for null or malformed JSON, so broadcasts without usable extras
        // end here.
        PushEntity entity = GsonUtils.getDefault().gsonToBean(extra, PushEntity.class);
        if (entity == null) {
            return;
        }
        if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            EventBus.getDefault().post(new PushEvent(entity.diyType, entity.relation, false), "push");
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            entity.isClick = true;
            Intent main = new Intent(context, MainActivity.class);
            main.putExtra(MainActivity.EXTRA_PUSH, GsonUtils.getDefault().gsonString(entity));
            // NEW_TASK is required to start an Activity from a receiver's context; CLEAR_TOP with
            // SINGLE_TOP hands the intent to a running MainActivity instead of stacking a new one.
            main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(main);
        }
    }
}
