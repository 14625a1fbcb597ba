// Stand-in for the lzx music library (com.lzx.musiclibrary.aidl.model.SongInfo): one song to play,
// by its path or URL and its display name.
package com.lzx.musiclibrary.aidl.model;

public class SongInfo {

    private String songUrl;
    private String songName;

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }
}
