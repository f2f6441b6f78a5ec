/*
 * Client side of the theme binder. Each method writes the interface token and its arguments into a
 * Parcel, sends a numbered transaction to the remote binder, and rethrows any remote exception.
 * Where a result is returned, the method decodes an int reply as a boolean.
 */
package com.nd.hilauncherdev.personalize.theme;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LocalThemeServiceProxy implements ILocalThemeService
{
  /**
   * Binder of the remote service; every call is transacted through it, and asBinder hands it back.
   */
  private IBinder remote;

  LocalThemeServiceProxy(IBinder binder)
  {
    remote = binder;
  }

  public IBinder asBinder(){
    return this.remote;
  }

  public void applyTheme(String zipPath, boolean isApplyAll)throws RemoteException{
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try{
      // The token must equal the descriptor the stub enforces, or the stub side rejects the call
      // with a SecurityException.
      data.writeInterfaceToken("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      data.writeString(zipPath);

      // Booleans travel as an int, 1 for true and 0 for false; the stub reads any nonzero value as
      // true.
      if (isApplyAll)
    	  data.writeInt(1);
      else
    	  
    	  data.writeInt(0);
      // Code 1 must match the applyTheme case in the stub's onTransact; flag 0 makes the call wait
      // for the reply.
      this.remote.transact(1, data, reply, 0);
      // Rethrows an exception the service wrote into the reply, so remote failures surface here.
      reply.readException();
    }finally{
      // Both parcels go back to the pool even when transact or readException throws.
      reply.recycle();
      data.recycle();
    }
  }

  public boolean isThemeMissing(String themeName)throws RemoteException{
	boolean missing = false;
	
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try{
      data.writeInterfaceToken("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      data.writeString(themeName);
      this.remote.transact(2, data, reply, 0);
      reply.readException();
      // Read after readException because the stub writes the no-exception header before the int.
      int i = reply.readInt();
      if (i != 0)
        missing = true;
    }finally{
      reply.recycle();
      data.recycle();
    }
    return missing;
  }

  public boolean checkTheme(String themeName)throws RemoteException{
	boolean usable = false;
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try{
      data.writeInterfaceToken("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      data.writeString(themeName);
      this.remote.transact(3, data, reply, 0);
      reply.readException();
      
      int i = reply.readInt();
      if (i != 0)
        usable = true;
    }finally{
      reply.recycle();
      data.recycle();
    }
    return usable;
  }

  public void startApplyTask(boolean installResult)throws RemoteException{
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try{
      data.writeInterfaceToken("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      if (installResult)
    	  data.writeInt(1);
      else
    	  data.writeInt(0);
      this.remote.transact(4, data, reply, 0);
      reply.readException();
    }finally{
      reply.recycle();
      data.recycle();
    }
  }
}
