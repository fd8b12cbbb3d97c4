/* Stand-in for the Gensee SDK's entry of the download list (the SDK is not served); VodDownLoader fills it. */
package com.gensee.download;

public class VodDownLoadEntity {
    String downLoadId;
    String vodSubject;
    String nickName;
    String url;
    String localPath;
    int nStatus;
    int nPercent;
    long nLength;

    public String getDownLoadId() {
        return downLoadId;
    }

    public int getnStatus() {
        return nStatus;
    }

    public int getnPercent() {
        return nPercent;
    }

    public long getnLength() {
        return nLength;
    }

    public String getVodSubject() {
        return vodSubject;
    }

    public String getNickName() {
        return nickName;
    }
}
