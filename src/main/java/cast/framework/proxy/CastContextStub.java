/*
 * Base for Cast context binder objects. It pairs the interface with a factory that picks either a
 * local object or a remote proxy.
 */
package cast.framework.proxy;

import android.os.IBinder;
import android.os.IInterface;

public abstract class CastContextStub extends com.google.android.gms.internal.cast.CastBinderStub implements CastContextApi {

    /**
     * A null binder yields null. A same-process CastContextApi registered under the ICastContext
     * descriptor is returned directly. Otherwise calls go through a new CastContextProxy.
     */
    public static CastContextApi asInterface(final IBinder binder) {
        if (binder == null) {
            return null;
        }
        final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.cast.framework.ICastContext");
        if (queryLocalInterface instanceof CastContextApi) {
            return (CastContextApi)queryLocalInterface;
        }
        return new CastContextProxy(binder);
    }

    protected CastContextStub() {
        super(null);
    }
}
