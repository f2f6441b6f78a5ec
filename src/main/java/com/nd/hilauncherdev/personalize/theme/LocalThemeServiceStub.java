/*
 * Service side of the theme binder. A subclass supplies the four methods, and onTransact decodes
 * each numbered transaction, checks the interface token, calls the matching method and writes the
 * reply in the layout the proxy reads. asInterface gives callers either the local object or a
 * proxy.
 */
package com.nd.hilauncherdev.personalize.theme;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LocalThemeServiceStub extends Binder implements ILocalThemeService
{
  public LocalThemeServiceStub()
  {
    // Registers this object under the descriptor, so queryLocalInterface on it returns this
    // instance within the same process.
    attachInterface(this, "com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
  }

  public static ILocalThemeService asInterface(IBinder binder)
  {
    ILocalThemeService service;
    // A null binder yields null. A binder from another process has no local interface and is
    // wrapped in a proxy, while a same-process binder is cast and called directly without
    // parceling.
    if (binder == null)
      service = null;
    else
    {
      IInterface localInterface = binder.queryLocalInterface("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      if ((localInterface == null) || (!(localInterface instanceof ILocalThemeService)))
        service = new LocalThemeServiceProxy(binder);
      else service = (ILocalThemeService)localInterface;
    }
    return service;
  }

  public IBinder asBinder()
  {
    return this;
  }

  public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
	// Starts true and serves two roles: it is the return value telling the framework the code was
	// handled, and it is the true value assigned to decoded booleans.
	boolean isLock = true;
	switch (code)
    {
    default:
      // Unknown codes go to Binder, whose result becomes the return value.
      isLock = super.onTransact(code, data, reply, flag);
      break;
    case IBinder.INTERFACE_TRANSACTION:{
      // Answers the framework's descriptor query with the same string the proxy writes as its
      // token.
      reply.writeString("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      break;
    }
    case 1:{
      // Throws if the caller's token differs, before any argument is read.
      data.enforceInterface("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      String zipPath = data.readString();
      boolean isApplyAll = false;
      // Any nonzero int decodes as true, matching the proxy's 1/0 encoding.
      if (data.readInt() != 0)
        isApplyAll = isLock;
      applyTheme(zipPath, isApplyAll);
      reply.writeNoException();
      break;
    }
    case 2:{
      data.enforceInterface("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      boolean missing = isThemeMissing(data.readString());
      // The no-exception header precedes the result, the order in which the proxy reads them.
      reply.writeNoException();
      int n = 0;
      if (missing)
        n = 1;
      reply.writeInt(n);
      break;
    }
    case 3:{
      data.enforceInterface("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      boolean usable = checkTheme(data.readString());
      reply.writeNoException();
      int j1 = 0;
      if (usable)
        j1 = 1;
      reply.writeInt(j1);
      break;
    }
    case 4:{
      data.enforceInterface("com.nd.hilauncherdev.personalize.theme.ILocalThemeService");
      boolean installResult = false;
      if (data.readInt() != 0)
        installResult = isLock;
      startApplyTask(installResult);
      reply.writeNoException();
      break;
    }
      
    
    }
	return isLock;
    
  }
}
