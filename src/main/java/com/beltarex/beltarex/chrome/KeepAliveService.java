/*
 * Returns one shared Binder to every bind, so a browser binding it keeps this app's process alive.
 */
package com.beltarex.beltarex.chrome;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {
  private static final Binder binder = new Binder();

  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }
}
