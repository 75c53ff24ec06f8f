/*
 * SDK pages are launched in two layers of the same activity. The static start helpers build an
 * argument Bundle and call open, which starts an outer instance marked forward_result. That outer
 * instance relaunches itself with a copy of its intent minus the flag, then waits. The inner
 * instance turns the page number into a fragment, fills in flow_type and action_type, and hosts
 * it. Fragments then navigate with openFragment, pushFragment and showFragment. The back key is
 * offered to the fragment first, then pops the back stack, and finally closes the window with a
 * cancel result chosen by actionType.
 */
package com.ss.union.login.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ss.union.game.sdk.LightGameSdk;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.fragment.AnnouncementFragment;
import com.ss.union.login.sdk.fragment.AntiAddiFragment;
import com.ss.union.login.sdk.fragment.BrowserFragment;
import com.ss.union.login.sdk.fragment.LGPayFragment;
import com.ss.union.login.sdk.fragment.LGRealNameAuthFragment;
import com.ss.union.login.sdk.fragment.LGSmsCodeFragment;
import com.ss.union.login.sdk.fragment.LgLoginRealNameSelectFragment;
import com.ss.union.login.sdk.fragment.LoginSelectFragment;
import com.ss.union.login.sdk.fragment.SwitchAccountFragment;
import com.ss.union.login.sdk.fragment.SwitchSmsLoginFragment;
import com.ss.union.login.sdk.fragment.SwitchUserWarningFragment;
import com.ss.union.login.sdk.fragment.VisitorBindFragment;
import com.ss.union.login.sdk.login.onekey.impl.OneKeyLoginFragment;
import com.ss.union.login.sdk.model.User;
import com.ss.union.sdk.feedback.fragment.LGUserFeedbackFragment;
import com.ss.union.sdk.video.fragment.HiQVideoPreviewFragment;
import com.ss.union.sdk.video.fragment.VideoPreviewFragment;

import lightgame.sdk.core.account.base.error.LoginErrorCode;

import java.util.ArrayList;

/**
 * 登录、切换、绑定、实名、公告、网页、支付页面的宿主。start 打开的一层以页面号为 requestCode
 * 打开页面,页面 setResult 并关闭后,把结果交给 LightGameSdk.onActivityResult。
 */
public class MobileActivity extends FragmentActivity {
    /**
     * Page numbers serve as the hosted fragment's flow_type and as the outer layer's request code.
     * 2, 4, 10 and 11 are not mapped: getFragmentClass returns null for them, and onCreate then
     * finishes the page.
     */
    public static final int PAGE_LOGIN_SELECT = 1;
    public static final int PAGE_SMS_CODE = 3;
    public static final int PAGE_SWITCH = 5;
    public static final int PAGE_SWITCH_WARNING = 6;
    public static final int PAGE_BIND = 7;
    public static final int PAGE_SWITCH_SMS = 8;
    public static final int PAGE_LOGIN = 9;
    public static final int PAGE_BROWSER = 12;
    public static final int PAGE_ANNOUNCEMENT = 13;
    public static final int PAGE_PAY = 14;
    public static final int PAGE_FEEDBACK = 15;
    public static final int PAGE_VIDEO_PREVIEW = 16;
    public static final int PAGE_HIQ_VIDEO_PREVIEW = 18;
    public static final int PAGE_REAL_NAME = 17;

    /**
     * Read from the intent in both layers. It is 0 when absent, and 0 maps to no fragment.
     */
    private int page;
    /**
     * Set only in the inner layer. finishWithCancel uses it to pick which cancel result to send;
     * it survives recreation because onCreate sets it before the early return.
     */
    private String actionType;
    /**
     * True only in the outer layer started by open. That layer builds no fragment and only relays
     * the inner layer's result.
     */
    private boolean forwardResult;

    /**
     * Maps a page number to the fragment class the inner layer instantiates. Pages 201 to 206
     * share one class, which reads the number back from flow_type. Any other number gives null.
     * PAGE_REAL_NAME can be overridden in createPage.
     */
    public static Class<?> getFragmentClass(int index) {
        switch (index) {
            case PAGE_LOGIN_SELECT:
                return LoginSelectFragment.class;
            case PAGE_LOGIN:
                return OneKeyLoginFragment.class;
            case PAGE_SMS_CODE:
                return LGSmsCodeFragment.class;
            case PAGE_SWITCH:
                return SwitchAccountFragment.class;
            case PAGE_SWITCH_WARNING:
                return SwitchUserWarningFragment.class;
            case PAGE_BIND:
                return VisitorBindFragment.class;
            case PAGE_SWITCH_SMS:
                return SwitchSmsLoginFragment.class;
            case PAGE_BROWSER:
                return BrowserFragment.class;
            case PAGE_ANNOUNCEMENT:
                return AnnouncementFragment.class;
            case PAGE_PAY:
                return LGPayFragment.class;
            case PAGE_FEEDBACK:
                return LGUserFeedbackFragment.class;
            case PAGE_VIDEO_PREVIEW:
                return VideoPreviewFragment.class;
            case PAGE_HIQ_VIDEO_PREVIEW:
                return HiQVideoPreviewFragment.class;
            case PAGE_REAL_NAME:
                return LGRealNameAuthFragment.class;
            case 201:
            case 202:
            case 203:
            case 204:
            case 205:
            case 206:
                return AntiAddiFragment.class;
            default:
                return null;
        }
    }

    /**
     * 游客相关(102 登录后、103 创建游客失败、104 游客限制)和游戏主动调起(108)的实名,先让玩家选择实名或登录
     */
    public static boolean isSelectRealNameType(int realNameType) {
        return realNameType == 102 || realNameType == 103 || realNameType == 104 || realNameType == 108;
    }

    /**
     * Groups pages into the three flows that report a cancel result. Every other page gets an
     * empty string, and for that finishWithCancel sets no result.
     */
    private static String getActionType(int page) {
        switch (page) {
            case PAGE_LOGIN_SELECT:
            case PAGE_SMS_CODE:
            case PAGE_LOGIN:
                return "action_type_login";
            case PAGE_SWITCH:
            case PAGE_SWITCH_WARNING:
            case PAGE_SWITCH_SMS:
                return "action_type_switch";
            case PAGE_BIND:
                return "action_type_bind";
            default:
                return "";
        }
    }

    /**
     * Every start overload funnels into open, so every page is launched through the relaying outer
     * layer.
     */
    public static void start(Context context, int page) {
        open(context, page, new Bundle());
    }

    public static void start(Context context, int page, Bundle args) {
        open(context, page, args);
    }

    /**
     * The list goes under announce_list, the key AnnouncementFragment reads back in its onCreate.
     * Its elements must be serializable when the bundle is written.
     */
    public static void start(Context context, int page, ArrayList announceInfos) {
        Bundle args = new Bundle();
        args.putSerializable("announce_list", announceInfos);
        open(context, page, args);
    }

    /**
     * 打开网页;hideTitle 为 true 时隐藏标题栏,以可拖动的返回按钮代替
     */
    public static void start(Context context, String url, String title, boolean hideTitle) {
        Bundle args = new Bundle();
        args.putString("extra_url", url);
        args.putString("extra_title", title);
        args.putBoolean("extra_hide_title_layout", hideTitle);
        if (hideTitle) {
            args.putString("extra_micro_main_page", url);
        }
        open(context, PAGE_BROWSER, args);
    }

    /**
     * pay_way, extra_url and order_no are the keys LGPayFragment.onCreate reads. The pay way is
     * echoed back in its result intent.
     */
    public static void start(Context context, String payWay, String orderUrl, String orderId) {
        Bundle args = new Bundle();
        args.putString("pay_way", payWay);
        args.putString("extra_url", orderUrl);
        args.putString("order_no", orderId);
        open(context, PAGE_PAY, args);
    }

    /**
     * 实名页;extras 最后放入,调用方的值优先
     */
    public static void startWithUser(Context context, int page, User user, boolean fromLogin, Bundle extras,
                                     boolean showClose, int realNameType) {
        Bundle args = new Bundle();
        args.putParcelable("user", user);
        args.putBoolean("from_login", fromLogin);
        args.putBoolean("key_real_name_show_close_btn", showClose);
        args.putInt("real_name_type", realNameType);
        if (extras != null) {
            args.putAll(extras);
        }
        open(context, page, args);
    }

    /**
     * The forward_result flag makes the started instance the relaying layer. A context that is not
     * an Activity, such as the application context, cannot start an activity without
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only then. The outer layer clears it again on
     * the inner intent.
     */
    private static void open(Context context, int page, Bundle args) {
        Intent intent = new Intent(context, MobileActivity.class);
        intent.putExtra("page", page);
        intent.putExtra("args", args);
        intent.putExtra("forward_result", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The outer layer uses page as its request code; the inner layer uses it to choose which
        // page to build.
        page = getIntent().getIntExtra("page", 0);
        forwardResult = getIntent().getBooleanExtra("forward_result", false);
        if (forwardResult) {
            // 这一层只等待页面的结果
            if (savedInstanceState == null) {
                // Copying the intent keeps page and args, so the inner layer builds exactly the
                // page the caller asked for.
                Intent pageIntent = new Intent(getIntent());
                pageIntent.removeExtra("forward_result");
                // 新任务中打开的页面不会回传结果
                pageIntent.setFlags(0);
                startActivityForResult(pageIntent, page);
            }
            // The outer layer sets no content view and never reaches fragment creation.
            return;
        }
        setContentView(ResourceManager.getInstance().getLayoutId("lg_mobile_activity"));
        Bundle args = getIntent().getBundleExtra("args");
        if (args == null) {
            args = new Bundle();
        }
        // flow_type is always overwritten with the page number, even if the caller passed one. A
        // caller's action_type is kept. For example, PAGE_SWITCH with action_type
        // "action_type_login" makes a back-out report a login cancel.
        args.putInt("flow_type", page);
        if (!args.containsKey("action_type")) {
            args.putString("action_type", getActionType(page));
        }
        actionType = args.getString("action_type");
        // actionType is restored before this return because it is a plain field that recreation
        // loses. The fragment manager restores the fragment itself, so building a new one here
        // would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = createPage(page, args);
        // An unknown page or a failed instantiation finishes the inner layer without setResult.
        // The outer layer then gets null data, skips the SDK call and finishes as well.
        if (fragment == null) {
            finish();
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * For PAGE_REAL_NAME, real_name_type 102, 103, 104 or 108 swaps in the select fragment. Any
     * other value, including a missing key read as 0, keeps LGRealNameAuthFragment.
     */
    private Fragment createPage(int page, Bundle args) {
        Class<?> cls = page == PAGE_REAL_NAME && isSelectRealNameType(args.getInt("real_name_type"))
                ? LgLoginRealNameSelectFragment.class : getFragmentClass(page);
        if (cls == null) {
            return null;
        }
        try {
            // newInstance needs a public no-argument constructor. Any reflection failure is logged
            // and handled like an unknown page.
            Fragment fragment = (Fragment) cls.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Resolved by name at runtime, so the layout set in onCreate must contain a view with this id.
     */
    private int getContainerId() {
        return ResourceManager.getInstance().getIdentifier("id", "fragment_container");
    }

    /**
     * 替换当前页面;clearBackStack 为 true 时先清空回退栈
     */
    public void openFragment(Fragment fragment, boolean clearBackStack) {
        // popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every entry. The new
        // fragment becomes the root page, so back then closes the window.
        FragmentManager manager = getSupportFragmentManager();
        if (clearBackStack && manager.getBackStackEntryCount() > 0) {
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        manager.beginTransaction()
                .replace(getContainerId(), fragment, fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    /**
     * 前进到下一页,返回时回到当前页
     */
    public void pushFragment(Fragment fragment) {
        // The class name is both the fragment tag and the back stack entry name, so two pushes of
        // the same class share a name.
        String tag = fragment.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .replace(getContainerId(), fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * 隐藏当前页并叠加下一页(协议页),返回时当前页重新显示
     */
    public void showFragment(Fragment current, Fragment next) {
        // Unlike pushFragment, current keeps its view and state because it is only hidden. Popping
        // the entry undoes both the hide and the add.
        String tag = next.getClass().getName();
        getSupportFragmentManager().beginTransaction()
                .hide(current)
                .add(getContainerId(), next, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * This replaces the current page without adding a back stack entry, the same as openFragment
     * without clearing.
     */
    public void showFragment(Fragment next) {
        openFragment(next, false);
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the first chance at the key. It keeps the key if it consumed it,
        // forbids going back, or is a real-name page, so those pages never pop or close here.
        Fragment current = getSupportFragmentManager().findFragmentById(getContainerId());
        if (current instanceof HandlerSupport.MessageCallback) {
            HandlerSupport.MessageCallback fragment = (HandlerSupport.MessageCallback) current;
            if (fragment.onBackPressed() || !fragment.isBackAllowed() || fragment.isRealNameAuthPage()) {
                return;
            }
        }
        // With an empty back stack, back closes the whole window and sends the cancel result for
        // the current flow.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finishWithCancel();
        }
    }

    /**
     * 返回键关闭窗口:登录、切换、绑定窗口把取消告诉游戏
     */
    private void finishWithCancel() {
        // Pages outside the three flows leave intent null. They finish without setResult, so the
        // outer layer receives no data and calls nothing.
        Intent intent = null;
        if ("action_type_login".equals(actionType)) {
            intent = new Intent();
            intent.putExtra("result_code", "login");
            intent.putExtra("error_code", -1004);
            intent.putExtra("error_msg", "用户取消登录");
        } else if ("action_type_switch".equals(actionType)) {
            intent = new Intent();
            intent.putExtra("result_code", "switch_account");
            intent.putExtra("error_code", LoginErrorCode.CANCEL_SWITCH.getCode());
            intent.putExtra("error_msg", LoginErrorCode.CANCEL_SWITCH.getMessage());
        } else if ("action_type_bind".equals(actionType)) {
            intent = new Intent();
            intent.putExtra("result_code", "visitor_bind");
            intent.putExtra("error_code", -1004);
            intent.putExtra("error_msg", "取消绑定");
        }
        if (intent != null) {
            // RESULT_OK is used even for a cancel, because the outer layer ignores resultCode and
            // relays any non-null data.
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is never checked: only null data skips the SDK call, and the outer layer
        // finishes in every case.
        if (forwardResult) {
            if (data != null) {
                LightGameSdk.getTtAppId().onActivityResult(requestCode, data);
            }
            finish();
        } else if (requestCode == 10232) {
            // 网页拉起的外部页面返回后刷新网页
            BrowserFragment.needsReload = true;
        }
    }
}
