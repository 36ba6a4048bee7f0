/*
 * Copies the routed arguments Bundle into WebFragment's annotated fields when ARouter injects it.
 * WebFragment triggers this through ARouter.getInstance().inject(this) in onCreate, so
 * getArguments() must already be non-null by then.
 */
package com.brarilio.agent.mvp.ui.fragment.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WebFragment substitute = (WebFragment)target;
    substitute.url = substitute.getArguments().getString("extra_url");
    substitute.isShowTitle = substitute.getArguments().getBoolean("extra_show_title");
    substitute.title = substitute.getArguments().getString("extra_title");
    // An absent extra_is_show_nav key reads as false from the Bundle, which replaces the field's
    // true initializer.
    substitute.isShowNav = substitute.getArguments().getBoolean("extra_is_show_nav");
  }
}
