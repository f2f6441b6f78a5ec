package com.nd.hilauncherdev.personalize.theme;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of ILocalThemeService. Each call writes the token and arguments in the order the
 * stub reads them, then sends a fixed code.
 */
class LocalThemeServiceProxy implements ILocalThemeService
{
  private IBinder remote;

  LocalThemeServiceProxy(IBinder arg2)
  {
    remote = arg2;
  }

  public IBinder asBinder(){
    return this.remote;
  }

  public void applyTheme(String zipPath, boolean isApplyAll)throws RemoteException{
    Parcel localParcel1 = Parcel.obtain();
    // Both parcels are recycled in finally, so they return to the pool even when transact or
    // readException throws.
    Parcel localParcel2 = Parcel.obtain();
    try{
      localParcel1.writeInterfaceToken("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      localParcel1.writeString(zipPath);

      if (isApplyAll)
    	  localParcel1.writeInt(1);
      else
    	  
    	  localParcel1.writeInt(0);
      this.remote.transact(1, localParcel1, localParcel2, 0);
      // Rethrows any exception the stub wrote in place of writeNoException.
      localParcel2.readException();
    }finally{
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }

  public boolean isThemeMissing(String themeName)throws RemoteException{
	boolean bool = false;
	
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try{
      localParcel1.writeInterfaceToken("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      localParcel1.writeString(themeName);
      this.remote.transact(2, localParcel1, localParcel2, 0);
      localParcel2.readException();
      int i = localParcel2.readInt();
      // Any non-zero reply counts as true.
      if (i != 0)
        bool = true;
    }finally{
      localParcel2.recycle();
      localParcel1.recycle();
    }
    return bool;
  }

  public boolean checkTheme(String themeName)throws RemoteException{
	boolean bool = false;
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try{
      localParcel1.writeInterfaceToken("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      localParcel1.writeString(themeName);
      this.remote.transact(3, localParcel1, localParcel2, 0);
      localParcel2.readException();
      
      int i = localParcel2.readInt();
      if (i != 0)
        bool = true;
    }finally{
      localParcel2.recycle();
      localParcel1.recycle();
    }
    return bool;
  }

  public void startApplyTask(boolean installResult)throws RemoteException{
    Parcel localParcel1 = Parcel.obtain();
    Parcel localParcel2 = Parcel.obtain();
    try{
      localParcel1.writeInterfaceToken("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      if (installResult)
    	  localParcel1.writeInt(1);
      else
    	  localParcel1.writeInt(0);
      this.remote.transact(4, localParcel1, localParcel2, 0);
      localParcel2.readException();
    }finally{
      localParcel2.recycle();
      localParcel1.recycle();
    }
  }
}
