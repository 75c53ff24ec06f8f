/*
 * Holds the state of the play-time limit page. onCreate turns the page number from flow_type into
 * an event code. onCreateView picks a text string named after the same number and wires the
 * confirm button.
 */
package com.ss.union.login.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;

import game.sdk.anti.event.AntiAddiEvent;

/**
 * Play-time limit notice, pages 201–206 of MobileActivity. The only way out is the confirm button,
 * which hands the page's event to the game (AntiAddiConfirmClickListener) and closes the page.
 */
public class AntiAddiFragment extends AbsMobileFragment implements HandlerSupport.MessageCallback {
    int flowType;
    AntiAddiEvent gameTimeInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MobileActivity passes its page number as flow_type.
        flowType = getArguments() != null ? getArguments().getInt("flow_type", 201) : 201;
        gameTimeInfo = new AntiAddiEvent();
        // 201/202 curfew, 203/204 daily time used up, 205/206 guest limits
        if (flowType == 201 || flowType == 202) {
            gameTimeInfo.setCode(-5002);
        } else if (flowType == 203 || flowType == 204) {
            gameTimeInfo.setCode(-5001);
        } else {
            gameTimeInfo.setCode(-5004);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceManager.getInstance().getResId("layout", "lg_anti_addi_layout"), container, false);
        TextView contentText = (TextView) view.findViewById(ResourceManager.getInstance().getResId("id", "lg_anti_addi_content"));
        // The string name ends in the raw flow type; for example, page 203 reads
        // lg_anti_addi_content_203. Every page number therefore needs its own string.
        contentText.setText(ResourceManager.getInstance().getString("lg_anti_addi_content_" + flowType));
        view.findViewById(ResourceManager.getInstance().getResId("id", "lg_anti_addi_confirm"))
                .setOnClickListener(new AntiAddiConfirmClickListener(this));
        return view;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true stops MobileActivity.onBackPressed, so back neither pops nor closes this
        // page.
        return true;
    }

    /**
     * Finishes the inner activity without setResult, so the relaying layer passes nothing to the
     * SDK.
     */
    void dismiss() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
