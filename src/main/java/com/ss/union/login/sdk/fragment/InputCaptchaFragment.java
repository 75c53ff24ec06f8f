/*
 * Dialog that shows a Base64-encoded captcha image next to a text field, so the user can submit
 * the typed code or ask for a new image through a CaptchaCallback. newInstance puts the image data
 * and the scenario into the arguments, onCreate reads them back, and onCreateDialog inflates the
 * layout and draws the image through showCaptcha. The change, cancel and ok buttons each get their
 * own listener class, which receives this fragment. While the dialog is open, a caller can swap in
 * a new image with reload or showCaptcha; reload keeps the current scenario.
 */
package com.ss.union.login.sdk.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ss.union.gamecommon.util.ResourceManager;

public class InputCaptchaFragment extends DialogFragment {
  private ImageView captchaImage;
  private String captchaData;
  EditText captchaEdit;
  private View changeButton;
  private View okButton,cancelButton;
  /**
   * This is set only by newInstance or setCallback and is not kept in the arguments, so a
   * recreated fragment has it null until setCallback is called again.
   */
  CaptchaCallback callback;
  //验证码使用场景
  int scenario;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    // getArguments() is assumed non-null, so a fragment created without newInstance throws here.
    captchaData = args.getString("captcha_data");
    scenario = args.getInt("captcha_scenario");
  }

  @Override
  @SuppressLint({"InflateParams"})
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View captchaLayout = inflater.inflate(ResourceManager.getInstance().getIdentifier("layout", "lg_input_captcha_dialog"), null);
    captchaImage = captchaLayout.findViewById(ResourceManager.getInstance().getIdentifier("id", "captcha"));
    changeButton = captchaLayout.findViewById(ResourceManager.getInstance().getIdentifier("id", "change_btn"));
    captchaEdit = captchaLayout.findViewById(ResourceManager.getInstance().getIdentifier("id", "captcha_edit"));
    okButton = captchaLayout.findViewById(ResourceManager.getInstance().getIdentifier("id", "ok"));
    okButton.setSelected(true);
    cancelButton = captchaLayout.findViewById(ResourceManager.getInstance().getIdentifier("id", "cancel"));
    // The image view now exists, so this call draws the image; any earlier call only stored the
    // data. showCaptcha does not use the type argument.
    showCaptcha(captchaData, "",this.scenario);
    changeButton.setOnClickListener(new InputCaptchaChangeClickListener(this));
    builder.setView(captchaLayout);
    return builder.create();
  }

  @Override
  public void onStart() {
    super.onStart();
    cancelButton.setOnClickListener(new InputCaptchaDismissClickListener(this));
    okButton.setOnClickListener(new InputCaptchaSubmitClickListener(this));
  }

  public static InputCaptchaFragment newInstance(String captchaData, int scenario, CaptchaCallback callback) {
    InputCaptchaFragment inputCaptchaFragment = new InputCaptchaFragment();
    Bundle bundle = new Bundle();
    bundle.putString("captcha_data", captchaData);
    bundle.putInt("captcha_scenario", scenario);
    inputCaptchaFragment.setArguments(bundle);
    inputCaptchaFragment.setCallback(callback);
    return inputCaptchaFragment;
  }

  public void setCallback(CaptchaCallback callback) {
    this.callback = callback;
  }

  public void reload(String captchaData, String type) {
    showCaptcha(captchaData,type, this.scenario);
  }

  /**
   * The scenario and data are always stored, but drawing happens only once the image view has been
   * bound in onCreateDialog.
   */
  public void showCaptcha(String captchaData,String type,int scenario) {
    this.scenario = scenario;
    this.captchaData = captchaData;
    if (this.captchaImage != null) {
      ViewGroup.LayoutParams params2 = this.captchaImage.getLayoutParams();

      try {
        // A string that is not valid Base64 throws IllegalArgumentException. Bytes that are not an
        // image make decodeByteArray return null, so image.getWidth throws. Both cases land in the
        // catch, which collapses the image height to 0.
        byte[] imgBytes = Base64.decode(this.captchaData, 1);
        Bitmap image = BitmapFactory.decodeByteArray(imgBytes, 0, imgBytes.length);
        this.captchaImage.setImageBitmap(image);
        if (image.getWidth() > 0 && image.getHeight() > 0) {
          params2.width = getResources().getDimensionPixelSize(ResourceManager.getInstance().getIdentifier("dimen", "capture_image_width"));
          // This keeps the aspect ratio using integer division: a width of 200px and a 120x40
          // image give a height of 200*40/120 = 66.
          params2.height = params2.width * image.getHeight() / image.getWidth();
        } else {
          params2.height = 0;
        }
      } catch (Exception e) {
        e.printStackTrace();
        params2.height = 0;
      }
    }

  }

  /**
   * onSubmit receives the typed code along with the scenario given at creation or last set by
   * showCaptcha.
   */
  public interface CaptchaCallback {
    void onSubmit(String code, int scenario);

    void onChangeCaptcha();
  }
}
