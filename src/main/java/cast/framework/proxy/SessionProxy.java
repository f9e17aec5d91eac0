/*
 * Binder interface for a session. It receives lifecycle notifications, each carrying a Bundle, and
 * mute changes, and it exposes its wrapped session object and its duration.
 */
package cast.framework.proxy;

import android.os.Bundle;
import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface SessionProxy extends IInterface {

    void notifySessionStarting(final Bundle p0);

    void notifySessionResuming(final Bundle p0);

    void notifySessionResumed(final Bundle p0);

    void notifyMuted(final boolean p0);

    IObjectWrapper getWrappedSession();

    long getSessionDuration();

    void notifySessionSuspended(final Bundle p0);

    void notifySessionEnded(final Bundle p0);
}
