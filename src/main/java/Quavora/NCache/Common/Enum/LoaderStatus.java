package Quavora.NCache.Common.Enum;

/**
 * States of a cache loader run. Sent by ordinal; append new states, never reorder them.
 */
public enum LoaderStatus {
    NotStarted,
    InProgress,
    Completed,
    Failed
}
