/*
 * Holds a loader status, a completion flag and an arbitrary user context, and moves them through
 * the compact serialization stream. Serialize and Deserialize must agree on field order: the
 * status ordinal as a 32-bit int, then the boolean, then the context object.
 */
package Quavora.NCache.Common.CacheLoader;

import Quavora.NCache.Common.Common;
import Quavora.NCache.Common.Enum.LoaderStatus;

import com.quavora.ncache.serialization.core.io.InternalCompactSerializable;
import com.quavora.ncache.serialization.standard.io.CompactReader;
import com.quavora.ncache.serialization.standard.io.CompactWriter;

import java.io.IOException;

public class LoaderStatusInfo implements InternalCompactSerializable {
    private boolean isCompleted;
    private LoaderStatus loaderStatus;
    private Object userContext;

    public LoaderStatusInfo(){
    }

    public LoaderStatusInfo(LoaderStatus loaderStatus, boolean isCompleted, Object userContext){
        this.loaderStatus = loaderStatus;
        this.isCompleted = isCompleted;
        this.userContext = userContext;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed;
    }

    public LoaderStatus getLoaderStatus() {
        return loaderStatus;
    }

    public void setLoaderStatus(LoaderStatus loaderStatus) {
        this.loaderStatus = loaderStatus;
    }

    public Object getUserContext() {
        return userContext;
    }

    public void setUserContext(Object userContext) {
        this.userContext = userContext;
    }

    @Override
    public String toString() {
        return  "{ LoaderStatus: " + loaderStatus + ", IsCompleted: " + isCompleted + " }";
    }
    @Override
    public void Deserialize(CompactReader reader) throws IOException, ClassNotFoundException {
        // The status travels as its enum ordinal, so reordering or inserting LoaderStatus
        // constants changes what stored values mean. An int outside the constant range makes the
        // values() indexing throw ArrayIndexOutOfBoundsException.
        loaderStatus = LoaderStatus.values()[reader.ReadInt32()];
        isCompleted = reader.ReadBoolean();

        userContext = Common.readAs(reader.ReadObject(),Object.class);
    }

    @Override
    public void Serialize(CompactWriter writer) throws IOException {
        // loaderStatus must be set before serializing, since ordinal() on a null status throws
        // NullPointerException.
        writer.Write(loaderStatus.ordinal());
        writer.Write(isCompleted);
        writer.WriteObject(userContext);
    }
}
