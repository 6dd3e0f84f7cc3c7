package com.calledex.buddyhands.syncprocess;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import com.calledex.buddyhands.R;

/**
 * Plays the background music in a loop from the time it is started until it is stopped.
 */
public class MusicService extends Service {

    private final IBinder mBinder = new ServiceBinder();
    MediaPlayer mPlayer;

    public class ServiceBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // a new player after the music was stopped, while this service stayed bound
        if (mPlayer == null) {
            // A released player can't be restarted, so stopMusic drops it and a fresh one is
            // created here.
            mPlayer = MediaPlayer.create(this, R.raw.music);
            mPlayer.setLooping(true);
        }
        mPlayer.start();
        // If the system kills the service, START_STICKY asks for a restart. The restart calls this
        // method again, which ignores its intent.
        return START_STICKY;
    }

    public void pauseMusic() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void resumeMusic() {
        // After stopMusic there is no player, so resuming does nothing until onStartCommand runs
        // again.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void stopMusic() {
        if (mPlayer != null) {
            // The player is released and nulled together so no call ever reaches a released
            // player.
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    // the sound setting was switched off by a click
    public void stopClickMusic() {
        stopMusic();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopMusic();
    }
}
