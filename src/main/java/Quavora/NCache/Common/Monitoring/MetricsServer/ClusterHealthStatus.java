/*
 * Cluster states, which ClusterHealthData sends as ordinals, so their order matters.
 */
package Quavora.NCache.Common.Monitoring.MetricsServer;

public enum ClusterHealthStatus {

    Running,
    Stopped,
    InStateTransfer,
    Partial
}
