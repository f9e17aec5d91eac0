/*
 * Declares the calls a Cast context answers over a binder: adding a cast state listener, reading
 * its session manager, cast state and options, and turning casting on or off. Each call may throw
 * RemoteException.
 */
package cast.framework.proxy;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;

public interface CastContextApi extends IInterface {

    void addCastStateListener(final CastStateListener castStateListener) throws RemoteException;

    SessionManager getSessionManager() throws RemoteException;

    int getCastState() throws RemoteException;

    CastOptions getCastOptions() throws RemoteException;

    void setCastEnabled(final boolean p0) throws RemoteException;
}
