/*
 * Runs one puzzle screen. It reads a pack id and level position from the launching intent, loads
 * that level through BlockApp and passes it to GameView, which reports back through the
 * GameCallbacksListener methods. Those callbacks and the button clicks drive shared state:
 * mIsGamePlaying, the hint panel flag, the retry and next buttons and, in challenge mode, a
 * one-second timer chain on mTimerHandler that counts mTimeTaken. Solving saves the blocks and
 * time, and may unlock the next level, the next pack and a hint. onPause stops the timer, releases
 * the sound pool and records which level a quick start should open.
 */
package com.dallenor.block.puzzles;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dallenor.block.puzzles.data.LevelData;
import com.dallenor.block.puzzles.data.LevelsConstants;
import com.dallenor.block.puzzles.elements.LevelBlocks;
import com.dallenor.block.puzzles.util.HintsUtil;
import com.dallenor.block.puzzles.util.QuickStartUtil;
import com.dallenor.block.puzzles.util.RateNotifUtil;
import com.dallenor.block.puzzles.util.SettingsUtil;
import com.dallenor.block.puzzles.util.SoundPoolUtil;
import com.dallenor.block.puzzles.util.UserSolution;
import com.dallenor.block.puzzles.util.UserSolutionUtil;
import com.application.tool.Tool;
import com.umeng.analytics.MobclickAgent;

/**
 * The {@code GameActivity} class represents the game screen that the user is
 * playing. You will locate all layout components in this class.
 */
public class GameActivity extends Activity implements View.OnClickListener, GameView.GameCallbacksListener
{
    private GameView mGameView;
    private TextView mTimer;
    private TextView mLevelInfoTop;
    private ImageButton mHintBtn;
    private ImageButton mRetryBtn;
    private ImageButton mNextBtn;
    private Button mUseHint;
    private Button mBackFromHint;
    private TextView mHintsLeftInfo;
    private TextView mLevelInfoBottom;
    private View mRoot;

    private Handler mTimerHandler;
    private Runnable mTimerRunnable;
    /**
     * Seconds counted by the timer runnable. The runnable shows the value before incrementing it,
     * so after a tick this is one ahead of the display: once "00:40" is shown it holds 41.
     */
    private int mTimeTaken;

    private SoundPoolUtil mSoundPoolUtil;

    private int mPackId;
    private int mLevelPosition;
    private LevelData mCurrLevelData;

    private boolean mIsChallengeModeOn; // determine whether the challenge mode is on
    private boolean mIsGamePlaying; // determine whether the user is playing
                                    // for the latest loaded level
    private boolean mIsShowingHints;

    // used to defer UI updates to a later pass of the main message loop
    private Handler bugWorkaroundHandler;
    
    /**
     * Application instance whose level cache supplies mCurrLevelData here and on each next-level
     * click.
     */
    private BlockApp mApp;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The no-title feature is requested before setContentView, which Android requires for
        // window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hardware volume keys then adjust the music stream used for the sound effects.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        setContentView(R.layout.game);
        
        Tool.isShowTools(this);
        
        mApp = (BlockApp) getApplication();

        mIsChallengeModeOn = SettingsUtil.getInstance().isChallengeOptionOn();

        mPackId = getIntent().getIntExtra(BlockApp.EXTRA_LEVELS_PACK_ID, 0);
        mLevelPosition = getIntent().getIntExtra(BlockApp.EXTRA_LEVEL_POSITION_IN_PACK, 0);
        // Pack and position default to 0 when the intent has no extras, and both must be set
        // before initLayoutResources, whose level label reads them.
        mCurrLevelData = mApp.getLevelData(mPackId, mLevelPosition);
        initLayoutResources();

        mTimerHandler = new Handler();
        // Each run shows the current count, increments it and reposts itself a second later. One
        // post therefore starts a chain that lasts until removeCallbacks: starting from 0 it shows
        // 00:00, then 00:01, and so on.
        mTimerRunnable = new Runnable() {
            @Override
            public void run()
            {
                mTimer.setText(formatTime(mTimeTaken));
                mTimeTaken += 1;
                mTimerHandler.postDelayed(this, 1000);
            }
        };

        // create a handler instance on main thread for later post operations
        bugWorkaroundHandler = new Handler();

        mGameView.setGameCallbacksListener(this);
        // Timing does not start here; it starts when GameView calls onPuzzleReadyToPlay.
        mGameView.newPuzzle(mPackId, mLevelPosition, mCurrLevelData);

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);

        mRoot.setBackgroundResource(SettingsUtil.getInstance().getMainBgRes());

        // onPause removed the tick chain, so it is reposted only while a level is still in
        // progress. A solved level keeps its final time. On the first resume the chain that
        // onCreate's puzzle started is removed first, so only one chain ticks.
        if (mIsChallengeModeOn && mIsGamePlaying) {
            mTimerHandler.removeCallbacks(mTimerRunnable);
            mTimerHandler.post(mTimerRunnable);
        }

        initSoundPool();
    }

    @Override
    protected void onPause()
    {
        // Only challenge mode posts timer ticks, so only then is there a chain to remove.
        if (mIsChallengeModeOn) {
            mTimerHandler.removeCallbacks(mTimerRunnable);
        }

        releaseSoundPool();
        // This runs on every pause, so the quick-start position follows the latest level shown,
        // including after next-level clicks.
        saveQuickStartLevel();
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        mGameView.notifyDestroyed();
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        // The click sound plays for every button before the switch, through the pool recreated in
        // onResume.
        onPlaySoundEffect(R.raw.button_function);

        final HintsUtil hUtil = HintsUtil.getInstance(getApplicationContext());

        switch (v.getId())
        {
            case R.id.hintBtn:
                // Entering hint mode locks out the hint button and shows the use and back controls
                // and the counts. backPressed undoes each of these steps.
                mHintBtn.setEnabled(false);
                mUseHint.setEnabled(true);
                mBackFromHint.setEnabled(true);
                mUseHint.setVisibility(View.VISIBLE);
                mBackFromHint.setVisibility(View.VISIBLE);
                mHintsLeftInfo.setVisibility(View.VISIBLE);

                if (mIsChallengeModeOn) {
                    toggleBottomLevelInfoVisibility(false);
                }

                // Both counts take the level's block count. The used count goes to showHints so
                // that hints already spent on this level are shown again.
                int levelHintUsed = hUtil.getHintsUsedForLevel(mPackId, mLevelPosition,
                    mGameView.getLevelBlocksSize());
                int levelHintLeft = hUtil.getHintsLeftForLevel(mPackId, mLevelPosition,
                    mGameView.getLevelBlocksSize());
                
                String hintsMsg = String.format(getResources().getString(R.string.hint_left_msg),
                    hUtil.getTotalAvailableHintsCount(), levelHintLeft);
                
                mHintsLeftInfo.setText(hintsMsg);

                // Use stays disabled when either this level's allowance or the global hint stock
                // is exhausted.
                if (levelHintLeft == 0 || hUtil.getTotalAvailableHintsCount() <= 0) {
                    mUseHint.setEnabled(false);
                }

                mGameView.showHints(levelHintUsed);
                mIsShowingHints = true;
                break;
            case R.id.retryBtn:
                mGameView.replay();
                break;
            case R.id.nextLevelBtn:
                int packCount = LevelsConstants.getTotalLevelNumberFromPack(mPackId);
                // On the last position of a pack the game moves to position 0 of the next pack, in
                // the order 0, 1, 2, 3, with pack 3 wrapping back to pack 0. Otherwise it advances
                // one position, e.g. position 4 becomes 5.
                if (mLevelPosition == packCount - 1) {
                    if (mPackId == 3) {
                        mPackId = 0;
                        mLevelPosition = 0;
                    } else {
                        switch (mPackId) {
                            case 0:
                                mPackId = 1;
                                mLevelPosition = 0;
                                break;
                            case 1:
                                mPackId = 2;
                                mLevelPosition = 0;
                                break;
                            case 2:
                                mPackId = 3;
                                mLevelPosition = 0;
                                break;
                        }
                    }
                } else {
                    mLevelPosition += 1;
                }
                mCurrLevelData = mApp.getLevelData(mPackId, mLevelPosition);
                mGameView.newPuzzle(mPackId, mLevelPosition, mCurrLevelData);

                // The label is refreshed in whichever view the current mode shows: the bottom one
                // in challenge mode, the top one otherwise.
                if (mIsChallengeModeOn) {
                    mLevelInfoBottom.setText(generateLevelInfo());
                } else {
                    mLevelInfoTop.setText(generateLevelInfo());
                }
                
                break;
            case R.id.useHintBtn:
                // The counts are read again rather than reused from the hint click, since each use
                // changes them.
                int newLevelHintUsed = hUtil.getHintsUsedForLevel(mPackId, mLevelPosition,
                    mGameView.getLevelBlocksSize());
                int newLevelHintsLeft = hUtil.getHintsLeftForLevel(mPackId, mLevelPosition,
                    mGameView.getLevelBlocksSize());
                // A hint is spent only when both the level and the global stock have one left.
                // Spending records one more used hint for the level and takes one from the global
                // total. Otherwise the button is disabled and nothing else changes.
                if (newLevelHintsLeft > 0 && hUtil.getTotalAvailableHintsCount() > 0) {
                    newLevelHintUsed++;
                    hUtil.saveHintsUsedForLevel(mPackId, mLevelPosition, newLevelHintUsed);
                    hUtil.decreaseTotalAvailableHints();
                } else {
                    mUseHint.setEnabled(false);
                    break;
                }
                // The local count is decremented instead of read again, so the message below shows
                // the value after this use.
                newLevelHintsLeft--;
                
                mHintsLeftInfo.setText(String.format(getResources().getString(R.string.hint_left_msg),
                    hUtil.getTotalAvailableHintsCount(), newLevelHintsLeft));

                if (newLevelHintsLeft == 0 || hUtil.getTotalAvailableHintsCount() <= 0) {
                    mUseHint.setEnabled(false);
                }
                
                // GameView reveals one more block only after the stored counts have been updated.
                mGameView.increaseOneBlockHint();
                break;
            case R.id.backBtn:
                backPressed();
                break;

        }

    }
    
    /**
     * Leaves hint mode: GameView stops showing hints, and the buttons and panel changed by the
     * hint click are restored.
     */
    private void backPressed() {
        mGameView.stopShowingHints();
        mHintBtn.setEnabled(true);
        mUseHint.setEnabled(false);
        mBackFromHint.setEnabled(false);
        mUseHint.setVisibility(View.GONE);
        mBackFromHint.setVisibility(View.GONE);
        mHintsLeftInfo.setVisibility(View.GONE);
        
        if (mIsChallengeModeOn) {
            toggleBottomLevelInfoVisibility(true);
        }
        mIsShowingHints = false;
    }

    @Override
    public void onBackPressed()
    {
        // Back first closes an open hint panel; only a second back finishes the activity.
        if (mIsShowingHints) {
            backPressed();
        } else  {
            finish();
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // onBackPressed() is not available before API level 5
        try {
            // Build.VERSION.SDK is a string, so it is parsed. Below API level 5 the back key is
            // handled here, and a parse failure falls back to the default key handling.
            if (Integer.parseInt(Build.VERSION.SDK) < 5) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mIsShowingHints) {
                    backPressed();
                    return true;
                }
            }
        } catch (Exception e) {
            return super.onKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    private void saveQuickStartLevel()
    {
        final UserSolutionUtil usUtil = UserSolutionUtil.getInstance(getApplicationContext());
        final QuickStartUtil qsUtil = QuickStartUtil.getInstance(getApplicationContext());
        // While playing, the current level is saved. After a solve, the next level is saved unless
        // this is the pack's last level or the next one is already solved. For example, solving
        // position 5 of a 20-level pack with position 6 unsolved saves 6, and solving position 19
        // saves 19.
        if (mIsGamePlaying) {
            qsUtil.saveQuickStartLevel(mPackId, mLevelPosition);
        } else {
            boolean isLastLvl = mLevelPosition + 1 == LevelsConstants.getTotalLevelNumberFromPack(mPackId);
            if (isLastLvl) {
                qsUtil.saveQuickStartLevel(mPackId, mLevelPosition);
            } else {
                boolean nextLvlSolved = usUtil.isLevelSolved(mPackId, mLevelPosition + 1);
                if (nextLvlSolved) {
                    qsUtil.saveQuickStartLevel(mPackId, mLevelPosition);
                } else {
                    qsUtil.saveQuickStartLevel(mPackId, mLevelPosition + 1);
                }
            }
        }
    }

    private void initLayoutResources()
    {
        mRoot = findViewById(R.id.root);

        mGameView = findViewById(R.id.gameView);
        mTimer = findViewById(R.id.timer);
        mHintBtn = findViewById(R.id.hintBtn);
        mLevelInfoTop = findViewById(R.id.levelInfoTop);
        mLevelInfoBottom = findViewById(R.id.levelInfoBottom);
        mRetryBtn = findViewById(R.id.retryBtn);
        mNextBtn = findViewById(R.id.nextLevelBtn);
        mUseHint = findViewById(R.id.useHintBtn);
        mBackFromHint = findViewById(R.id.backBtn);
        
        mHintsLeftInfo = findViewById(R.id.hintsLeftInfo);

        mHintBtn.setOnClickListener(this);
        mRetryBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mUseHint.setOnClickListener(this);
        mBackFromHint.setOnClickListener(this);
        
        mGameView.setGameCallbacksListener(this);

        mTimer.setTextColor(SettingsUtil.getInstance().getTextColorAgainstBg());
        mLevelInfoTop.setTextColor(SettingsUtil.getInstance().getTextColorAgainstBg());
        mLevelInfoBottom.setTextColor(SettingsUtil.getInstance().getTextColorAgainstBg());
        mHintsLeftInfo.setTextColor(SettingsUtil.getInstance().getTextColorAgainstBg());
        mHintBtn.setImageResource(SettingsUtil.getInstance().getHintButtonRes());

        // Challenge mode shows the level label at the bottom and hides the top one; the other mode
        // does the reverse.
        String levelInfo = generateLevelInfo();
        if (mIsChallengeModeOn) {
            toggleTopLevelInfoVisibility(false);
            toggleBottomLevelInfoVisibility(true);

            mLevelInfoBottom.setText(levelInfo);
        } else {
            toggleTopLevelInfoVisibility(true);
            toggleBottomLevelInfoVisibility(false);
            
            mLevelInfoTop.setText(levelInfo);
        }
        
        // Hint controls start hidden and disabled; only the hint button reveals them.
        mUseHint.setEnabled(false);
        mBackFromHint.setEnabled(false);
        mUseHint.setVisibility(View.GONE);
        mBackFromHint.setVisibility(View.GONE);
        mHintsLeftInfo.setVisibility(View.GONE);

    }

    private void initSoundPool()
    {
        // A new pool is built on each resume because onPause releases it. onPlaySoundEffect skips
        // playback while the field is null.
        mSoundPoolUtil = new SoundPoolUtil(this);

        mSoundPoolUtil.addSound(R.raw.button_function);
        mSoundPoolUtil.addSound(R.raw.pieces_selected);
        mSoundPoolUtil.addSound(R.raw.level_finished);
    }

    private void releaseSoundPool()
    {
        if (mSoundPoolUtil != null) {
            mSoundPoolUtil.release();
            mSoundPoolUtil = null;
        }
    }

    private String generateLevelInfo()
    {
        // Gives the pack label, then the one-based position over the pack size, e.g. position 2 of
        // a 30-level pack ends in ": 3/30".
        return new StringBuilder().append(LevelsConstants.packIdToPackLabel(getApplicationContext(), mPackId)).append(": ")
                .append(mLevelPosition + 1).append("/").append(LevelsConstants.getTotalLevelNumberFromPack(mPackId))
                .toString();
    }

    private static String formatTime(int second)
    {
        // 125 seconds gives "02:05". Minutes are not capped at two digits, so 6000 seconds gives
        // "100:00".
        int min = second / 60;
        int sec = second % 60;
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Retry and next are hidden when a puzzle becomes ready. They are shown once solve effects end
     * or a saved solution is restored.
     */
    private void toggleBottomButtonsVisibility(boolean isShow)
    {
        if (isShow) {
            mRetryBtn.setVisibility(View.VISIBLE);
            mNextBtn.setVisibility(View.VISIBLE);
        } else {
            mRetryBtn.setVisibility(View.GONE);
            mNextBtn.setVisibility(View.GONE);
        }

    }

    private void toggleTopLevelInfoVisibility(boolean isShow)
    {
        if (isShow) {
            mLevelInfoTop.setVisibility(View.VISIBLE);
        } else {
            mLevelInfoTop.setVisibility(View.GONE);
        }

    }

    private void toggleBottomLevelInfoVisibility(boolean isShow)
    {
        if (isShow) {
            mLevelInfoBottom.setVisibility(View.VISIBLE);
        } else {
            mLevelInfoBottom.setVisibility(View.GONE);
        }

    }

    private void saveProgress(LevelBlocks levelBlocks)
    {
        final UserSolutionUtil usUtil = UserSolutionUtil.getInstance(getApplicationContext());
        UserSolution savedUs = usUtil.getUserSolution(mPackId, mLevelPosition);
        // && binds tighter than ||, so this saves when there is no saved solution, when the saved
        // time is 0, or when this run has a time that beats the saved one. mTimeTaken - 1 is the
        // last displayed second: a saved 45 with mTimeTaken 41 (shown as 00:40) is replaced by 40,
        // while an untimed run (mTimeTaken 0) never replaces a timed record.
        if (savedUs == null || savedUs.getTimeTaken() == 0 || mTimeTaken != 0 && savedUs.getTimeTaken() > mTimeTaken - 1) {
            UserSolution us = new UserSolution();
            levelBlocks.saveBlocksPositionsTo(us);
            // An untimed solve stores 0. The restore callback shows 0 as empty text, and any later
            // solve may overwrite it.
            us.setTimeTaken(mTimeTaken == 0 ? 0 : mTimeTaken - 1);

            usUtil.saveUserSolution(mPackId, mLevelPosition, us);
            
            // Unlocks and hint rewards happen only on the first solve, so replaying a solved level
            // never grants them again.
            if (savedUs == null) { // After the user first solves the level
                int newLevelPositionUnlocked = unlockNewLevel(mPackId, mLevelPosition);
                // A new pack opens once the newly unlocked position reaches this pack's threshold;
                // nothing unlocked gives 0. Pack 3 has no successor, and the toast appears only if
                // the next pack was still locked.
                if (newLevelPositionUnlocked >= LevelsConstants.needUnlockedLevelsToUnlockNewPack(mPackId)) {
                    // unlock new pack
                    int nextPackId = 0;
                    if (mPackId != 3) {
                        switch (mPackId) {
                            case 0:
                                nextPackId = 1;
                                break;
                            case 1:
                                nextPackId = 2;
                                break;
                            case 2:
                                nextPackId = 3;
                                break;
                            default:
                                break;
                        }
                        if (usUtil.isPackLocked(nextPackId)) {
                            usUtil.unlockPack(nextPackId);
                            Toast.makeText(getApplicationContext(), R.string.toast_new_pack_unlocked, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                
                // A hint is earned when HintsUtil reports this pack and position as a reward
                // point.
                if (HintsUtil.getInstance(getApplicationContext()).isReachEarnHintPoint(mPackId, mLevelPosition)) {
                    HintsUtil.getInstance(getApplicationContext()).increaseTotalAvailableHints();
                    Toast.makeText(getApplicationContext(), R.string.hint_earned_msg, Toast.LENGTH_LONG).show();
                }
                
            }
        }

    }

    /**
     * @return the newly unlocked level position in the pack, return 0 if nothing unlocked.
     */
    private int unlockNewLevel(int packId, int levelPosition)
    {
        // Scans from the next position up to 1999 and unlocks the first locked level. Every
        // scanned position is at least 1, so a result of 0 means none was found.
        final UserSolutionUtil usUtil = UserSolutionUtil.getInstance(getApplicationContext());
        int newUnlockedLevelPosition = 0;

        int limited = 2000; // upper bound of the search
        for (int i = levelPosition + 1; i < limited; i++) {
            if (usUtil.isLevelLocked(packId, i)) {
                usUtil.unlockLevel(packId, i);
                newUnlockedLevelPosition = i;
                break;
            }
        }

        return newUnlockedLevelPosition;
    }

    @Override
    public void onPuzzleReadyToPlay()
    {
        // hide the retry and next buttons while playing
        toggleBottomButtonsVisibility(false);

        if (mIsChallengeModeOn) {
            toggleBottomLevelInfoVisibility(true);
        }

        // Each ready puzzle times from 0. The first tick is posted at once, so 00:00 appears
        // immediately.
        mTimeTaken = 0;
        if (mIsChallengeModeOn) {
            mTimer.setVisibility(View.VISIBLE);
            mTimerHandler.post(mTimerRunnable);
        } else {
            mTimer.setVisibility(View.GONE);
        }

        // With this flag set, onResume restarts the timer and saveQuickStartLevel keeps the
        // current level.
        mIsGamePlaying = true;
        mHintBtn.setEnabled(true);
    }

    @Override
    public void onPuzzleSolutionRestored(final int timeTaken)
    {
        if (mIsChallengeModeOn) {
            toggleBottomLevelInfoVisibility(false);
        }

        // A restored solution is treated as solved: the retry and next buttons appear and hints
        // are disabled.
        toggleBottomButtonsVisibility(true);

        mHintBtn.setEnabled(false);
        
        Runnable r = new Runnable() {

            @Override
            public void run()
            {
                if (mIsChallengeModeOn) {
                    mTimer.setVisibility(View.VISIBLE);
                    // A stored time of 0 means an untimed solve, so the text is left empty instead
                    // of showing 00:00.
                    mTimer.setText(timeTaken == 0 ? "" : formatTime(timeTaken));
                } else {
                    mTimer.setVisibility(View.GONE);
                }

            }
        };
        
        // update the timer view later on the main thread
        bugWorkaroundHandler.post(r);
        
    }

    @Override
    public void onPuzzleSolved(LevelBlocks levelBlocks)
    {
        if (mIsChallengeModeOn) {
            // The chain is stopped before saveProgress, so mTimeTaken no longer changes while it
            // is compared and stored.
            mTimerHandler.removeCallbacks(mTimerRunnable);
        }

        saveProgress(levelBlocks);

        // Finished levels are counted only until the rate prompt is recorded as shown.
        if (!RateNotifUtil.getInstance(getApplicationContext()).isRateNotified()) {
            RateNotifUtil.getInstance(getApplicationContext()).increaseFinishedLevelCount();
        }

        // Clearing the flag stops onResume from restarting the timer and lets saveQuickStartLevel
        // point ahead.
        mIsGamePlaying = false;
        mHintBtn.setEnabled(false);

    }

    @Override
    public void onPuzzleSolvedEffectsEnd()
    {
        if (mIsChallengeModeOn) {
            toggleBottomLevelInfoVisibility(false);
        }

        // Retry and next appear only after GameView's solve effects end, not at the moment of
        // solving.
        toggleBottomButtonsVisibility(true);

    }

    @Override
    public void onPlaySoundEffect(int soundId)
    {
        // Sounds play only when the setting is on and a pool exists, so calls between onPause and
        // the next onResume are dropped.
        if (SettingsUtil.getInstance().isSoundEffectOn() && mSoundPoolUtil != null) {
            mSoundPoolUtil.playSound(soundId);
        }

    }
}
