/*
 * Runs the app's main screen and its update, push and sign-in flows. onCreate registers any stored
 * agent id as the push alias; initData loads the home root fragment into the container and runs
 * checkUpdate unless an update was cancelled less than 72 hours ago. checkUpdate waits for storage
 * permission, then builds the version request once and executes it; the response stores a
 * new-version flag and yields dialog data only when the record id beats the installed version
 * code. onNewIntent turns conversation or push extras into a chat or web fragment, a second back
 * press within two seconds at the root exits, activity results are rebroadcast on the event bus,
 * and user-status events prompt a fresh login.
 */
package com.brarilio.agent.mvp.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.allenliu.versionchecklib.callback.OnCancelListener;
import com.allenliu.versionchecklib.core.http.HttpHeaders;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.google.gson.reflect.TypeToken;
import com.brarilio.agent.R;
import com.brarilio.agent.app.AppLifecyclesImpl;
import com.brarilio.agent.app.im.model.NormalConversation;
import com.brarilio.agent.app.im.tls.account.AccountLoginService;
import com.brarilio.agent.app.utils.DateUtil;
import com.brarilio.agent.app.utils.GsonUtils;
import com.brarilio.agent.mvp.model.api.Api;
import com.brarilio.agent.mvp.model.entity.BaseResponse;
import com.brarilio.agent.mvp.model.entity.PushEntity;
import com.brarilio.agent.mvp.model.entity.RequestUpdate;
import com.brarilio.agent.mvp.model.entity.VersionEntity;
import com.brarilio.agent.mvp.model.event.ActivityResultEvent;
import com.brarilio.agent.mvp.model.event.StartFragmentEvent;
import com.brarilio.agent.mvp.model.event.UserStatusChangeEvent;
import com.brarilio.agent.mvp.model.manager.PreferenceManager;
import com.brarilio.agent.mvp.ui.widget.UpdateDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMCallBack;

import java.util.List;

import me.jessyan.art.di.component.AppComponent;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.utils.ArtUtils;
import me.jessyan.art.utils.PermissionUtil;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.yokeyword.eventbusactivityscope.EventBusActivityScope;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.anim.DefaultNoAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import timber.log.Timber;

@Route(path = "/activity/MainActivity")
public class MainActivity extends BaseSupportActivity  {

  /**
   * Window in milliseconds within which a second back press at the root exits the app.
   */
  private static final long WAIT_TIME = 2000L;

  /**
   * Time of the last back press that showed the exit prompt; 0 means none yet.
   */
  private long TOUCH_TIME = 0;
  /**
   * Built on the first check that gets storage permission and reused by every later check, so its
   * headers and listeners are set only once.
   */
  private DownloadBuilder builder;

  /**
   * Extra key for push payload JSON read by onNewIntent.
   */
  public static final String EXTRA_PUSH = "extra_push";
  /**
   * Extra key for conversation JSON; onNewIntent checks it before the push key.
   */
  public static final String EXTRA_DATA = "extra_data";
  public static final String EXTRA_TYPE = "extra_type";

  /**
   * Assigned in initData; back handling and the update check read these.
   */
  AppComponent appComponent;
  RxErrorHandler rxErrorHandler;

  RxPermissions rxPermissions;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setTheme(R.style.AppTheme);
    super.onCreate(savedInstanceState);

    String id = PreferenceManager.getDefault().getString("agent_id", "");
    // The push alias is set only when a stored agent id exists.
    if (!TextUtils.isEmpty(id)) {
      JPushInterface.setAlias(this, 1, id);
    }
    Timber.d("user id --- " + id);

  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    // Fills route-injected fields before anything else in setup.
    ARouter.getInstance().inject(this);
    appComponent = ArtUtils.obtainAppComponentFromContext(this);
    rxErrorHandler = appComponent.rxErrorHandler();
    rxPermissions = new RxPermissions(this);
    // navigation returns Object, so the route must resolve to an ISupportFragment or the cast
    // fails.
    loadRootFragment(R.id.container, (ISupportFragment) ARouter.getInstance()
      .build("/fragment/HomeRootFragment")
      .navigation());

    // Last update-cancel time; 0 means the user never cancelled, so the check runs at once.
    long time = PreferenceManager.getDefault().getLong("last_click_cancel_update", 0);
    Timber.d("last time --- " + time + " " + DateUtil.getSystemCurrentTime());
    if (time <= 0) {
      checkUpdate();
    } else {
      float diff = DateUtil.getTimeDifferenceHour(time, DateUtil.getSystemCurrentTime());
      Timber.d("diff time -- " + diff);
      // Otherwise the check waits 72 hours after a cancel: a cancel 50 hours ago skips it, one 80
      // hours ago runs it.
      if (diff >= 72) {
        checkUpdate();
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Bundle bundle = intent.getExtras();
    // An intent with no extras changes nothing.
    if (bundle == null) {
      return;
    }
    // Conversation data wins when both extras are present; push data is read only otherwise.
    if (!TextUtils.isEmpty(bundle.getString(EXTRA_DATA))) {
      String data = bundle.getString(EXTRA_DATA);
      NormalConversation conversation =
        GsonUtils.getDefault().gsonToBean(data, NormalConversation.class);
      if (conversation == null) {
        Timber.e("normalConversation is null");
        return;
      }
      Timber.d("normalConversation " + conversation.getIdentify());
      ISupportFragment fragment = (ISupportFragment) ARouter.getInstance()
        .build("/fragment/TimChatFragment")
        .withString("extra_identify", conversation.getIdentify())
        .withObject(EXTRA_TYPE, conversation.getType())
        .withString("extra_name", conversation.getName())
        .navigation();
      // The chat fragment is posted on the activity-scoped bus rather than started here, so a
      // subscriber there performs the start.
      EventBusActivityScope.getDefault(MainActivity.this)
        .post(new StartFragmentEvent(fragment));
    } else if (!TextUtils.isEmpty(bundle.getString(EXTRA_PUSH))) {
      String data = bundle.getString(EXTRA_PUSH);
      PushEntity entity =
        GsonUtils.getDefault().gsonToBean(data, PushEntity.class);
      // Push payloads not marked as clicked are ignored.
      if (!entity.isClick) {
        return;
      }
      // H5 pushes open the payload's relation value as the page URL, with title and navigation
      // shown.
      if (entity.diyType == PushEntity.Type.H5.getValue()) {
        ISupportFragment fragment = (ISupportFragment) ARouter.getInstance()
          .build("/fragment/WebFragment")
          .withBoolean("extra_is_show_nav", true)
          .withBoolean("extra_show_title", true)
          .withString("extra_url", entity.relation)
          .navigation();
        start(fragment);
      } else if (entity.diyType == PushEntity.Type.CRM.getValue()) {
        String token = PreferenceManager.getDefault().getString("token", "");
        // CRM pages need the stored token, which goes into the page URL as a query value; without
        // it the login screen opens instead.
        if (TextUtils.isEmpty(token)) {
          ARouter.getInstance().build("/activity/login").navigation();
          return;
        }
        ISupportFragment fragment = (ISupportFragment) ARouter.getInstance()
          .build("/fragment/WebFragment")
          .withString("extra_url", "https://crm.estate-agent.example/m/task/tixing_list/?_t=" + token)
          .withBoolean("extra_show_title", true)
          .withBoolean("extra_is_show_nav", true)
          .withString("extra_title", "CRM通知")
          .navigation();
        start(fragment);
      }
    }
  }

  @Override
  public void onBackPressedSupport() {
    // Fragments above the root are popped first; only at the root does the double-press exit
    // apply.
    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      pop();
    } else {
      // Example: a press at 10000 ms sets TOUCH_TIME and shows the prompt; a press at 11500 ms
      // (1500 < 2000) exits, while one at 12500 ms would prompt again.
      if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
        appComponent.appManager().appExit();
      } else {
        TOUCH_TIME = System.currentTimeMillis();
        ArtUtils.snackbarText("再点击一次退出");
      }
    }
  }

  private void checkUpdate() {
    // Both denial callbacks are empty, so a denied permission simply skips this check.
    PermissionUtil.externalStorage(new PermissionUtil.RequestPermission() {
      @Override
      public void onRequestPermissionSuccess() {
        if (builder == null) {

          RequestUpdate update = new RequestUpdate();
          update.type = RequestUpdate.Type.ANDROID.getValue();
          HttpHeaders headers = new HttpHeaders();
          // The sign header is an MD5 of a fixed prefix plus the request's JSON, lowercased; the
          // body carries the same type value as a parameter.
          String sign = ArtUtils.encodeToMD5("YOUR_SIGN_KEY" + GsonUtils.getDefault().gsonString(update));
          Timber.d("update sign --- " + sign);
          headers.put("sign", sign.toLowerCase());

          HttpParams params = new HttpParams();
          params.put("type", RequestUpdate.Type.ANDROID.getValue());
          builder = AllenVersionChecker
            .getInstance()
            .requestVersion()
            .setRequestUrl(Api.APP_DOMAIN + "version/newest")
            .setRequestMethod(HttpRequestMethod.POSTJSON)
            .setHttpHeaders(headers)
            .setRequestParams(params)
            .request(new RequestVersionListener() {
              @Nullable
              @Override
              public UIData onRequestVersionSuccess(String result) {
                Timber.d("result --- " + result);
                // Parsed with the app component's Gson into a response wrapper whose data holds
                // the version record.
                BaseResponse<VersionEntity> response =
                  ArtUtils.obtainAppComponentFromContext(AppLifecyclesImpl.getApplicaionContext()).gson().
                    fromJson(result, new TypeToken<BaseResponse<VersionEntity>>() {
                    }.getType());
                VersionEntity versionEntity = response.data;
                // updateType 1 marks a forced update; the same test sets the force flag in
                // crateUIData.
                if (versionEntity.updateType == 1) {
                  builder.setForceUpdateListener(new ForceUpdateListener() {
                    @Override
                    public void onShouldForceUpdate() {
                      Timber.e("force update");
                    }
                  });
                }
                // A record newer than the installed build means an update.
                int installed = 1;
                // If the package lookup fails, installed stays 1, so any record id above 1 counts
                // as new.
                try {
                  installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                  Timber.e(e);
                }
                // Example: record id 42 with installed code 40 stores true and returns dialog
                // data; id 40 stores false and returns null instead of dialog data.
                if (versionEntity.id > installed) {
                  PreferenceManager.getDefault().putBoolean("has_new_version", true);
                  return crateUIData(versionEntity);
                } else {
                  PreferenceManager.getDefault().putBoolean("has_new_version", false);
                  return null;
                }
              }

              @Override
              public void onRequestVersionFailure(String message) {
                Timber.d("failure ---- " + message);
              }
            });

          // Progress shows in a dialog rather than a notification.
          builder.setShowNotification(false);
          builder.setShowDownloadingDialog(true);
          builder.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(boolean isCanceled) {
              // Only a real cancel records the time that initData's 72-hour rule reads back.
              if (isCanceled) {
                PreferenceManager.getDefault().putString("last_click_cancel_update", DateUtil.getSystemCurrentTimeStr());
              }
            }
          });
          builder.setCustomVersionDialogListener(createCustomDialogListener());
        }
        // Runs on every call, whether the builder was just made or reused.
        builder.excuteMission(MainActivity.this);
      }

      @Override
      public void onRequestPermissionFailure(List<String> deniedPermissions) {
      }

      @Override
      public void onRequestPermissionFailureWithAskNeverAgain(List<String> deniedPermissions) {

      }
    }, rxPermissions, rxErrorHandler);

  }

  private UIData crateUIData(VersionEntity entity) {
    UIData uiData = UIData.create();
    uiData.setTitle(entity.title);
    // The download URL is fixed; the record supplies only title, content and the force flag.
    uiData.setDownloadUrl("https://app.estate-agent.example/agent/download/estate_agent.apk");
    uiData.setContent(entity.updateInfo);
    // The force flag rides in the version bundle under extra_is_force.
    uiData.getVersionBundle().putBoolean("extra_is_force", entity.updateType == 1);
    return uiData;
  }

  private CustomVersionDialogListener createCustomDialogListener() {
    // Each dialog request gets a new UpdateDialog built from the library's context and data.
    return (context, uiData) -> new UpdateDialog(context, uiData);
  }

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_main;
  }

  @Nullable
  @Override
  public IPresenter obtainPresenter() {
    return null; //这个 Activity 没有 Presenter
  }

  @Override
  protected boolean isImmersionBarEnabled() {
    return true;
  }

  @Override
  public FragmentAnimator onCreateFragmentAnimator() {
    // Fragment transitions run without animation.
    return new DefaultNoAnimator();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    Timber.d("onActivityResult -- " + requestCode);
    // Results are rebroadcast under the activity_result tag so tag subscribers receive them,
    // before the base class handles them.
    EventBus.getDefault().post(new ActivityResultEvent(requestCode, resultCode, data), "activity_result");
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Subscriber(tag = "user_status")
  public void userStatusChanged(UserStatusChangeEvent event) {
    int type = event.type;
    // Forced offline shows a non-cancellable dialog: the positive button logs in again with the
    // stored identify and user_sig, the negative one opens the login screen.
    if (type == UserStatusChangeEvent.Type.FORCE_OFFLINE.getValue()) {
      new CircleDialog.Builder(MainActivity.this)
        .setTitle("提示")
        .setCancelable(false)
        .setText("您的账号已在其它设备登录，如非本人操作，建议联系客服处理。")
        .setPositive("重新登录", view -> {
          String identifier = PreferenceManager.getDefault().getString("identify", "");
          String userSign = PreferenceManager.getDefault().getString("user_sig", "");
          // With either stored value empty the handler only logs and makes no login call.
          if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSign)) {
            Timber.d("identifier and sign is not validate");
            return;
          }
          // Success and failure are reported only as snackbars; the activity stays as it is.
          AccountLoginService.getInstance().loginWithSign(identifier, userSign, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
              ArtUtils.snackbarText(desc);
            }

            @Override
            public void onSuccess() {
              ArtUtils.snackbarText("登录成功");
            }
          });
        })
        .setNegative("取消", view -> {
          goLogin();
        })
        .show();
    } else if (type == UserStatusChangeEvent.Type.USER_SIG_EXPIRED.getValue()) {
      // An expired signature leaves only one path: both buttons open the login screen.
      new CircleDialog.Builder(MainActivity.this)
        .setTitle("提示")
        .setCancelable(false)
        .setText("登录已失效，请重新登录?")
        .setPositive("重新登录", view -> goLogin())
        .setNegative("取消", view -> goLogin())
        .show();
    }
  }

  private void goLogin() {
    // The flags bring login forward by clearing activities above it, and onArrival finishes this
    // activity once navigation lands.
    ARouter.getInstance().build("/activity/login")
      .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).
      navigation(this, new NavCallback() {
        @Override
        public void onArrival(Postcard postcard) {
          finish();
        }
      });
  }
}
