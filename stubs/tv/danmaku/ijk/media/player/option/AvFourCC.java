/* Stand-in for ijkplayer's overlay pixel formats (native player): the one JkMediaPlayer names. */
package tv.danmaku.ijk.media.player.option;

public enum AvFourCC {
	SDL_FCC_RV32
}
