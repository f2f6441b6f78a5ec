/*
 * Runnable that holds an intent and a launcher from its constructor and, when run, passes both to
 * ActivityResultHandler.access$1300.
 */
package com.nd.hilauncherdev.launcher;

import android.content.Intent;

class ActivityResultHandler$1 implements Runnable {
   private final Intent val$intent;
   private final Launcher val$launcher;

   ActivityResultHandler$1(Intent intent, Launcher launcher) {
      this.val$intent = intent;
      this.val$launcher = launcher;
   }

   @Override
   public void run() {
      ActivityResultHandler.access$1300(this.val$intent, this.val$launcher);
   }
}
