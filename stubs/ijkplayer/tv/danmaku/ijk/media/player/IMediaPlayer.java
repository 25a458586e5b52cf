/* Stand-in for ijkplayer (tv.danmaku.ijk.media.player; not served by any registry), written from the app's calls. */
package tv.danmaku.ijk.media.player;

/** The player interface, as far as the app's prepared-callback needs it (no decoding here). */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
