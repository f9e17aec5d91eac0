/*
 * Decodes incoming binder transactions for the ISessionProxy descriptor and turns each transaction
 * code into one SessionProxy call. Subclasses such as SessionProxyAdapter supply those calls; this
 * class only reads arguments and writes replies.
 */
package cast.framework.proxy;

import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.internal.cast.ParcelHelper;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class SessionProxyStub extends com.google.android.gms.internal.cast.CastBinderStub implements SessionProxy {

    public SessionProxyStub() {
        super("com.google.android.gms.cast.framework.ISessionProxy");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        IObjectWrapper wrappedSession;
        switch (code) {
            case 1:
                wrappedSession = getWrappedSession();
                // The no-exception header must be written before any result, because the reader
                // checks it first. Each case that returns a value writes that value afterwards.
                reply.writeNoException();
                ParcelHelper.writeStrongInterface(reply, wrappedSession);
                return true;
            case 2:
                // Arguments are read in the order the sender wrote them. enforceNoDataAvail runs
                // before the handler, so its check happens ahead of any change to the session.
                Bundle startingBundle = (Bundle)ParcelHelper.createTypedObject(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                notifySessionStarting(startingBundle);
                reply.writeNoException();
                return true;
            case 3:
                final Bundle suspendedBundle = (Bundle)ParcelHelper.createTypedObject(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                notifySessionSuspended(suspendedBundle);
                reply.writeNoException();
                return true;
            case 4:
                final boolean muted = ParcelHelper.readBoolean(data);
                ParcelHelper.enforceNoDataAvail(data);
                notifyMuted(muted);
                reply.writeNoException();
                return true;
            case 5:
                final long sessionDuration = this.getSessionDuration();
                reply.writeNoException();
                reply.writeLong(sessionDuration);
                return true;
            case 6:
                reply.writeNoException();
                // Code 6 reads nothing and replies with the fixed value 12451000, which does not
                // depend on the session.
                reply.writeInt(12451000);
                return true;
            case 7:
                final Bundle endedBundle = (Bundle)ParcelHelper.createTypedObject(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                this.notifySessionEnded(endedBundle);
                reply.writeNoException();
                return true;
            case 8:
                final Bundle resumingBundle = (Bundle)ParcelHelper.createTypedObject(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                this.notifySessionResuming(resumingBundle);
                reply.writeNoException();
                return true;
            case 9:
                final Bundle resumedBundle = (Bundle)ParcelHelper.createTypedObject(data, Bundle.CREATOR);
                ParcelHelper.enforceNoDataAvail(data);
                this.notifySessionResumed(resumedBundle);
                reply.writeNoException();
                return true;
            default:
                // Unrecognized codes return false without writing to reply, so the transaction is
                // left unhandled here.
                return false;
        }
    }
}
