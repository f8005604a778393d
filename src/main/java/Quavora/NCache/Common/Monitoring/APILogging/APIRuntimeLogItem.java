/*
 * Holds one runtime log record for an API call as a plain mutable bean: who called (client id and
 * node), which method (class, name and overload index), how long it took, its parameters, any
 * exception text and when the record was made. It implements java.io.Serializable, and a list of
 * these records travels inside APILogDataCollection.
 */
package Quavora.NCache.Common.Monitoring.APILogging;

import java.io.Serializable;
import java.util.Map;

public class APIRuntimeLogItem implements Serializable {

    private String clientId = null;
    private String clientNode = null;
    private long executionTime;
    /**
     * The setter keeps the caller's map itself, not a copy, so a later change by either side is
     * seen by both. Under Java serialization every value in the map must also be serializable, or
     * writing fails.
     */
    private Map<String, Object> runtimeParameters;
    private String exceptionMessage = null;
    private long generatedTime;
    private String instanceId;
    /**
     * An int that defaults to 0 when it is never set, so a stored 0 cannot be told apart from an
     * unset overload.
     */
    private int methodOverload;
    private String methodName;
    private String className;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientNode() {
        return clientNode;
    }

    public void setClientNode(String clientNode) {
        this.clientNode = clientNode;
    }

    public long getExecutionTime() {
        return executionTime;
    }

    public void setExecutionTime(long executionTime) {
        this.executionTime = executionTime;
    }

    public Map<String, Object> getRuntimeParameters() {
        return runtimeParameters;
    }

    public void setRuntimeParameters(Map<String, Object> runtimeParameters) {
        this.runtimeParameters = runtimeParameters;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public long getGeneratedTime() {
        return generatedTime;
    }

    public void setGeneratedTime(long generatedTime) {
        this.generatedTime = generatedTime;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public int getMethodOverload() {
        return methodOverload;
    }

    public void setMethodOverload(int methodOverload) {
        this.methodOverload = methodOverload;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

}
