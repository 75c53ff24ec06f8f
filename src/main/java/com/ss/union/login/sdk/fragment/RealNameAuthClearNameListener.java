/*
 * Click listener for the clear icon of the name field; it is the counterpart of
 * RealNameAuthClearCardListener.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the name field; does nothing while the fragment's nameEdit is null.
 */
class RealNameAuthClearNameListener implements View.OnClickListener {
  final LGRealNameAuthFragment fragment;

  RealNameAuthClearNameListener(LGRealNameAuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    EditText nameEdit = this.fragment.nameEdit;
    if (nameEdit != null) {
      // When NameTextWatcher is attached to this field, the empty text reaches it, which hides the
      // icon and sets nameInvalid.
      nameEdit.setText("");
    }
  }
}
