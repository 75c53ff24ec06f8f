/*
 * Hosts the user feedback form: a grid of question types fetched from a service, or four built-in
 * types on failure, plus a description field and a submit button, laid out differently for
 * portrait and landscape. onActivityCreated builds the views, wires the listener classes, creates
 * the service and a main-looper handler, then requests the types, and service replies come back
 * through handleMsg. While the keyboard is up, a short value animation shifts the form and, in
 * portrait, resizes the body. Closing goes through finishWithResult, which plays the exit once and
 * then returns the outcome to the activity.
 */
package com.ss.union.sdk.feedback.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import light.game.sdk.common.util.app.display.DensityUtils;
import app.feedback.ui.QuestionAdapter;
import app.feedback.model.FeedbackQuestions;
import app.feedback.model.FeedbackRequest;
import app.feedback.net.FeedbackService;
import app.ui.SoftKeyboardWatcher;
import app.ui.ToastManager;

import com.ss.union.gamecommon.util.CallbackHandler;
import com.ss.union.gamecommon.util.HandlerSupport;
import com.ss.union.gamecommon.util.ResourceManager;
import com.ss.union.gamecommon.util.StyledText;
import com.ss.union.login.sdk.fragment.AbsMobileFragment;
import com.ss.union.sdk.views.KeyboardUtils;

import java.util.ArrayList;
import java.util.List;

public class LGUserFeedbackFragment extends AbsMobileFragment implements HandlerSupport.MessageCallback {
    /**
     * Set in onActivityCreated and cleared in onDestroyView; handleMsg and finishWithResult skip
     * their work while it is null.
     */
    Activity activity;
    private CallbackHandler handler;
    View contentView;
    View bodyView;
    private TextView titleView;
    private View closeButton;
    private View lineView;
    private View scrollBody;
    ScrollView scrollView;
    private TextView typeTitle;
    private GridView typeGrid;
    private TextView descTitle;
    EditText descInput;
    TextView wordsLeft;
    private TextView submitButton;
    private View frameView;
    private QuestionAdapter typeAdapter;
    /**
     * -1 matches no real orientation value, so the first configuration change always applies the
     * orientation layout.
     */
    private int lastOrientation = -1;
    /**
     * Written by KeyboardHeightListener and read by ContentClickListener to decide whether a
     * landscape tap should collapse the form.
     */
    boolean keyboardShown = false;
    /**
     * Becomes true on the first accepted finish and is never reset in this class, so later close
     * requests are ignored.
     */
    private boolean submitting = false;
    /**
     * Body height saved when the keyboard appears in portrait, which animateToPosition restores;
     * it stays 0 until then, and a target of 0 makes the per-frame resize a no-op.
     */
    private int bodyMeasuredHeight = 0;
    private FeedbackService feedbackService;
    private SoftKeyboardWatcher keyboardObserver;
    /**
     * Window decor view, read on each animation frame to detect the window moving off the top of
     * the screen.
     */
    View decorView;

    public static LGUserFeedbackFragment newInstance() {
        return new LGUserFeedbackFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Layout and view ids are resolved by name at run time through ResourceManager; a name
        // missing from the package's resources would leave the matching field unusable.
        View view = inflater.inflate(
           ResourceManager.getInstance().getIdentifier("layout", "lg_fragment_user_feedback"),
           container,
           false
        );
        this.frameView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_frame"));
        this.contentView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_content"));
        this.bodyView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_body"));
        this.titleView = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_title"));
        this.closeButton = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_close"));
        this.lineView = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_line"));
        this.scrollView = (ScrollView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_scroll"));
        this.scrollBody = view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_scroll_body"));
        this.typeTitle = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_question_type_title"));
        this.typeGrid = (GridView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_question_types"));
        this.descTitle = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_question_desc_title"));
        this.descInput = (EditText) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_question_desc"));
        this.wordsLeft = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_question_desc_words_left"));
        this.submitButton = (TextView) view.findViewById(ResourceManager.getInstance().getIdentifier("id", "id_user_feedback_question_submit"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the activity makes service replies or close requests that arrive after the view
        // is gone do nothing.
        this.activity = null;
        // The watcher is attached in bindListeners, so it is null when onActivityCreated found no
        // activity.
        if (this.keyboardObserver != null) {
            this.keyboardObserver.unregister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard and settles the form back into place whenever the screen leaves the
        // foreground.
        collapse();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a real orientation change re-applies the layout; other configuration changes pass
        // through without touching the views.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            if (isLandscape()) {
                RelativeLayout.LayoutParams bodyLayoutParams = (RelativeLayout.LayoutParams) bodyView.getLayoutParams();
                bodyLayoutParams.width = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_body_width"));
                bodyLayoutParams.height = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_body_height"));
                // Landscape centers the body; portrait pins it to the bottom.
                bodyLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bodyLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                bodyView.setLayoutParams(bodyLayoutParams);
                bodyView.setBackgroundResource(ResourceManager.getInstance().getIdentifier("drawable", "lg_bg_user_feedback_h"));
                ViewGroup.MarginLayoutParams submitLayoutParams = (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
                submitLayoutParams.width = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_submit_width"));
                submitLayoutParams.bottomMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_submit_marginBottom"));
                submitButton.setLayoutParams(submitLayoutParams);
                lineView.setVisibility(View.GONE);
            } else {
                RelativeLayout.LayoutParams bodyLayoutParams = (RelativeLayout.LayoutParams) bodyView.getLayoutParams();
                // In portrait the body spans the full width.
                bodyLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                bodyLayoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                bodyLayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                bodyLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bodyView.setLayoutParams(bodyLayoutParams);
                bodyView.setBackgroundResource(ResourceManager.getInstance().getIdentifier("drawable", "lg_bg_user_feedback_v"));
                ViewGroup.MarginLayoutParams submitLayoutParams = (ViewGroup.MarginLayoutParams) submitButton.getLayoutParams();
                submitLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                submitLayoutParams.bottomMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_submit_marginBottom"));
                submitButton.setLayoutParams(submitLayoutParams);
                lineView.setVisibility(View.VISIBLE);
            }

            // The remaining dimensions are looked up under the same names for both orientations,
            // so any orientation-specific values come from the resource qualifiers of the current
            // configuration.
            bodyView.setPadding(
                bodyView.getPaddingLeft(),
                bodyView.getPaddingTop(),
                bodyView.getPaddingRight(),
                getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_body_paddingBottom"))
            );
            ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
            titleLayoutParams.topMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_title_marginTop"));
            titleView.setLayoutParams(titleLayoutParams);
            ViewGroup.MarginLayoutParams closeLayoutParams = (ViewGroup.MarginLayoutParams) closeButton.getLayoutParams();
            closeLayoutParams.topMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_close_marginTop"));
            closeLayoutParams.rightMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_close_marginRight"));
            closeButton.setLayoutParams(closeLayoutParams);
            ViewGroup.MarginLayoutParams lineLayoutParams = (ViewGroup.MarginLayoutParams) lineView.getLayoutParams();
            lineLayoutParams.topMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_title_line_marginTop"));
            lineView.setLayoutParams(lineLayoutParams);
            ViewGroup.MarginLayoutParams scrollLayoutParams = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
            scrollLayoutParams.topMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_scroll_marginTop"));
            scrollView.setLayoutParams(scrollLayoutParams);
            ViewGroup.MarginLayoutParams questionTypeLayoutParams = (ViewGroup.MarginLayoutParams) typeTitle.getLayoutParams();
            questionTypeLayoutParams.topMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_question_type_title_marginTop"));
            typeTitle.setLayoutParams(questionTypeLayoutParams);
            ViewGroup.MarginLayoutParams gridLayoutParams = (ViewGroup.MarginLayoutParams) typeGrid.getLayoutParams();
            gridLayoutParams.topMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_grid_marginTop"));
            typeGrid.setLayoutParams(gridLayoutParams);
            typeGrid.setHorizontalSpacing(getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_grid_hSpacing")));
            typeGrid.setVerticalSpacing(getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_grid_vSpacing")));
            // The column count comes from an integer resource, so the grid can change its number
            // of columns with orientation.
            typeGrid.setNumColumns(getResources().getInteger(ResourceManager.getInstance().getIdentifier("integer", "lg_user_feedback_grid_numColumns")));
            ViewGroup.MarginLayoutParams descTitleLayoutParams = (ViewGroup.MarginLayoutParams) descTitle.getLayoutParams();
            descTitleLayoutParams.topMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_question_desc_title_marginTop"));
            descTitle.setLayoutParams(descTitleLayoutParams);
            ViewGroup.MarginLayoutParams descInputLayoutParams = (ViewGroup.MarginLayoutParams) descInput.getLayoutParams();
            descInputLayoutParams.height = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_question_desc_minHeight"));
            descInputLayoutParams.topMargin = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "lg_user_feedback_question_desc_marginTop"));
            descInput.setLayoutParams(descInputLayoutParams);
            // Redraws the grid cells after the spacing and column changes above.
            typeAdapter.notifyDataSetChanged();
            // Rotation drops any keyboard shift and returns the form to its resting position.
            collapse();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = getActivity();
        // Nothing is set up if the fragment is not attached to an activity, and the later handlers
        // then find null fields.
        if (this.activity != null) {
            // Order matters: initViews creates the adapter that bindListeners uses, and
            // createRequester must build the service and handler before requestQuestionTypes sends
            // the first request.
            initViews();
            bindListeners();
            initComponents();
            loadInitialData();
        }
    }

    private void initViews() {
        this.decorView = this.activity.getWindow().getDecorView();
        int yellow = Color.parseColor("#FF9900");
        StyledText typeTitleText = StyledText.of(
            ResourceManager.getInstance().getString("lg_user_feedback_question_type_title")
        );
        typeTitleText.setColor(yellow, 0, 1);
        this.typeTitle.setText(typeTitleText.build());
        StyledText descTitleText = StyledText.of(
            ResourceManager.getInstance().getString("lg_user_feedback_question_desc_title")
        );
        descTitleText.setColor(yellow, 0, 1);
        this.descTitle.setText(descTitleText.build());
        this.typeAdapter = new QuestionAdapter(this.activity);
        this.typeGrid.setAdapter(this.typeAdapter);
        // The entrance animation starts only after the titles and adapter are in place, so the
        // form slides in already filled.
        playSlideInAnimation();
    }

    private void bindListeners() {
        this.contentView.setOnClickListener(new ContentClickListener(this));
        this.bodyView.setOnClickListener(new BodyClickListener(this));
        this.scrollBody.setOnClickListener(new ScrollBodyClickListener(this));
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.typeAdapter.setItemClickListener(new FeedbackItemClickListener(this));
        this.descInput.addTextChangedListener(new DescriptionTextWatcher(this));
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        // Starts disabled; updateSubmitState enables it once a type is chosen and some text is
        // entered.
        this.submitButton.setEnabled(false);
        // Kept in a field so onDestroyView can unregister it.
        this.keyboardObserver = SoftKeyboardWatcher.attach(this.activity, new KeyboardHeightListener(this));
    }

    private void initComponents() {
        createRequester();
    }

    private void createRequester() {
        this.feedbackService = new FeedbackService(this.activity);
        // The handler uses the main looper with this fragment as its callback, so service replies
        // reach handleMsg on the UI thread.
        this.handler = new CallbackHandler(Looper.getMainLooper(), this);
    }

    private void loadInitialData() {
        requestQuestionTypes();
    }

    final boolean isLandscape() {
        // Reads the live resource configuration, so it follows rotation without depending on
        // lastOrientation.
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void playSlideInAnimation() {
        // Landscape shows the form without an entrance animation.
        if (!isLandscape()) {
            try {
                Animation slideInAnimation = AnimationUtils.loadAnimation(
                    this.activity,
                    ResourceManager.getInstance().getIdentifier("anim", "slide_in_bottom")
                );
                // fillAfter keeps the content at the animation's end position instead of snapping
                // back to the start.
                slideInAnimation.setFillAfter(true);
                this.contentView.startAnimation(slideInAnimation);
            } catch (Throwable e) {
                // Ignore animation errors
            }
        }
    }

    final void updateSubmitState() {
        // A selected index of -1 means no type is chosen; only a selection plus non-empty text
        // enables submit, and the 10 to 50 length limits are checked later in submit.
        boolean hasTypeSelected = this.typeAdapter.getSelectedIndex() != -1;
        boolean hasContent = this.descInput.getText().length() > 0;

        if (hasTypeSelected && hasContent) {
            this.submitButton.setEnabled(true);
            this.submitButton.setTextColor(Color.parseColor("#333333"));
            this.submitButton.setBackgroundResource(
                ResourceManager.getInstance().getIdentifier("drawable", "lg_bg_user_feedback_submit_enable")
            );
        } else {
            this.submitButton.setEnabled(false);
            this.submitButton.setTextColor(Color.WHITE);
            this.submitButton.setBackgroundResource(
                ResourceManager.getInstance().getIdentifier("drawable", "lg_bg_user_feedback_submit_disable")
            );
        }
    }

    /**
     * Shared by onPause, rotation and landscape taps outside an open keyboard; it hides the
     * keyboard before moving the form back.
     */
    final void collapse() {
        KeyboardUtils.hideKeyboard(this.activity);
        animateToPosition();
    }

    final void animateToPosition() {
        // Landscape only moved the content, so only the translation returns to 0, and zero heights
        // skip the body resize.
        if (isLandscape()) {
            animateTranslation(this.contentView.getTranslationY(), 0.0f, 0, 0);
        } else {
            // Portrait also resizes the body from its current height back to the height saved in
            // adjustForKeyboard.
            animateTranslation(
                this.contentView.getTranslationY(),
                0.0f,
                this.bodyView.getMeasuredHeight(),
                this.bodyMeasuredHeight
            );
        }
    }

    final void submit() {
        String description = this.descInput.getText().toString();
        int length = description.length();

        // Accepted lengths are 10 to 50 characters inclusive. For example, 9 characters show the
        // too-short toast and 51 the too-long one, both without contacting the service.
        if (length < 10) {
            showErrorToast(this.activity, 0,
                ResourceManager.getInstance().getString("lg_user_feedback_submit_error_words_limit"));
            return;
        }

        if (length > 50) {
            showErrorToast(this.activity, 0,
                ResourceManager.getInstance().getString("lg_user_feedback_submit_error_words_over_limit"));
            return;
        }

        // Checked after the length limits, so a short description is reported before a missing
        // type.
        String selectedType = this.typeAdapter.getSelectedItem();
        if (selectedType == null) {
            showErrorToast(this.activity, 0,
                ResourceManager.getInstance().getString("lg_user_feedback_submit_error_type_not_selected"));
            return;
        }

        // The loading dialog stays open until handleMsg receives the reply.
        showLoadingDialog();
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.feedbackType = selectedType;
        feedbackRequest.content = description;
        // The reply comes back to handleMsg carrying a FeedbackRequest object.
        this.feedbackService.submitFeedback(this.handler, feedbackRequest);
    }

    private void requestQuestionTypes() {
        showLoadingDialog();
        // Sent as an empty request object; handleMsg tells the question-list reply apart from a
        // submit reply by the type of message.obj.
        FeedbackQuestions questionsRequest = new FeedbackQuestions();
        this.feedbackService.fetchQuestions(this.handler, questionsRequest);
    }

    @Override
    public void handleMsg(Message message) {
        // Replies are dropped when the view is gone, the activity was cleared or no object is
        // attached; in that case the loading dialog is not dismissed here.
        if (isViewCreated() && message.obj != null && getActivity() != null && this.activity != null) {
            logAccount("handleMsg() msg.what:" + message.what + ",msg.obj:" + message.obj);
            dismissLoadingDialog();

            switch (message.what) {
                // 10 is handled as success and 11 as failure; in both cases the object type
                // decides between the question-list path and the submit path.
                case 10:
                    if (message.obj instanceof FeedbackQuestions) {
                        setQuestionTypes(((FeedbackQuestions) message.obj).getQuestions());
                    } else if (message.obj instanceof FeedbackRequest) {
                        showSubmitResult(true);
                        FeedbackRequest request = (FeedbackRequest) message.obj;
                        // Passing both values makes the exit step report success with the
                        // submitted type and content.
                        finishWithResult(request.feedbackType, request.content);
                    }
                    break;
                case 11:
                    if (message.obj instanceof FeedbackQuestions) {
                        // A failed fetch falls back to the built-in types through the null branch
                        // of setQuestionTypes.
                        setQuestionTypes(null);
                    } else if (message.obj instanceof FeedbackRequest) {
                        // A failed submit shows the failure toast and keeps the form open, so the
                        // user can try again.
                        showSubmitResult(false);
                    }
                    break;
            }
        }
    }

    private void setQuestionTypes(List<String> types) {
        // A null or empty list switches to the defaults. The recursive call from loadDefaultTypes
        // then takes the adapter branch, because its list always holds four entries.
        if (types == null || types.size() <= 0) {
            loadDefaultTypes();
        } else if (this.typeAdapter != null) {
            this.typeAdapter.setQuestions(types);
        }
    }

    private void loadDefaultTypes() {
        List<String> fallbackTypes = new ArrayList();
        fallbackTypes.add(ResourceManager.getInstance().getString("lg_user_feedback_question_type_1"));
        fallbackTypes.add(ResourceManager.getInstance().getString("lg_user_feedback_question_type_2"));
        fallbackTypes.add(ResourceManager.getInstance().getString("lg_user_feedback_question_type_3"));
        fallbackTypes.add(ResourceManager.getInstance().getString("lg_user_feedback_question_type_4"));
        setQuestionTypes(fallbackTypes);
    }

    /**
     * Builds a custom toast view whose icon and message reflect the outcome, then hands it to
     * ToastManager for display.
     */
    private void showSubmitResult(boolean success) {
        try {
            View toastView = View.inflate(
                this.activity,
                ResourceManager.getInstance().getLayoutId("lg_user_feedback_submit_result_toast"),
                null
            );
            ImageView iconView = (ImageView) toastView.findViewById(
                ResourceManager.getInstance().getIdentifier("id", "lg_user_feedback_submit_result_toast_icon")
            );
            TextView messageView = (TextView) toastView.findViewById(
                ResourceManager.getInstance().getIdentifier("id", "lg_user_feedback_submit_result_toast_content")
            );

            if (success) {
                iconView.setImageResource(
                    ResourceManager.getInstance().getDrawableId("lg_user_feedback_submit_result_success")
                );
                messageView.setText(
                    ResourceManager.getInstance().getString("lg_user_feedback_submit_result_toast_success")
                );
            } else {
                iconView.setImageResource(
                    ResourceManager.getInstance().getDrawableId("lg_user_feedback_submit_result_failure")
                );
                messageView.setText(
                    ResourceManager.getInstance().getString("lg_user_feedback_submit_result_toast_failure")
                );
            }

            ToastManager toastManager = ToastManager.getInstance();
            ToastManager.ToastParams toastParams = new ToastManager.ToastParams();
            toastParams.setView(toastView);
            toastManager.show(toastParams);
        } catch (Throwable e) {
            // Ignore toast errors
        }
    }

    /**
     * Shared exit path for back press, outside taps in portrait and a successful submit. It hides
     * the keyboard and plays the exit, whose end passes null or real values to
     * ExitAnimationListener.
     */
    void finishWithResult(final String feedbackType, final String feedbackContent) {
        // The submitting flag makes only the first request count, so repeated taps cannot start a
        // second exit.
        if (this.activity != null && !this.submitting) {
            this.submitting = true;
            KeyboardUtils.hideKeyboard(this.activity);

            playSlideOutAnimation(new ExitAnimationListener(this, feedbackType, feedbackContent));
        }
    }

    /**
     * In portrait the content slides out while the frame fades, and only the end of the slide
     * triggers the listener. Landscape, or any failure while loading or starting the animations,
     * calls the listener at once so the screen still closes.
     */
    private void playSlideOutAnimation(final Animation.AnimationListener listener) {
        if (!isLandscape()) {
            try {
                Animation slideOutAnimation = AnimationUtils.loadAnimation(
                    this.activity,
                    ResourceManager.getInstance().getIdentifier("anim", "slide_out_bottom")
                );
                slideOutAnimation.setAnimationListener(new ChainedAnimationListener(this, listener));
                slideOutAnimation.setFillAfter(true);
                this.contentView.startAnimation(slideOutAnimation);

                Animation alphaOutAnimation = AnimationUtils.loadAnimation(
                    this.activity,
                    ResourceManager.getInstance().getIdentifier("anim", "alpha_out")
                );
                alphaOutAnimation.setFillAfter(true);
                this.frameView.startAnimation(alphaOutAnimation);
            } catch (Throwable e) {
                listener.onAnimationEnd(null);
            }
        } else {
            listener.onAnimationEnd(null);
        }
    }

    @Override
    public boolean onBackPressed() {
        finishWithResult(null, null);
        // Always consumes back; the activity finishes only after the exit step runs.
        return true;
    }

    /**
     * Called when the keyboard appears, to move the form above it.
     */
    void adjustForKeyboard(int keyboardHeight) {
        if (isLandscape()) {
            // Landscape lifts the centered content by half the keyboard height; for example, a 601
            // px keyboard gives -300, because integer division drops the remainder.
            animateTranslation(0.0f, -(keyboardHeight / 2), 0, 0);
        } else {
            // Saved so that animateToPosition can restore this height after the keyboard hides.
            this.bodyMeasuredHeight = this.bodyView.getMeasuredHeight();
            // Portrait raises the content by the keyboard height less 8 dp and sets the body to
            // 357 dp. At density 2, an 800 px keyboard gives translation -784 and height 714.
            animateTranslation(
                0.0f,
                -keyboardHeight + DensityUtils.dpToPx(this.activity, 8.0f),
                this.bodyMeasuredHeight,
                DensityUtils.dpToPx(this.activity, 357.0f)
            );
        }
    }

    private void animateTranslation(
        float fromTranslation,
        float toTranslation,
        final int startHeight,
        final int targetHeight
    ) {
        if (this.scrollView != null) {
            // Scrolls to the bottom so the input and submit button stay visible.
            this.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }

        // A single array is shared by every frame, so the window position is read without a new
        // allocation each time.
        final int[] location = new int[]{0, 0};

        // Animates a fraction from 0 to 1, and the listener maps each value onto the translation
        // and the height.
        ValueAnimator animator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        // Translation and height are passed as start plus delta, so each frame computes start +
        // delta * fraction.
        animator.addUpdateListener(new TranslationUpdateListener(
            this,
            location,
            fromTranslation,
            toTranslation - fromTranslation,
            targetHeight,
            startHeight,
            targetHeight - startHeight
        ));

        animator.setDuration(100);
        animator.start();
    }
}
