/*
 * Contract for a closeable sink of monitoring data. The publishMetadata overloads take
 * descriptions of caches, clients, counters, bridges and bridge caches, keyed by host name plus an
 * instance or process name. The publishData overloads take counter values, API logs and cluster
 * health for one instance.
 */
package Quavora.NCache.Common.Monitoring;

import Quavora.NCache.Common.Monitoring.MetricsServer.APILogDataCollection;
import Quavora.NCache.Common.Monitoring.MetricsServer.BridgeCacheMetaData;
import Quavora.NCache.Common.Monitoring.MetricsServer.BridgeMetaData;
import Quavora.NCache.Common.Monitoring.MetricsServer.CacheMetaData;
import Quavora.NCache.Common.Monitoring.MetricsServer.ClusterHealthData;

import com.quavora.ncache.common.monitoring.ClientMetaData;
import com.quavora.ncache.common.monitoring.CounterDataCollection;
import com.quavora.ncache.common.monitoring.CounterMetadataCollection;
import com.quavora.ncache.common.monitoring.PublishCountersDataResult;

public interface IMetricServer extends AutoCloseable
{
    void publishMetadata(String hostName, String instanceName, CacheMetaData metadata);

    void publishMetadata(String hostName, String processName, ClientMetaData metadata);

    void publishMetadata(String hostName, CounterMetadataCollection metadata);

    void publishMetadata(String hostName, String processName, BridgeMetaData metadata);

    void publishMetadata(String hostName, String instanceName, BridgeCacheMetaData metadata);

    /**
     * Counter data is the only publish call that returns a result object, so callers can act on
     * how the publish went; the other calls return nothing.
     */
    PublishCountersDataResult publishData(String instanceName, CounterDataCollection data);

    void publishData(String instanceName, APILogDataCollection apiLogData);

    void publishData(String instanceName, ClusterHealthData cluster);
}
