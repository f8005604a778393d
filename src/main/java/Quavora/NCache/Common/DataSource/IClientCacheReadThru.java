/*
 * Read-through provider contract extended with locking; Lock and IsLocked report a lock's id and
 * date back through RefObject out-parameters.
 */
package Quavora.NCache.Common.DataSource;

import com.quavora.ncache.runtime.util.TimeSpan;

import java.util.Date;

import tangible.RefObject;

public interface IClientCacheReadThru  extends ICustomReadThru {

    boolean Lock(Object key, RefObject<Object> lockId, RefObject<Date> lockDate, TimeSpan lockSpan);
    boolean IsLocked(Object key, RefObject<Object> lockId, RefObject<Date> lockDate);

}
