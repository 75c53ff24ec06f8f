/*
 * Click listener for the clear icon of the card field on LGRealNameAuthFragment.
 */
package com.ss.union.login.sdk.fragment;

import android.view.View;
import android.widget.EditText;

/**
 * Clears the card field; does nothing while cardEdit is null.
 */
class RealNameAuthClearCardListener implements View.OnClickListener {
  final LGRealNameAuthFragment fragment;

  RealNameAuthClearCardListener(LGRealNameAuthFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    // Reads cardEdit at click time, not at construction, so a field set after this listener was
    // made is still found.
    EditText cardEdit = this.fragment.cardEdit;
    if (cardEdit != null) {
      // Setting empty text fires the field's text watchers, just as deleting by hand does.
      cardEdit.setText("");
    }
  }
}
