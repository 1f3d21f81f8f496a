package com.beltarex.beltarex.chrome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltarex.beltarex.ui.ShareIntents;

/**
 * Receives custom action broadcasts from the Custom Tabs. Each action is assigned a source ID. Each
 * source has unique behaviors. The switch statement in dispatchAction takes a source and executes
 * its respective behavior.
 */
public class ChromeTabActionBroadcastReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    // Custom Tabs puts the current page URL in the broadcast's data. A broadcast without it is
    // ignored.
    String actionDataUriString = intent.getDataString();
    if (actionDataUriString != null) {
      dispatchAction(context, intent.getIntExtra("org.chromium.customtabsdemos.ACTION_SOURCE", -1),
          actionDataUriString);
    }
  }

  private void dispatchAction(Context context, int actionId, String actionDataUriString) {
    // IDs match the request codes ShareTabLauncher uses: 1 WhatsApp, 2 Facebook, 3 plain share. A
    // missing extra (-1) or any other value does nothing.
    switch (actionId) {
      case 1:
        ShareIntents.shareToWhatsApp(context, actionDataUriString);
        break;
      case 2:
        ShareIntents.shareToFacebook(context, actionDataUriString);
        break;
      case 3:
        ShareIntents.shareText(context, actionDataUriString);
        break;
    }
  }
}
