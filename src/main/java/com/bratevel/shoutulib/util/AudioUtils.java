/*
 * A lazily created singleton wraps one MediaPlayer and tracks whether its current source has
 * finished preparing. The player's prepared callback sets that flag and stop clears it; until it
 * is set, the time methods return 0 and moveTo does nothing. The expected order is setFilePath,
 * then wait for onPrepare, then play, pause or moveTo. setFilePath always resets first, so a new
 * track can be set in any state. The chapter, list, cover, title and address fields are plain
 * storage for the screens that show the player.
 */
package com.bratevel.shoutulib.util;

import android.media.MediaPlayer;

import com.bratevel.shoutulib.bean.org.InterChapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The one audio player of the app: it keeps playing while the user leaves the player screen, and
 * holds the chapter playing, its chapter list, the book's cover and title, and the address that asks
 * its source for a chapter's file (the chapter's id appended). setFilePath prepares
 * asynchronously; OnPlayListen hears when the track is ready and when it ends.
 */
public class AudioUtils {
    private static AudioUtils instance;
    /**
     * One player lives as long as the singleton; it is reset between tracks and never released
     * here.
     */
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Guards the calls that MediaPlayer allows only after preparing; it is true from onPrepared
     * until the next stop or setFilePath.
     */
    private boolean prepared;
    private OnPlayListen onPlayListen;
    private InterChapter musicId;
    private List<InterChapter> musicIdList = new ArrayList<>();
    private String cover;
    private String title;
    private String address;

    public interface OnPlayListen {
        void onPrepare();

        void onCompletion();
    }

    public static AudioUtils getInstance() {
        if (instance == null) {
            instance = new AudioUtils();
        }
        return instance;
    }

    private AudioUtils() {
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The flag is set before the listener runs so that onPrepare can read the duration
                // and position at once.
                prepared = true;
                if (onPlayListen != null) {
                    onPlayListen.onPrepare();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onPlayListen != null) {
                    onPlayListen.onCompletion();
                }
            }
        });
    }

    /** Stops what plays and starts preparing the file or URL. */
    public void setFilePath(String path) {
        stop();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // On a bad path or a bad state the error is only logged; prepared stays false and no
            // callback follows.
            LogSuperUtil.i("Tag", "e=" + e);
        }
    }

    public void setOnPlayListen(OnPlayListen onPlayListen) {
        this.onPlayListen = onPlayListen;
    }

    public boolean isPrePare() {
        return prepared;
    }

    public boolean isPlaying() {
        // Checking prepared first keeps isPlaying from querying the player while it is reset or
        // still preparing.
        return prepared && mediaPlayer.isPlaying();
    }

    public void play() {
        mediaPlayer.start();
    }

    public void pause() {
        mediaPlayer.pause();
    }

    /** Stops and forgets the track; a new one can be set with setFilePath. */
    public void stop() {
        prepared = false;
        // reset returns the player to the idle state that setDataSource needs; without it, a
        // second setFilePath would fail.
        mediaPlayer.reset();
    }

    public void moveTo(int millis) {
        if (prepared) {
            mediaPlayer.seekTo(millis);
        }
    }

    /** Length of the prepared track in milliseconds, 0 before it is ready. */
    public int getTotalLength() {
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public InterChapter getMusicId() {
        return musicId;
    }

    public void setMusicId(InterChapter musicId) {
        this.musicId = musicId;
    }

    public List<InterChapter> getMusicIdList() {
        return musicIdList;
    }

    public void setMusicIdList(List<InterChapter> musicIdList) {
        this.musicIdList = musicIdList;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
