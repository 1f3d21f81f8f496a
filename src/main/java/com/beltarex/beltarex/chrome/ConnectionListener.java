/*
 * Contract through which a service connection hands over the Custom Tabs client and reports
 * disconnects.
 */
package com.beltarex.beltarex.chrome;

import android.support.customtabs.CustomTabsClient;

public interface ConnectionListener {

  void onServiceConnected(CustomTabsClient client);
  void onDisconnected();
}
