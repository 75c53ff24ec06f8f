/*
 * Screen for setting a nickname. The views are found by resource name, and initData and bindEvents
 * both dereference those fields, so initViews must run before them. initData reads the source key,
 * prefills a guest's current name, sets the confirm state and reports a page-show event. The
 * random button goes through LoginService.fetchNickname to RandomNickCallback, which fills the
 * input. Confirm validates the name, then goes through bindNickname to UpdateNickCallback, which
 * closes the dialog and so runs finishListener.
 */
package com.ss.union.login.sdk.module.user.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Selection;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.TextLengthUtils;
import com.ss.union.sdk.base.dialog.BaseFragment;
import com.ss.union.sdk.debug.LightGameLogger;

import app.data.AppData;
import app.ui.ToastManager;
import lib.light.game.account.common.stat.AnalyticsReporter;
import app.login.service.LoginService;
import app.login.task.VoidTask;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class UpdateNickNameFragment extends BaseFragment {

    /**
     * Bundle key read by initData; its value chooses the page label that trackPageShow reports.
     */
    public static String pageFromKey = "key_from";
    private ImageView randomButton;
    /**
     * Package-private so NickNameTextWatcher can rewrite the text and move the cursor when it cuts
     * it.
     */
    EditText nickNameInput;
    private TextView descriptionView;
    private TextView confirmButton;
    private String pageFrom;
    /**
     * Run by dismissMainDialog after the dialog closes; when it is null nothing extra runs.
     */
    private VoidTask finishListener;

    public void setOnFinishListener(VoidTask task) {
        this.finishListener = task;
    }

    @Override
    protected void initViews() {
        descriptionView = (TextView) findViewByName("lg_nick_name_update_description_tv");
        nickNameInput = (EditText) findViewByName("lg_input_nick_et");
        randomButton = (ImageView) findViewByName("lg_nick_name_random_btn");
        confirmButton = (TextView) findViewByName("lg_nick_name_confirm");
    }

    @Override
    protected void initData() {
        // With no arguments pageFrom stays null, and trackPageShow then only logs and reports
        // nothing.
        if (getArguments() != null) {
            pageFrom = getArguments().getString(pageFromKey, "");
        }
        boolean isVisitor = AppData.getInstance().isGuestLogin();
        descriptionView.setText(ResourceManager.getInstance().getString(isVisitor ? "lg_nick_name_update_visitor_description" : "lg_nick_name_update_description"));
        // Guests get their current nickname filled in; other users start from whatever the layout
        // puts in the field.
        if (isVisitor) {
            String nick = AppData.getInstance().getUser().nickname;
            fillNickName(nick);
        }
        // Sets the confirm state once for the starting text, since the watcher only reacts to
        // later edits.
        String nickName = this.nickNameInput.getText().toString();
        updateSubmitEnabled(nickName);
        trackPageShow();
    }

    /**
     * Any non-empty text enables confirm, even text that validateNickName would reject; for
     * example, "" disables the button and turns its text white. The color is set after setEnabled
     * because updateConfirmButtonColor reads isEnabled.
     */
    final void updateSubmitEnabled(String text) {
        confirmButton.setEnabled(text.length() > 0);
        updateConfirmButtonColor();
    }

    @Override
    protected int getLayoutId() {
        return ResourceManager.getInstance().getLayoutId("lg_fragment_update_nick_name");
    }

    @Override
    protected boolean blocksBackKey() {
        return true;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void handleMsg(Message msg) {

    }

    @Override
    protected void bindEvents() {
        this.randomButton.setOnClickListener(new RandomNickClickListener(this));

        this.confirmButton.setOnClickListener(new ConfirmNickClickListener(this));

        this.nickNameInput.addTextChangedListener(new NickNameTextWatcher(this));
    }

    private void updateConfirmButtonColor() {
        if (confirmButton.isEnabled()) {
            confirmButton.setTextColor(Color.parseColor("#000000"));
        } else {
            confirmButton.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    private String getInputNickName() {
        return nickNameInput.getText().toString();
    }

    final void requestRandomNickName() {
        // Without an activity there is no package name to send, so the method logs and returns
        // before the loader is shown; RandomNickCallback closes the loader on both success and
        // error.
        if (getActivity() == null) {
            LightGameLogger.logError("UpdateNickNameFragment", "randomNickName activity is null...");
            return;
        }
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("nickname_click", "random_click");
        RandomNickCallback callback = new RandomNickCallback(this);
        AnalyticsReporter.report("ohayoo_sdk_nickname", map);
        LoginService loginService = new LoginService();
        loginService.fetchNickname(getActivity().getPackageName(), callback);
    }

    /**
     * Called from initData and from RandomNickCallback after a network reply. It returns silently
     * if the activity is gone or finishing or the view is not bound, swallows any exception from
     * setText, and otherwise puts the cursor at the end.
     */
    final void fillNickName(String nickName) {
        try {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            if (this.nickNameInput == null) {
                return;
            }
            this.nickNameInput.setText(nickName);
            Selection.setSelection(nickNameInput.getText(), nickNameInput.getText().length());
        } catch (Exception e) {
            return;
        }
    }

    final void submitNickName() {
        String nickName = this.getInputNickName();
        // validateNickName returns true when it rejects the name, so a rejected name stops here
        // with its toast and no loader or request.
        if (validateNickName(nickName)) {
            return;
        }
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("nickname_click", "confirm_click");
        UpdateNickCallback callback = new UpdateNickCallback(this);
        AnalyticsReporter.report("ohayoo_sdk_nickname", map);
        LoginService loginService = new LoginService();
        loginService.bindNickname(getActivity().getPackageName(), nickName, callback);
    }

    /**
     * Returns true when the name is rejected, after toasting the reason. Checks run in the order
     * empty, characters, length, so only the first failure is shown; for example, "ab!" passes the
     * empty check but fails the pattern, which allows only ASCII letters, digits and the CJK
     * range.
     */
    private boolean validateNickName(String nickName) {
        // 请输入昵称
        if (TextUtils.isEmpty(nickName)) {
            ToastManager.getInstance().showMessage(ResourceManager.getInstance().getString("lg_nick_warning"));
            return true;
        }
        // 昵称限中英文，数字
        if (!Pattern.matches("[a-zA-Z0-9\u4e00-\u9fa5]*", nickName)) {
            ToastManager.getInstance().showMessage(ResourceManager.getInstance().getString("lg_nick_name_combination_rule"));
            return true;
        }
        // 超过修改字数
        if (TextLengthUtils.getCharLength(nickName) > 14) {
            ToastManager.getInstance().showMessage(ResourceManager.getInstance().getString("lg_nick_name_char_length_limit"));
            return true;
        }
        return false;
    }

    private void trackPageShow() {
        if (TextUtils.isEmpty(pageFrom)) {
            LightGameLogger.logError("NickName", "pageFrom is null");
            return;
        }
        Map<String, String> map = new HashMap<>();
        // 65535 stands for no match; only an exact equals match sets 0, 1 or 2, so any other
        // pageFrom falls to the default label "nickname_bind".
        char c = 65535;
        switch (pageFrom.hashCode()) {
            case -595735791:
                if (pageFrom.equals("nick_name_login")) {
                    c = 0;
                    break;
                }
                break;
            case 770046805:
                if (pageFrom.equals("switch_to_phone")) {
                    c = 1;
                    break;
                }
                break;
            case -192135826:
                if (pageFrom.equals("visitor_bind")) {
                    c = 2;
                    break;
                }
                break;
        }
        String nickNameShowPageValue;
        switch (c) {
            case 0:
                nickNameShowPageValue = "nickname_login";
                break;
            case 1:
                nickNameShowPageValue = "nickname_switch";
                break;
            default:
                nickNameShowPageValue = "nickname_bind";
                break;
        }
        map.put("nickname_show", nickNameShowPageValue);
        AnalyticsReporter.report("ohayoo_sdk_nickname", map);
    }

    @Override
    public void dismissMainDialog() {
        super.dismissMainDialog();
        if (finishListener != null) {
            finishListener.onDone();
        }
    }

    public static UpdateNickNameFragment newInstance(Bundle bundle) {
        UpdateNickNameFragment updateNickNameFragment = new UpdateNickNameFragment();
        updateNickNameFragment.setArguments(bundle);
        return updateNickNameFragment;
    }
}
