/*
 * Keeps the game's audio as static state shared across screens. Long clips run on MediaPlayer
 * objects, looked up by raw resource id in mMediaplayer. Short effects run on single-stream
 * SoundPools whose loaded sample ids sit in mSoundTable. loadMenuSounds and loadInGameSounds
 * create and register everything; playSound(SoundPool, int) picks a random sample and records its
 * stream in mStreamIds. The silence methods read the system music volume into mStreamMusicVolume
 * as a fraction and zero the players, and the restore methods set players back to a fraction, so
 * each silence call belongs before its restore. Radio and song players chain into a random song
 * when they finish, and the unload methods release the objects.
 */
package com.hg.tattoomania.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.hg.tattoomania.GameScreenActivity;
import com.hg.tattoomaniafree.R;

import java.util.ArrayList;
import java.util.Hashtable;

public class Sound
{
	public static MediaPlayer mGameOverStempel;
	public static SoundPool mCommentDoneFemale1a;
	public static SoundPool mCommentDoneMale1a;
	public static SoundPool mCommentDoneMale1b;
	public static MediaPlayer mMenuSong;
	public static MediaPlayer mCommentGameOver2;
	public static MediaPlayer mNeedleLoopbar;
	
	/**
	 * Music stream volume as a fraction of its maximum, from 0 to 1; for example, 7 of 15 steps
	 * gives about 0.467. Several methods reread it from AudioManager, and playSound(SoundPool,
	 * int) and every restore method use it as the player volume.
	 */
	public static float mStreamMusicVolume;
	/**
	 * Volume that restoreGameSounds gives the needle loop in place of mStreamMusicVolume;
	 * silenceGameSounds, silenceAll and restoreAll set it to zero.
	 */
	public static float mNeedleVolume;
	
	// when a song or radio comment finishes, a random song follows
	private static MediaPlayer.OnCompletionListener mMusicRandomizer = new MediaPlayer.OnCompletionListener()
	{
		@Override
		public void onCompletion(MediaPlayer mp)
		{
			// Uniform pick over the song ids: Math.random() 0.73 times 5 is 3.65, cast to 3, so
			// radiosong_4 plays. This path does not check soundEnabled.
			Sound.playSound(mMusicPlayerResIds[(int) (Math.random() * mMusicPlayerResIds.length)], GameScreenActivity.instance);
		}
	};
	
	/**
	 * Pool to the sample ids its load calls returned, in load order; playSound(SoundPool, int)
	 * draws from this list.
	 */
	public static Hashtable<SoundPool, ArrayList<Integer>> mSoundTable = new Hashtable<SoundPool, ArrayList<Integer>>();
	/**
	 * Maps each SoundPool to the stream id of its last play. Each pool holds one stream at most,
	 * so that stream is the one that silence and restore reach.
	 */
	public static Hashtable<SoundPool, Integer> mStreamIds = new Hashtable<SoundPool, Integer>();
	/**
	 * Raw resource id to the MediaPlayer created for it; playSound(int, Activity) finds players
	 * only through this table.
	 */
	public static Hashtable<Integer, MediaPlayer> mMediaplayer = new Hashtable<Integer, MediaPlayer>();
	
	/**
	 * Gates playSound(SoundPool, int) and pauseSound; it starts false, so effects and pauses do
	 * nothing until it is set.
	 */
	public static boolean soundEnabled = false;
	public static boolean soundsPaused = false;
	
	public static SoundPool mScreamFemale;
	public static SoundPool mCommentRedFemale;
	public static SoundPool mCommentRedMale;
	public static SoundPool mScreamMale;
	public static SoundPool mCash;
	public static SoundPool mOuchMale;
	public static SoundPool mCommentFaultMale;
	public static SoundPool mCommentFaultFemale;
	public static SoundPool mOuchFemale;
	public static SoundPool mButtonPress;
	public static SoundPool mChangeCustomer;
	public static SoundPool mNewCustomer;
	
	/**
	 * Each player array runs parallel to the resource-id array that follows it, index for index;
	 * loadInGameSounds fills all 5, 4 and 5 slots.
	 */
	public static MediaPlayer[] mRadioPlayers = new MediaPlayer[5];
	public static int[] mRadioPlayersResIds = new int[5];
	public static MediaPlayer[] mHighScorePlayers = new MediaPlayer[4];
	public static int[] mHighScorePlayersResIds = new int[4];
	public static MediaPlayer[] mMusicPlayers = new MediaPlayer[5];
	/**
	 * The completion listener reads this to pick the next song, so it must be filled before any
	 * radio or song player finishes.
	 */
	public static int[] mMusicPlayerResIds = new int[5];
	public static MediaPlayer mStartSound;
	
	public static int mNowPlayingRef;
	public static MediaPlayer mNowPlaying;
	
	/**
	 * One id list per pool; each is the same object stored as that pool's value in mSoundTable, so
	 * ids added here are what playSound draws from.
	 */
	private static ArrayList<Integer> mSoundTablemCommentFaultFemale = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemCommentFaultMale = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemCommentRedFemale = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemCommentRedMale = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemOuchFemale = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemScreamFemale = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemOuchMale = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemScreamMale = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemCash = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemChangeCustomer = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemCommentDoneFemale1a = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemCommentDoneMale1a = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemCommentDoneMale1b = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemButtonPress = new ArrayList<Integer>();
	private static ArrayList<Integer> mSoundTablemNewCustomer= new ArrayList<Integer>();
	/**
	 * Raised by silenceAll and lowered by restoreAll, so it counts silence calls not yet matched
	 * by a restore.
	 */
	static int muteRequest=0;
	
	
	public static void loadMenuSounds(Activity caller)
	{
		// Captures the current music volume first, so later plays and restores have a level to
		// use.
		AudioManager audMan = (AudioManager) caller.getSystemService(Context.AUDIO_SERVICE);
		mStreamMusicVolume = ((float) audMan.getStreamVolume(AudioManager.STREAM_MUSIC)) / audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		// Looping, so once started the menu song plays on until paused or stopped.
		mMenuSong = MediaPlayer.create(caller, R.raw.menusong);
		mMenuSong.setLooping(true);
		mMediaplayer.put(R.raw.menusong, mMenuSong);
		
		// At most one stream per pool, on the music stream, with quality 0; a new play on a busy
		// pool can cut off the one before, which is why mStreamIds keeps one id per pool.
		mButtonPress = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// load runs asynchronously and returns the sample id at once; a play before decoding
		// finishes can fail.
		mSoundTablemButtonPress.add(mButtonPress.load(caller, R.raw.buttonpress, 0));
		mSoundTable.put(mButtonPress, mSoundTablemButtonPress);
	}
	
	/**
	 * Releases only the menu song; the button pool is released by unloadInGameSounds.
	 */
	public static void unloadMenuSounds()
	{
		unloadSound(mMenuSong);
	}
	
	/**
	 * Builds and registers every in-game pool and player; playSound(int, Activity) calls it when
	 * mCash is still null, so a set mCash marks this set as loaded.
	 */
	public static void loadInGameSounds(Activity caller)
	{
		// Pool 1
		mCash = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemCash.add(mCash.load(caller, R.raw.cash, 0));
		mSoundTable.put(mCash, mSoundTablemCash);
		
		mChangeCustomer = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemChangeCustomer.add(mChangeCustomer.load(caller, R.raw.change_customer, 0));
		mSoundTable.put(mChangeCustomer, mSoundTablemChangeCustomer);
		
		mCommentDoneFemale1a = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemCommentDoneFemale1a.add(mCommentDoneFemale1a.load(caller, R.raw.comment_done_female_1a, 0));
		mSoundTable.put(mCommentDoneFemale1a, mSoundTablemCommentDoneFemale1a);
		
		mCommentDoneMale1a = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemCommentDoneMale1a.add(mCommentDoneMale1a.load(caller, R.raw.comment_done_male_1a, 0));
		mSoundTable.put(mCommentDoneMale1a, mSoundTablemCommentDoneMale1a);
		
		mCommentDoneMale1b = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemCommentDoneMale1b.add(mCommentDoneMale1b.load(caller, R.raw.comment_done_male_1b, 0));
		mSoundTable.put(mCommentDoneMale1b, mSoundTablemCommentDoneMale1b);
		
		mCommentFaultFemale = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// Pools with several samples, such as this one with two, let playSound choose among them
		// at random on each play.
		mSoundTablemCommentFaultFemale.add(mCommentFaultFemale.load(caller, R.raw.comment_fault_female_1a, 0));
		mSoundTablemCommentFaultFemale.add(mCommentFaultFemale.load(caller, R.raw.comment_fault_female_1b, 0));
		mSoundTable.put(mCommentFaultFemale, mSoundTablemCommentFaultFemale);
		
		mCommentFaultMale = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemCommentFaultMale.add(mCommentFaultMale.load(caller, R.raw.comment_fault_male_1a, 0));
		mSoundTablemCommentFaultMale.add(mCommentFaultMale.load(caller, R.raw.comment_fault_male_1b, 0));
		mSoundTablemCommentFaultMale.add(mCommentFaultMale.load(caller, R.raw.comment_fault_male_1c, 0));
		mSoundTable.put(mCommentFaultMale, mSoundTablemCommentFaultMale);
		
		// The game over clips have no completion listener, so each plays once and then stops.
		mCommentGameOver2 = MediaPlayer.create(caller, R.raw.comment_gameover_2);
		mMediaplayer.put(R.raw.comment_gameover_2, mCommentGameOver2);
		mGameOverStempel = MediaPlayer.create(caller, R.raw.game_over_stempel);
		mMediaplayer.put(R.raw.game_over_stempel, mGameOverStempel);
		
		mCommentRedFemale = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemCommentRedFemale.add(mCommentRedFemale.load(caller, R.raw.comment_red_female_1a, 0));
		mSoundTablemCommentRedFemale.add(mCommentRedFemale.load(caller, R.raw.comment_red_female_1b, 0));
		mSoundTablemCommentRedFemale.add(mCommentRedFemale.load(caller, R.raw.comment_red_female_1c, 0));
		mSoundTable.put(mCommentRedFemale, mSoundTablemCommentRedFemale);
		
		mCommentRedMale = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemCommentRedMale.add(mCommentRedMale.load(caller, R.raw.comment_red_male_1a, 0));
		mSoundTablemCommentRedMale.add(mCommentRedMale.load(caller, R.raw.comment_red_male_1b, 0));
		mSoundTablemCommentRedMale.add(mCommentRedMale.load(caller, R.raw.comment_red_male_1c, 0));
		mSoundTable.put(mCommentRedMale, mSoundTablemCommentRedMale);
		
		mNeedleLoopbar = MediaPlayer.create(caller, R.raw.needle_loopbar);
		mMediaplayer.put(R.raw.needle_loopbar, mNeedleLoopbar);
		
		// The needle loop starts at once but at zero volume and keeps running; it becomes audible
		// only through its volume, which restoreGameSounds sets from mNeedleVolume.
		mNeedleLoopbar.setLooping(true);
		silenceMediaPlayer(mNeedleLoopbar);
		mNeedleLoopbar.start();
		
		mNewCustomer = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemNewCustomer.add(mNewCustomer.load(caller, R.raw.new_customer, 0));
		mSoundTable.put(mNewCustomer, mSoundTablemNewCustomer);
		
		// Players
		mRadioPlayers[0] = MediaPlayer.create(caller, R.raw.radiocomment_eigenwerbung_1a);
		mMediaplayer.put(R.raw.radiocomment_eigenwerbung_1a, mRadioPlayers[0]);
		mRadioPlayersResIds[0] = R.raw.radiocomment_eigenwerbung_1a;
		// Radio and song players share one listener, so any of them ending starts a random song
		// from mMusicPlayerResIds.
		mRadioPlayers[0].setOnCompletionListener(mMusicRandomizer);
		
		mRadioPlayers[1] = MediaPlayer.create(caller, R.raw.radiocomment_eigenwerbung_1b);
		mMediaplayer.put(R.raw.radiocomment_eigenwerbung_1b, mRadioPlayers[1]);
		mRadioPlayersResIds[1] = R.raw.radiocomment_eigenwerbung_1b;
		mRadioPlayers[1].setOnCompletionListener(mMusicRandomizer);
		
		mRadioPlayers[2] = MediaPlayer.create(caller, R.raw.radiocomment_eigenwerbung_1c);
		mMediaplayer.put(R.raw.radiocomment_eigenwerbung_1c, mRadioPlayers[2]);
		mRadioPlayersResIds[2] = R.raw.radiocomment_eigenwerbung_1c;
		mRadioPlayers[2].setOnCompletionListener(mMusicRandomizer);
		
		mRadioPlayers[3] = MediaPlayer.create(caller, R.raw.radiocomment_eigenwerbung_2a);
		mMediaplayer.put(R.raw.radiocomment_eigenwerbung_2a, mRadioPlayers[3]);
		mRadioPlayersResIds[3] = R.raw.radiocomment_eigenwerbung_2a;
		mRadioPlayers[3].setOnCompletionListener(mMusicRandomizer);
		
		mRadioPlayers[4] = MediaPlayer.create(caller, R.raw.radiocomment_eigenwerbung_2b);
		mMediaplayer.put(R.raw.radiocomment_eigenwerbung_2b, mRadioPlayers[4]);
		mRadioPlayersResIds[4] = R.raw.radiocomment_eigenwerbung_2b;
		mRadioPlayers[4].setOnCompletionListener(mMusicRandomizer);
		
		// High-score comments get no completion listener, so finishing one starts nothing else.
		mHighScorePlayers[0] = MediaPlayer.create(caller, R.raw.radiocomment_moderation_1a);
		mMediaplayer.put(R.raw.radiocomment_moderation_1a, mHighScorePlayers[0]);
		mHighScorePlayersResIds[0] = R.raw.radiocomment_moderation_1a;
		
		mHighScorePlayers[1] = MediaPlayer.create(caller, R.raw.radiocomment_moderation_1b);
		mMediaplayer.put(R.raw.radiocomment_moderation_1b, mHighScorePlayers[1]);
		mHighScorePlayersResIds[1] = R.raw.radiocomment_moderation_1b;
		
		mHighScorePlayers[2] = MediaPlayer.create(caller, R.raw.radiocomment_moderation_2a);
		mMediaplayer.put(R.raw.radiocomment_moderation_2a, mHighScorePlayers[2]);
		mHighScorePlayersResIds[2] = R.raw.radiocomment_moderation_2a;
		
		mHighScorePlayers[3] = MediaPlayer.create(caller, R.raw.radiocomment_moderation_2b);
		mMediaplayer.put(R.raw.radiocomment_moderation_2b, mHighScorePlayers[3]);
		mHighScorePlayersResIds[3] = R.raw.radiocomment_moderation_2b;
		
		mMusicPlayers[0] = MediaPlayer.create(caller, R.raw.radiosong_1);
		mMediaplayer.put(R.raw.radiosong_1, mMusicPlayers[0]);
		mMusicPlayerResIds[0] = R.raw.radiosong_1;
		mMusicPlayers[0].setOnCompletionListener(mMusicRandomizer);
		
		mMusicPlayers[1] = MediaPlayer.create(caller, R.raw.radiosong_2);
		mMediaplayer.put(R.raw.radiosong_2, mMusicPlayers[1]);
		mMusicPlayerResIds[1] = R.raw.radiosong_2;
		mMusicPlayers[1].setOnCompletionListener(mMusicRandomizer);
		
		mMusicPlayers[2] = MediaPlayer.create(caller, R.raw.radiosong_3);
		mMediaplayer.put(R.raw.radiosong_3, mMusicPlayers[2]);
		mMusicPlayerResIds[2] = R.raw.radiosong_3;
		mMusicPlayers[2].setOnCompletionListener(mMusicRandomizer);
		
		mMusicPlayers[3] = MediaPlayer.create(caller, R.raw.radiosong_4);
		mMediaplayer.put(R.raw.radiosong_4, mMusicPlayers[3]);
		mMusicPlayerResIds[3] = R.raw.radiosong_4;
		mMusicPlayers[3].setOnCompletionListener(mMusicRandomizer);
		
		mMusicPlayers[4] = MediaPlayer.create(caller, R.raw.radiosong_5);
		mMediaplayer.put(R.raw.radiosong_5, mMusicPlayers[4]);
		mMusicPlayerResIds[4] = R.raw.radiosong_5;
		mMusicPlayers[4].setOnCompletionListener(mMusicRandomizer);
		
		// Pool 2
		mOuchFemale = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		// The ouch and scream pools for each voice hold 4 to 6 samples each, and one is picked at
		// random per play.
		mSoundTablemOuchFemale.add(mOuchFemale.load(caller, R.raw.scream_female_1a, 0));
		mSoundTablemOuchFemale.add(mOuchFemale.load(caller, R.raw.scream_female_1b, 0));
		mSoundTablemOuchFemale.add(mOuchFemale.load(caller, R.raw.scream_female_2a, 0));
		mSoundTablemOuchFemale.add(mOuchFemale.load(caller, R.raw.scream_female_2b, 0));
		mSoundTablemOuchFemale.add(mOuchFemale.load(caller, R.raw.scream_female_2c, 0));
		mSoundTable.put(mOuchFemale, mSoundTablemOuchFemale);
		
		mScreamFemale = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemScreamFemale.add(mScreamFemale.load(caller, R.raw.scream_female_3a, 0));
		mSoundTablemScreamFemale.add(mScreamFemale.load(caller, R.raw.scream_female_3b, 0));
		mSoundTablemScreamFemale.add(mScreamFemale.load(caller, R.raw.scream_female_3c, 0));
		mSoundTablemScreamFemale.add(mScreamFemale.load(caller, R.raw.scream_female_3d, 0));
		mSoundTable.put(mScreamFemale, mSoundTablemScreamFemale);
		
		mOuchMale = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemOuchMale.add(mOuchMale.load(caller, R.raw.scream_male_1a, 0));
		mSoundTablemOuchMale.add(mOuchMale.load(caller, R.raw.scream_male_1b, 0));
		mSoundTablemOuchMale.add(mOuchMale.load(caller, R.raw.scream_male_1c, 0));
		mSoundTablemOuchMale.add(mOuchMale.load(caller, R.raw.scream_male_2a, 0));
		mSoundTablemOuchMale.add(mOuchMale.load(caller, R.raw.scream_male_2b, 0));
		mSoundTablemOuchMale.add(mOuchMale.load(caller, R.raw.scream_male_2c, 0));
		mSoundTable.put(mOuchMale, mSoundTablemOuchMale);
		
		mScreamMale = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundTablemScreamMale.add(mScreamMale.load(caller, R.raw.scream_male_3a, 0));
		mSoundTablemScreamMale.add(mScreamMale.load(caller, R.raw.scream_male_3b, 0));
		mSoundTablemScreamMale.add(mScreamMale.load(caller, R.raw.scream_male_3c, 0));
		mSoundTablemScreamMale.add(mScreamMale.load(caller, R.raw.scream_male_3d, 0));
		mSoundTablemScreamMale.add(mScreamMale.load(caller, R.raw.scream_male_3e, 0));
		mSoundTablemScreamMale.add(mScreamMale.load(caller, R.raw.scream_male_3f, 0));
		mSoundTable.put(mScreamMale, mSoundTablemScreamMale);
		
		mStartSound = MediaPlayer.create(caller, R.raw.startsound);
		mMediaplayer.put(R.raw.startsound, mStartSound);
	}
	
	private static void silenceMediaPlayer(MediaPlayer mp)
	{
		// Zero volume mutes without pausing, so playback position and looping carry on.
		mp.setVolume(0, 0);
	}
	
	/**
	 * Sets both channels of the pool's last stream to zero. A pool that never played is skipped.
	 */
	private static void silenceMediaPlayer(SoundPool mp)
	{
		if (mStreamIds.containsKey(mp))
			mp.setVolume(mStreamIds.get(mp), 0, 0);
	}
	
	/**
	 * Uses the pool's last stream, as silenceMediaPlayer(SoundPool) does, with the same volume on
	 * the left and right channels.
	 */
	private static void restoreMediaPlayerVolume(SoundPool mp, float volume)
	{
		if (mStreamIds.containsKey(mp))
			mp.setVolume(mStreamIds.get(mp), volume, volume);
	}
	
	private static void restoreMediaPlayerVolume(MediaPlayer mp, float volume)
	{
		// The volume is a 0 to 1 scale on top of the stream volume, applied equally to left and
		// right.
		mp.setVolume(volume, volume);
	}
	
	/**
	 * Uses the stored mStreamMusicVolume without rereading it; the button pool is reached only if
	 * it has played, because its stream id must already be in mStreamIds.
	 */
	public static void restoreMenuSounds(Context caller)
	{
		if (mMenuSong != null)
			restoreMediaPlayerVolume(mMenuSong, mStreamMusicVolume);
		if (mButtonPress != null)
			restoreMediaPlayerVolume(mButtonPress, mStreamMusicVolume);
	}
	
	/**
	 * Sets the system music stream back first, then every game pool and player.
	 */
	public static void restoreGameSounds(Context caller)
	{
		AudioManager audMan = (AudioManager) caller.getSystemService(Context.AUDIO_SERVICE);
		// Writes the saved fraction back as a whole step count, truncated by the cast: 0.5 with a
		// maximum of 15 gives 7.5, which is set as 7. Flags 0 change the volume without showing
		// the system volume UI.
		audMan.setStreamVolume(AudioManager.STREAM_MUSIC, (int) (mStreamMusicVolume*(audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC))), 0);
		
		if (mCommentFaultFemale != null)
			restoreMediaPlayerVolume(mCommentFaultFemale, mStreamMusicVolume);
		if (mCommentFaultMale != null)
			restoreMediaPlayerVolume(mCommentFaultMale, mStreamMusicVolume);
		if (mCommentRedMale != null)
			restoreMediaPlayerVolume(mCommentRedMale, mStreamMusicVolume);
		if (mCommentRedFemale != null)
			restoreMediaPlayerVolume(mCommentRedFemale, mStreamMusicVolume);
		
		for (int i = 0; i < mRadioPlayers.length; i++)
			if (mRadioPlayers[i] != null)
				restoreMediaPlayerVolume(mRadioPlayers[i], mStreamMusicVolume);
		
		for (int i = 0; i < mHighScorePlayers.length; i++)
			if (mHighScorePlayers[i] != null)
				restoreMediaPlayerVolume(mHighScorePlayers[i], mStreamMusicVolume);
		
		for (int i = 0; i < mMusicPlayers.length; i++)
			if (mMusicPlayers[i] != null)
				restoreMediaPlayerVolume(mMusicPlayers[i], mStreamMusicVolume);
		
		if (mOuchFemale != null)
			restoreMediaPlayerVolume(mOuchFemale, mStreamMusicVolume);
		if (mScreamFemale != null)
			restoreMediaPlayerVolume(mScreamFemale, mStreamMusicVolume);
		if (mOuchMale != null)
			restoreMediaPlayerVolume(mOuchMale, mStreamMusicVolume);
		if (mScreamMale != null)
			restoreMediaPlayerVolume(mScreamMale, mStreamMusicVolume);
		
		if (mButtonPress != null)
			restoreMediaPlayerVolume(mButtonPress, mStreamMusicVolume);
		if (mCash != null)
			restoreMediaPlayerVolume(mCash, mStreamMusicVolume);
		if (mChangeCustomer != null)
			restoreMediaPlayerVolume(mChangeCustomer, mStreamMusicVolume);
		if (mCommentDoneFemale1a != null)
			restoreMediaPlayerVolume(mCommentDoneFemale1a, mStreamMusicVolume);
		if (mCommentDoneMale1a != null)
			restoreMediaPlayerVolume(mCommentDoneMale1a, mStreamMusicVolume);
		if (mCommentDoneMale1b != null)
			restoreMediaPlayerVolume(mCommentDoneMale1b, mStreamMusicVolume);
		if (mCommentGameOver2 != null)
			restoreMediaPlayerVolume(mCommentGameOver2, mStreamMusicVolume);
		if (mGameOverStempel != null)
			restoreMediaPlayerVolume(mGameOverStempel, mStreamMusicVolume);
		// The needle loop gets mNeedleVolume instead of the music fraction, so it stays silent
		// while that is zero.
		if (mNeedleLoopbar != null)
			restoreMediaPlayerVolume(mNeedleLoopbar, mNeedleVolume);
		if (mNewCustomer != null)
			restoreMediaPlayerVolume(mNewCustomer, mStreamMusicVolume);
		
		for (int i = 0; i < mRadioPlayers.length; i++)
			if (mRadioPlayers[i] != null)
				restoreMediaPlayerVolume(mRadioPlayers[i], mStreamMusicVolume);
		
		if (mStartSound != null)
			restoreMediaPlayerVolume(mStartSound, mStreamMusicVolume);
	}
	
	/**
	 * Reads the volume before muting, so a later restore can return players to the level the user
	 * had.
	 */
	public static void silenceMenuSounds(Context caller)
	{
		AudioManager audMan = (AudioManager) caller.getSystemService(Context.AUDIO_SERVICE);
		mStreamMusicVolume = ((float) audMan.getStreamVolume(AudioManager.STREAM_MUSIC)) / audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		
		if (mMenuSong != null)
			silenceMediaPlayer(mMenuSong);
		if (mButtonPress != null)
			silenceMediaPlayer(mButtonPress);
	}
	
	/**
	 * Counts this request, then mutes the game set and the menu set; each of those two methods
	 * rereads the volume itself.
	 */
	public static void silenceAll(Context caller)
	{
		AudioManager audMan = (AudioManager) caller.getSystemService(Context.AUDIO_SERVICE);
		mStreamMusicVolume = ((float) audMan.getStreamVolume(AudioManager.STREAM_MUSIC)) / audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mNeedleVolume=0;
		muteRequest++;
		silenceGameSounds(caller);
		silenceMenuSounds(caller);
	}
	
	public static void restoreAll(Context caller)
	{
		// Rereads the current system level, so restoreGameSounds writes back the level it finds,
		// apart from the truncation there.
		AudioManager audMan = (AudioManager) caller.getSystemService(Context.AUDIO_SERVICE);
		mStreamMusicVolume = ((float) audMan.getStreamVolume(AudioManager.STREAM_MUSIC)) / audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// mNeedleVolume is zeroed before the restore, so the needle loop comes back silent.
		mNeedleVolume=0;
		
		restoreGameSounds(caller);
		restoreMenuSounds(caller);
		
		muteRequest--;
	}
	
	/**
	 * Pools are silenced only through their last stream, so samples played after this call are
	 * heard at mStreamMusicVolume unless soundEnabled is false.
	 */
	public static void silenceGameSounds(Context caller)
	{
		AudioManager audMan = (AudioManager) caller.getSystemService(Context.AUDIO_SERVICE);
		mStreamMusicVolume = ((float) audMan.getStreamVolume(AudioManager.STREAM_MUSIC)) / audMan.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// With mNeedleVolume at zero, a following restoreGameSounds keeps the needle loop silent.
		mNeedleVolume=0;
		
		if (mCash != null)
			silenceMediaPlayer(mCash);
		if (mButtonPress != null)
			silenceMediaPlayer(mButtonPress);
		if (mChangeCustomer != null)
			silenceMediaPlayer(mChangeCustomer);
		if (mCommentDoneFemale1a != null)
			silenceMediaPlayer(mCommentDoneFemale1a);
		if (mCommentDoneMale1a != null)
			silenceMediaPlayer(mCommentDoneMale1a);
		if (mCommentDoneMale1b != null)
			silenceMediaPlayer(mCommentDoneMale1b);
		if (mCommentFaultFemale != null)
			silenceMediaPlayer(mCommentFaultFemale);
		if (mCommentFaultMale != null)
			silenceMediaPlayer(mCommentFaultMale);
		if (mCommentGameOver2 != null)
			silenceMediaPlayer(mCommentGameOver2);
		if (mGameOverStempel != null)
			silenceMediaPlayer(mGameOverStempel);
		if (mCommentRedFemale != null)
			silenceMediaPlayer(mCommentRedFemale);
		if (mCommentRedMale != null)
			silenceMediaPlayer(mCommentRedMale);
		if (mNeedleLoopbar != null)
			silenceMediaPlayer(mNeedleLoopbar);
		if (mNewCustomer != null)
			silenceMediaPlayer(mNewCustomer);
		
		for (int i = 0; i < mRadioPlayers.length; i++)
			if (mRadioPlayers[i] != null)
				silenceMediaPlayer(mRadioPlayers[i]);
		
		for (int i = 0; i < mHighScorePlayers.length; i++)
			if (mHighScorePlayers[i] != null)
				silenceMediaPlayer(mHighScorePlayers[i]);
		
		for (int i = 0; i < mMusicPlayers.length; i++)
			if (mMusicPlayers[i] != null)
				silenceMediaPlayer(mMusicPlayers[i]);
		
		if (mOuchFemale != null)
			silenceMediaPlayer(mOuchFemale);
		if (mScreamFemale != null)
			silenceMediaPlayer(mScreamFemale);
		if (mOuchMale != null)
			silenceMediaPlayer(mOuchMale);
		if (mScreamMale != null)
			silenceMediaPlayer(mScreamMale);
		
		if (mStartSound != null)
			silenceMediaPlayer(mStartSound);
	}
	
	/**
	 * Releases the button pool and every in-game pool and player; null fields are skipped inside
	 * unloadSound.
	 */
	public static void unloadInGameSounds()
	{
		unloadSound(mButtonPress);
		unloadSound(mCash);
		unloadSound(mChangeCustomer);
		unloadSound(mCommentDoneFemale1a);
		unloadSound(mCommentDoneMale1a);
		unloadSound(mCommentDoneMale1b);
		unloadSound(mCommentFaultFemale);
		unloadSound(mCommentFaultMale);
		unloadSound(mCommentGameOver2);
		unloadSound(mGameOverStempel);
		unloadSound(mCommentRedFemale);
		unloadSound(mCommentRedMale);
		unloadSound(mNeedleLoopbar);
		unloadSound(mNewCustomer);
		
		for (int i = 0; i < mRadioPlayers.length; i++)
			unloadSound(mRadioPlayers[i]);
		for (int i = 0; i < mHighScorePlayers.length; i++)
			unloadSound(mHighScorePlayers[i]);
		for (int i = 0; i < mMusicPlayers.length; i++)
			unloadSound(mMusicPlayers[i]);
		
		unloadSound(mOuchFemale);
		unloadSound(mScreamFemale);
		unloadSound(mOuchMale);
		unloadSound(mScreamMale);
		
		unloadSound(mStartSound);
		
		// Asks the runtime to collect released objects and run pending finalizers; these calls are
		// requests, not guarantees.
		System.gc();
		System.runFinalization();
		System.gc();
	}
	
	/**
	 * Accepts null, so slots that no load has filled can be passed.
	 */
	private static void unloadSound(MediaPlayer mp)
	{
		if (mp != null)
			mp.release();
	}
	
	private static void unloadSound(SoundPool mp)
	{
		if (mp != null)
			mp.release();
	}
	
	public static void pauseMenuSounds()
	{
		if (Sound.mMenuSong != null)
			Sound.pauseSound(Sound.mMenuSong);
	}
	
	/**
	 * Does nothing while soundEnabled is false; mp must not be null when it is true.
	 */
	public static void pauseSound(MediaPlayer mp)
	{
		if (soundEnabled)
			mp.pause();
	}
	
	/**
	 * Rewinds the songs and radio comments; the high-score comments and the needle loop are left
	 * as they are.
	 */
	public static void stopGameLoops()
	{
		for (int i = 0; i < mMusicPlayers.length; i++)
			stopSound(mMusicPlayers[i]);
		for (int i = 0; i < mRadioPlayers.length; i++)
			stopSound(mRadioPlayers[i]);
	}
	
	public static void stopMenuSounds()
	{
		stopSound(mMenuSong);
	}
	
	/**
	 * Unlike the SoundPool overload, this does not check soundEnabled. If the resource id is not
	 * in mMediaplayer yet, the menu and game sets that are not loaded yet are loaded first. If the
	 * id is still missing after that, nothing plays.
	 */
	public static void playSound(int resId, Activity caller)
	{
		MediaPlayer mp = mMediaplayer.get(resId);
		if (mp == null)
		{
			// mMenuSong and mCash act as the markers that each set is already loaded, so a set is
			// never built twice on this path.
			if (mMenuSong == null)
				loadMenuSounds(caller);
			if (mCash == null)
				loadInGameSounds(caller);
			mp = mMediaplayer.get(resId);
		}
		// Logs the id and the player found, which is null if the id is still missing.
		Log.d("Sound.play", resId + " " + mp);
		
		if (mp != null)
			mp.start();
	}
	
	/**
	 * priority is passed to SoundPool.play; loop 0 plays the sample once, and rate 1.0 is normal
	 * speed.
	 */
	public static void playSound(SoundPool mp, int priority)
	{
		if (soundEnabled)
		{
			// A pool with no entry in mSoundTable gives null here, and the size call that follows
			// then throws.
			ArrayList<Integer> currList = mSoundTable.get(mp);
			
			// Uniform pick: with the six male scream samples, Math.random() 0.5 gives index 3, the
			// fourth id loaded.
			int rand = (int) (Math.random() * currList.size());
			int id = currList.get(rand);
			// The new stream id replaces the pool's old one, so silence and restore then reach
			// only this play; both channels start at mStreamMusicVolume.
			mStreamIds.put(mp, mp.play(id, mStreamMusicVolume, mStreamMusicVolume, priority, 0, 1.0f));
			// Each successful pass here lowers TattooManiaThread.mSoundPriority by one.
			TattooManiaThread.mSoundPriority--;
		}
	}
	
	/**
	 * Pauses and rewinds instead of calling stop, so the player stays prepared and can start
	 * again; a player that is not playing is left as it is.
	 */
	public static void stopSound(MediaPlayer mp)
	{
		if (mp != null)
			if (mp.isPlaying())
			{
				mp.pause();
				mp.seekTo(0);
			}
	}
}
