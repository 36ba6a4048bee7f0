/*
 * Reads, writes and draws the custom element's JSON payload. A received message is parsed once in
 * the constructor into a type and, for cards, a CustomMsgEntity; showMessage and getSummary then
 * use these without parsing again. The typing notice draws nothing, a card draws its name, area
 * and price, and a payload that was not parsed falls back to its summary text.
 */
package com.brarilio.agent.app.im.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.mvp.model.entity.CustomMsgEntity;
import com.brarilio.agent.mvp.ui.adapter.ChatAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * A custom element whose data is JSON: either the typing notice {"userAction":14}, or a listing
 * card in the CustomMsgEntity shape (type, name, img, areaRoom, price, fromUrl, desc).
 */
public class CustomMessage extends Message {

    public enum Type {
        TYPING,
        CARD
    }

    private static final String USER_ACTION = "userAction";
    private static final int ACTION_TYPING = 14;

    private Type type;
    private CustomMsgEntity card;

    public CustomMessage(TIMMessage message) {
        this.message = message;
        // CARD is the default, so missing data, a JSON null or a payload that fails to parse all
        // end as a card with no entity, which getSummary answers with the element's desc.
        type = Type.CARD;
        byte[] data = ((TIMCustomElem) message.getElement(0)).getData();
        if (data == null) return;
        try {
            Gson gson = new Gson();
            JsonObject json = gson.fromJson(new String(data, StandardCharsets.UTF_8), JsonObject.class);
            if (json == null) return;
            // The notice is matched only by userAction equal to 14; any other JSON object, even
            // one with a different userAction, is read as a card from the same parsed object.
            if (json.has(USER_ACTION) && json.get(USER_ACTION).getAsInt() == ACTION_TYPING) {
                type = Type.TYPING;
            } else {
                card = gson.fromJson(json, CustomMsgEntity.class);
            }
        } catch (RuntimeException e) {
            // Bad JSON or a non-numeric userAction lands here; type stays CARD and card stays
            // null.
            Timber.e(e, "bad custom message data");
        }
    }

    /**
     * Only the typing notice is built here.
     */
    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        JsonObject json = new JsonObject();
        json.addProperty(USER_ACTION, ACTION_TYPING);
        // UTF-8 matches the decoding in the receiving constructor.
        elem.setData(json.toString().getBytes(StandardCharsets.UTF_8));
        message.addElement(elem);
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) return;
        if (type == Type.TYPING) {
            // The typing notice draws no row.
            viewHolder.timeMessage.setVisibility(View.GONE);
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            return;
        }
        LinearLayout bubble = getBubbleView(viewHolder);
        int color = isSelf() ? Color.WHITE : Color.BLACK;
        // A card without an entity still gets a row: one 18sp line of the summary.
        if (card == null) {
            bubble.addView(newText(getSummary(), 18, color));
        } else {
            TextView name = newText(card.name, 16, color);
            name.setTypeface(Typeface.DEFAULT_BOLD);
            bubble.addView(name);
            bubble.addView(newText(card.areaRoom, 14, color));
            // The price takes a fixed accent color on the other side's bubble and white on the
            // user's own.
            bubble.addView(newText(card.price, 14, isSelf() ? Color.WHITE : Color.parseColor("#FF6A00")));
        }
        showStatus(viewHolder);
    }

    private static TextView newText(String text, int sp, int color) {
        TextView textView = new TextView(AppLifecyclesImpl.getApplicaionContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(color);
        textView.setText(text);
        return textView;
    }

    /**
     * @return a card's name, or its desc when it has no name; empty for the typing notice
     */
    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) return revoke;
        if (type == Type.TYPING) return "";
        if (card != null) {
            String summary = TextUtils.isEmpty(card.name) ? card.desc : card.name;
            return summary == null ? "" : summary;
        }
        // With no entity, the element's own desc stands in; a null desc, like a null card name and
        // desc, gives an empty string.
        String desc = ((TIMCustomElem) message.getElement(0)).getDesc();
        return desc == null ? "" : desc;
    }

    /**
     * Custom messages are not saved.
     */
    @Override
    public void save() {
    }
}
