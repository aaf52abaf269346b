package org.selrivik.model.searchconfig;

/**
 * Identifies one link for the link details request: its two node ids and its gold-standard type.
 */
public class LinkDetailConfig {
    private final long sourceId;
    private final long targetId;
    private final String type;

    public LinkDetailConfig(long sourceId, long targetId, String type) {
        this.sourceId = sourceId;
        this.targetId = targetId;
        this.type = type;
    }

    public long getSourceId() {
        return sourceId;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }
}
