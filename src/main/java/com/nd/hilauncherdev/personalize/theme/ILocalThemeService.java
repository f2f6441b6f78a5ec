/*
 * Declares the four remote calls of a local theme binder service: apply a theme archive, test
 * whether a theme is missing or usable, and start an apply task.
 */
package com.nd.hilauncherdev.personalize.theme;

import android.os.IInterface;
import android.os.RemoteException;

public abstract interface ILocalThemeService extends IInterface
{
  public abstract void applyTheme(String zipPath, boolean isApplyAll)throws RemoteException;
  public abstract boolean isThemeMissing(String themeName)throws RemoteException;
  public abstract boolean checkTheme(String themeName)throws RemoteException;
  public abstract void startApplyTask(boolean installResult)throws RemoteException;
}
