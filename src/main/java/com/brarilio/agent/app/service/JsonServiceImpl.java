/*
 * Serialization service that ARouter finds at "/service/json" and uses to convert between JSON and
 * objects. Parsing goes through fastjson, while serialising goes through the project's Gson
 * wrapper, so the two directions use different libraries. Each call first logs its input through
 * Timber.
 */
package com.brarilio.agent.app.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.fastjson.JSON;
import com.brarilio.agent.app.utils.GsonUtils;

import java.lang.reflect.Type;

import timber.log.Timber;

@Route(path = "/service/json")
public class JsonServiceImpl implements SerializationService {
    @Override
    public <T> T json2Object(String input, Class<T> clazz) {
        Timber.d("json2Object --- " + input);
        return JSON.parseObject(input, clazz);
    }

    @Override
    public String object2Json(Object instance) {
        Timber.d("object2Json --- " + instance);
        return GsonUtils.getDefault().gsonString(instance);
    }

    @Override
    public <T> T parseObject(String input, Type clazz) {
        Timber.d("parseObject --- " + input);
        return JSON.parseObject(input, clazz);
    }

    @Override
    public void init(Context context) { }
}
