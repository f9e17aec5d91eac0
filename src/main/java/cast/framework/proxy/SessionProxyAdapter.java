/*
 * Connects binder-side SessionProxy calls to one CastSession. Each notification goes straight to
 * the matching session handler. The two queries return either the session itself, wrapped, or its
 * duration.
 */
package cast.framework.proxy;

import android.os.Bundle;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

final class SessionProxyAdapter extends SessionProxyStub {

    /**
     * Set once in the constructor; it is the target of every forwarded call.
     */
    final CastSession session;

    SessionProxyAdapter(final CastSession castSession, final SessionHandle sessionHandle) {
        this.session = castSession;
    }

    @Override
    public final void notifySessionStarting(final Bundle bundle) {
        this.session.onSessionStarting(bundle);
    }

    @Override
    public final void notifySessionResuming(final Bundle bundle) {
        this.session.onSessionResuming(bundle);
    }

    @Override
    public final void notifySessionResumed(final Bundle bundle) {
        this.session.onSessionResumed(bundle);
    }

    @Override
    public final void notifyMuted(final boolean muted) {
        this.session.onMuted(muted);
    }

    @Override
    public final IObjectWrapper getWrappedSession() {
        // A reader in the same process can get the session back with ObjectWrapper.unwrap, as
        // TypedSessionListener does for the sessions it receives.
        return ObjectWrapper.wrap(this.session);
    }

    @Override
    public final long getSessionDuration() {
        return this.session.getSessionDuration();
    }

    @Override
    public final void notifySessionSuspended(final Bundle bundle) {
        this.session.onSessionSuspended(bundle);
    }

    @Override
    public final void notifySessionEnded(final Bundle bundle) {
        this.session.onSessionEnded(bundle);
    }
}
