/*
 * A fragment that lists calling-code areas as tappable rows and reports the outcome to an
 * AreaSelectListener. newInstance packs the title, the area list and the back-button flag into
 * arguments, and onCreate reads them into fields. applyTheme then builds one row per area, with
 * AreaItemClickListener on each row and AreaCloseClickListener on the outer container. The
 * listener is set afterwards through onCaptchaEvent and is read directly by both click classes.
 * Each exit path (row tap, outside tap, back, primary action) pops the fragment and then calls
 * onAreaSelected with a different area and flag combination.
 */
package com.ss.union.login.sdk.login.area;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data.AppData;
import light.game.sdk.common.util.app.display.DensityUtils;
import app.ui.ViewHelper;
import com.ss.union.gamecommon.util.FragmentUtils;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.login.sdk.fragment.AbsMobileContainerFragment;
import com.ss.union.login.sdk.model.CountryCode;

import java.util.ArrayList;
import java.util.List;

public class AreaSelectFragment extends AbsMobileContainerFragment {

    /**
     * Package-visible so the click listener classes can call it and set it to null after one use;
     * stays null until onCaptchaEvent is called.
     */
    AreaSelectListener areaListener;
    private List<CountryCode> areas = new ArrayList<>();
    private String title = "";

    @Override
    protected String getContentLayoutName() {
        return "lg_tt_ss_login_area_select";
    }

    /**
     * Maps the four codes offered by the login screen to analytics names, for example "+852" gives
     * "hongkong"; any other code, including null, logs "phone_area" with an empty string.
     */
    final void trackPhoneArea(String code) {
        String area;
        if (TextUtils.equals("+86", code)) {
            area = "china";
        } else if (TextUtils.equals("+886", code)) {
            area = "taiwan";
        } else if (TextUtils.equals("+852", code)) {
            area = "hongkong";
        } else if (TextUtils.equals("+853", code)) {
            area = "macao";
        } else {
            area = "";
        }
        logEvent("phone_area", area);
    }

    /**
     * Precondition: arguments must contain "key_areas", as newInstance always puts it, or areas
     * becomes null and applyTheme fails on areas.size().
     */
    private void readArguments() {
        areas = (ArrayList<CountryCode>) getArguments().getSerializable("key_areas");
        // Bundle.getString with a default also returns the default when the stored value is null,
        // so a null title passed to newInstance shows the resource string.
        title = getArguments().getString("key_title", getResString("lg_login_area_login_game"));
    }

    @Override
    protected void applyTheme() {
        super.applyTheme();
        ViewHelper rootLabel = bindView("lg_ll_area_select_root");
        LinearLayout root = (LinearLayout) rootLabel.getView();
        View phoneContainer = findView("id_lg_tt_ss_login_area_select_privacy_container");
        // When app data is not ready, the root and privacy container get fixed margins: 1dp above
        // the root, and 11dp above and 26dp below the privacy container.
        if (!AppData.getInstance().isDataReady()) {
            LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
            rootLayoutParams.topMargin = DensityUtils.dpToPx(getContext(), 1.0F);
            root.setLayoutParams(rootLayoutParams);
            ViewGroup.MarginLayoutParams phoneContainerLayoutParams = (ViewGroup.MarginLayoutParams) phoneContainer.getLayoutParams();
            phoneContainerLayoutParams.topMargin = DensityUtils.dpToPx(getContext(), 11.0F);
            phoneContainerLayoutParams.bottomMargin = DensityUtils.dpToPx(getContext(), 26.0F);
            phoneContainer.setLayoutParams(phoneContainerLayoutParams);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        // Rows are appended to the same root after whatever the layout already holds; an empty
        // list adds no rows.
        for (int i = 0; i < areas.size(); i++) {
            final CountryCode area = areas.get(i);
            // Inflated with attachToRoot false so the root's layout params are applied, and the
            // row is added explicitly below.
            View view = LayoutInflater.from(getContext()).inflate(ResourceManager.getInstance().getLayoutId("lg_tt_ss_area_item"), root, false);
            TextView tvCountry = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id",
                    "lg_area_tv_country"));
            TextView tvNumber = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id",
                    "lg_area_tv_number"));
            View divideLine = view.findViewById(ResourceManager.getInstance().getIdentifier("id",
                    "lg_area_divide_line"));
            tvCountry.setText(area.name);
            tvNumber.setText(area.code);
            // Only the last row hides its divider; with the four areas NormalBaseFragment passes,
            // index 3 is the one without a line.
            if (i == areas.size() - 1) {
                divideLine.setVisibility(View.GONE);
            }
            root.addView(view);
            view.setOnClickListener(new AreaItemClickListener(this, area));
        }
        // 点击外层区域关闭区号选择
        ViewHelper containerView = bindView("lg_content_container");
        // Tapping outside the list is treated as closing the picker without a choice.
        containerView.getView().setOnClickListener(new AreaCloseClickListener(this));
        if (getArguments().getBoolean("key_back", false)) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            backButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    protected void onPrimaryAction() {
        FragmentUtils.popFragment(this);
        if (areaListener != null) {
            // A null area with isBackHomePage true; NormalBaseFragment reacts by replaying a tap
            // on its close button.
            areaListener.onAreaSelected(null, false, true);
        }
    }

    @Override
    protected void returnToPrevious() {
        FragmentUtils.popFragment(this);
        if (areaListener != null) {
            // A null area with isChoose true; NormalBaseFragment reacts by replaying a tap on its
            // back button.
            areaListener.onAreaSelected(null, true, false);
        }
    }

    public static AreaSelectFragment newInstance(String title,
            ArrayList<CountryCode> areas, boolean allowBack) {
        AreaSelectFragment fragment = new AreaSelectFragment();
        Bundle args = new Bundle();
        args.putSerializable("key_areas", areas);
        args.putString("key_title", title);
        args.putBoolean("key_back", allowBack);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Registers the listener that every exit path reports to; NormalBaseFragment calls it right
     * after adding this fragment.
     */
    public void onCaptchaEvent(AreaSelectListener listener) {
        this.areaListener = listener;
    }

}
