/*
 * An empty abstract type; SessionProxyAdapter's constructor takes one as a parameter.
 */
package cast.framework.proxy;

public abstract class SessionHandle {
}
