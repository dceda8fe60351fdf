package com.obdera.downloadcore.base;

import java.io.Serializable;

/**
 * Identifies one download: its type and the id within that type. Sent with every download
 * broadcast, and the key of the notification and downloader tables, so equals and hashCode follow
 * both fields.
 */
public class DownloadIndex implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String id;

    public DownloadIndex() {
    }

    public DownloadIndex(String type, String id) {
        this.type = type;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DownloadIndex)) {
            return false;
        }
        DownloadIndex other = (DownloadIndex) obj;
        return (type == null ? other.type == null : type.equals(other.type))
                && (id == null ? other.id == null : id.equals(other.id));
    }

    @Override
    public int hashCode() {
        return 31 * (type == null ? 0 : type.hashCode()) + (id == null ? 0 : id.hashCode());
    }

    @Override
    public String toString() {
        return "DownloadIndex{type='" + type + "', id='" + id + "'}";
    }
}
