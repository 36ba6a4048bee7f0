/*
 * Fills RemarkFragment's identify field from the fragment's arguments when ARouter injects it,
 * which RemarkFragment triggers from initData.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RemarkFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RemarkFragment substitute = (RemarkFragment)target;
    // Needs a non-null arguments bundle; a missing "extra_identity" key leaves identify null, and
    // RemarkFragment.remark then has no id to match against.
    substitute.identify = substitute.getArguments().getString("extra_identity");
  }
}
