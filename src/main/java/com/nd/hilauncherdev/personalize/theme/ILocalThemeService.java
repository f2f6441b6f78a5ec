package com.nd.hilauncherdev.personalize.theme;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Method order matches transaction codes 1 to 4 in the stub and proxy.
 */
public abstract interface ILocalThemeService extends IInterface
{
  public abstract void setFlag(String themeId, boolean flagValue)throws RemoteException;
  public abstract void setGlobalFlag(boolean paramBoolean)throws RemoteException;
  public abstract boolean isApplied(String themeId)throws RemoteException;
  public abstract boolean isLocked(String themeId)throws RemoteException;
}
