package portfolio;

/**
 * The workspace's sound player (RootActivity.audioController); the workspace makes none yet, so it
 * has no members.
 */
public final class AudioController {
}
