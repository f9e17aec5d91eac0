/*
 * Adapts a typed SessionManagerListener to the binder listener interface. Each session event
 * arrives with the session wrapped in an IObjectWrapper. The handler unwraps it, drops it unless
 * it is an instance of the configured session type, and otherwise passes it to the listener with
 * any code or text unchanged. getWrappedListener hands out the wrapped listener, not this adapter.
 */
package cast.framework.proxy;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

public final class TypedSessionListener extends SessionManagerListenerStub {

    /**
     * May be null. Every event handler checks for null before calling, so a null listener simply
     * swallows events.
     */
    private final SessionManagerListener listener;
    /**
     * Filter for incoming sessions. With CastSession.class every non-null CastSession passes; a
     * narrower subclass lets only its own instances through.
     */
    private final Class sessionType;

    public TypedSessionListener(final SessionManagerListener sessionManagerListener, final Class clazz) {
        this.listener = sessionManagerListener;
        this.sessionType = clazz;
    }

    @Override
    public final void onSessionStarted(final IObjectWrapper iObjectWrapper) {
        // The cast to CastSession happens before the type check, so an unwrapped object of any
        // other class throws ClassCastException instead of being skipped. A null unwrap passes the
        // cast and then fails isInstance, so it is dropped.
        final CastSession castSession = (CastSession) ObjectWrapper.unwrap(iObjectWrapper);
        if (this.sessionType.isInstance(castSession)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                // sessionType.cast cannot fail here because isInstance has just succeeded. The
                // outer CastSession cast matches the listener's parameter type.
                listener.onSessionStarted((CastSession)this.sessionType.cast(castSession));
            }
        }
    }

    @Override
    public final void onSessionSuspended(final IObjectWrapper iObjectWrapper, final int code) {
        final CastSession castSession = (CastSession) ObjectWrapper.unwrap(iObjectWrapper);
        if (this.sessionType.isInstance(castSession)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                // The int code is forwarded exactly as received; this class gives it no meaning.
                listener.onSessionSuspended((CastSession)this.sessionType.cast(castSession), code);
            }
        }
    }

    @Override
    public final void onMuteChanged(final IObjectWrapper iObjectWrapper, final boolean muted) {
        final CastSession castSession = (CastSession) ObjectWrapper.unwrap(iObjectWrapper);
        if (this.sessionType.isInstance(castSession)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onMuteChanged((CastSession)this.sessionType.cast(castSession), muted);
            }
        }
    }

    @Override
    public final void onSessionNameChanged(final IObjectWrapper iObjectWrapper, final String text) {
        final CastSession castSession = (CastSession) ObjectWrapper.unwrap(iObjectWrapper);
        if (this.sessionType.isInstance(castSession)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                // The text is passed through unchanged, null included.
                listener.onSessionNameChanged((CastSession)this.sessionType.cast(castSession), text);
            }
        }
    }

    @Override
    public final void onSessionEnded(final IObjectWrapper iObjectWrapper) {
        final CastSession castSession = (CastSession) ObjectWrapper.unwrap(iObjectWrapper);
        if (this.sessionType.isInstance(castSession)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionEnded((CastSession)this.sessionType.cast(castSession));
            }
        }
    }

    @Override
    public final void onSessionStartFailed(final IObjectWrapper iObjectWrapper, final int code) {
        final CastSession castSession = (CastSession) ObjectWrapper.unwrap(iObjectWrapper);
        if (this.sessionType.isInstance(castSession)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionStartFailed((CastSession)this.sessionType.cast(castSession), code);
            }
        }
    }

    @Override
    public final void onSessionIdUpdated(final IObjectWrapper iObjectWrapper, final String text) {
        final CastSession castSession = (CastSession) ObjectWrapper.unwrap(iObjectWrapper);
        if (this.sessionType.isInstance(castSession)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                listener.onSessionIdUpdated((CastSession)this.sessionType.cast(castSession), text);
            }
        }
    }

    @Override
    public final IObjectWrapper getWrappedListener() {
        // Returns the original listener, wrapped, rather than this adapter.
        return ObjectWrapper.wrap(this.listener);
    }

    @Override
    public final void onSessionResuming(final IObjectWrapper iObjectWrapper, final int code) {
        final CastSession castSession = (CastSession) ObjectWrapper.unwrap(iObjectWrapper);
        if (this.sessionType.isInstance(castSession)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                // Resuming follows the same type filter and null check as onSessionStarted before
                // forwarding its code.
                listener.onSessionResuming((CastSession)this.sessionType.cast(castSession), code);
            }
        }
    }

    @Override
    public final void onSessionEnding(final IObjectWrapper iObjectWrapper, final int code) {
        final CastSession castSession = (CastSession) ObjectWrapper.unwrap(iObjectWrapper);
        if (this.sessionType.isInstance(castSession)) {
            final SessionManagerListener listener = this.listener;
            if (listener != null) {
                // onSessionEnding and onSessionEnded are separate calls. A listener sees each one
                // only if the session passes the filter at that moment.
                listener.onSessionEnding((CastSession)this.sessionType.cast(castSession), code);
            }
        }
    }
}
