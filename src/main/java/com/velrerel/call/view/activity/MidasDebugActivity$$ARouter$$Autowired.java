/*
 * Fills MidasDebugActivity's type from the launching Intent's int extra "type", keeping the
 * field's current value when the extra is absent. A serialization service is looked up first
 * through ARouter.
 */
package com.velrerel.call.view.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MidasDebugActivity$$ARouter$$Autowired implements ISyringe {
  public SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MidasDebugActivity substitute = (MidasDebugActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
