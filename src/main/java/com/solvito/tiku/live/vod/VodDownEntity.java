package com.solvito.tiku.live.vod;

import java.io.Serializable;

/** One entry of the download list that LiveDownloadService broadcasts (a copy of the downloader's entry). */
public class VodDownEntity implements Serializable {
    /**
     * Serializable, so entries can be put into a broadcast Intent as extras.
     */
    public int getnStatus;
    public String getVodSubject;
    public int getnPercent;
    public String getDownloadId;
    public long getnLength;
}
