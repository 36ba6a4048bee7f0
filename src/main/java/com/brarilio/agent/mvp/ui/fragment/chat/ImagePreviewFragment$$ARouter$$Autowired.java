/*
 * Copies the "extra_path" string argument into ImagePreviewFragment.path when ARouter injects the
 * fragment.
 */
package com.brarilio.agent.mvp.ui.fragment.chat;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ImagePreviewFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ImagePreviewFragment substitute = (ImagePreviewFragment)target;
    // The key matches ImagePreviewFragment.EXTRA_PATH. The fragment must have been given an
    // arguments bundle.
    substitute.path = substitute.getArguments().getString("extra_path");
  }
}
