/*
 * Fills the chat fragment's routed fields from its argument Bundle when ARouter injects it: the
 * conversation type is parsed from a string through a SerializationService, while identify and
 * name are copied directly as strings.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.imsdk.TIMConversationType;

public class TimChatFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;


  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TimChatFragment substitute = (TimChatFragment)target;
    if (null != serializationService) {
      // Only type needs the serialization service; if none is registered the error is logged, type
      // keeps its prior value, and the two string fields are still filled.
      substitute.type = serializationService.parseObject((String)substitute.getArguments().getString("extra_type"), new TypeWrapper<com.tencent.imsdk.TIMConversationType>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'type' in class 'TimChatFragment' , then you should implement 'SerializationService' to support object auto inject!");
    }
    substitute.identify = substitute.getArguments().getString("extra_identify");
    substitute.name = substitute.getArguments().getString("extra_name");
  }
}
