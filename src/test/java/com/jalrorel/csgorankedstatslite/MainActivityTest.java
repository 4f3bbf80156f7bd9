/*
 * Drives MainActivity under Robolectric and checks what it shows and what it saves. Each test
 * seeds the "Save" preferences through saved(), starts the activity with launch(), clicks its
 * buttons, and compares the labels, the rank badge and the stored keys with expected values
 * through assertStats() and assertBadge(). Seeding has to come before launch(), because the tests
 * expect the activity to read these keys when it starts.
 */
package com.jalrorel.csgorankedstatslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * KEYS and LABELS are parallel: index i names the saved key and the label that show the same
	 * count. The first three are current-rank counts, and each one's overall partner sits three
	 * places later.
	 */
	private static final String[] KEYS = {"wins", "ties", "loses", "overall_wins", "overall_ties", "overall_loses"};
	private static final int[] LABELS = {R.id.wins, R.id.ties, R.id.loses, R.id.overall_wins, R.id.overall_ties, R.id.overall_loses};

	/**
	 * The same private "Save" file that the tests expect MainActivity to read at start and to
	 * write on change.
	 */
	private static SharedPreferences save() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("Save", Context.MODE_PRIVATE);
	}

	/** Saves a rank and the six counts, in the order of KEYS, as an earlier run would have. */
	private static void saved(int rank, int... counts) {
		SharedPreferences.Editor editor = save().edit().putInt("rank", rank);
		for (int i = 0; i < KEYS.length; i++) {
			// counts needs at least six values; fewer throws ArrayIndexOutOfBoundsException.
			editor.putInt(KEYS[i], counts[i]);
		}
		// commit() writes synchronously, so the values are in place before the next launch() reads
		// them.
		editor.commit();
	}

	private static MainActivity launch() {
		// setup() takes the activity through create, start and resume, so the layout and the saved
		// values are loaded when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static String text(MainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void assertBadge(MainActivity activity, int drawable) {
		ImageView badge = activity.findViewById(R.id.currentRank_image);
		// Compares the resource id the badge's drawable was created from, which tells rank images
		// apart without comparing pixels.
		assertEquals(drawable, shadowOf(badge.getDrawable()).getCreatedFromResId());
	}

	/** Checks the six labels and all seven saved keys. */
	private static void assertStats(MainActivity activity, int rank, int... counts) {
		// A default of -1 makes a missing key fail instead of passing as 0.
		assertEquals(rank, save().getInt("rank", -1));
		for (int i = 0; i < KEYS.length; i++) {
			assertEquals(KEYS[i], String.valueOf(counts[i]), text(activity, LABELS[i]));
			assertEquals(KEYS[i], counts[i], save().getInt(KEYS[i], -1));
		}
	}

	@Test
	public void launchShowsSavedStats() {
		saved(7, 1, 2, 3, 1, 1, 1);
		MainActivity activity = launch();
		assertBadge(activity, R.drawable.rank7);
		assertStats(activity, 7, 1, 2, 3, 1, 1, 1);
		// 1 win of 3 in float arithmetic, unrounded.
		assertEquals("33.333336", text(activity, R.id.percentage));
		// The activity is expected to keep the screen on while it is shown.
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void firstLaunchShowsRank1AndNoGames() {
		// No keys are seeded, so this shows the defaults: rank 1, zero counts and no percentage.
		MainActivity activity = launch();
		assertBadge(activity, R.drawable.rank1);
		assertEquals("No games yet", text(activity, R.id.percentage));
		assertEquals("0", text(activity, R.id.overall_wins));
	}

	/** Clicks +1, +5, -1 and -5 of each row in turn, checking every count and key after each click. */
	private static void clickEachStep(int[][] rows, boolean movesCurrent) {
		// Starting at 10 and 20 keeps every step above zero, so the floor at zero never
		// interferes. For the wins row, wins goes 11, 16, 15, 10 while overall_wins goes 21, 26,
		// 25, 20.
		saved(3, 10, 10, 10, 20, 20, 20);
		MainActivity activity = launch();
		int[] steps = {1, 5, -1, -5};
		int[] counts = {10, 10, 10, 20, 20, 20};
		for (int row = 0; row < rows.length; row++) {
			for (int i = 0; i < steps.length; i++) {
				activity.findViewById(rows[row][i]).performClick();
				if (movesCurrent) {
					counts[row] += steps[i];
				}
				// row + 3 is the overall partner of a current row in KEYS order, and every button
				// moves it.
				counts[row + 3] += steps[i];
				assertStats(activity, 3, counts);
			}
		}
	}

	@Test
	public void currentRankButtonsMoveTheirCountAndItsOverallCount() {
		clickEachStep(new int[][] {
				{R.id.winsPlus1, R.id.winsPlus5, R.id.winsMinus1, R.id.winsMinus5},
				{R.id.tiesPlus1, R.id.tiesPlus5, R.id.tiesMinus1, R.id.tiesMinus5},
				{R.id.losesPlus1, R.id.losesPlus5, R.id.losesMinus1, R.id.losesMinus5}}, true);
	}

	@Test
	public void minusFloorsEachCounterAtZeroOnItsOwn() {
		saved(3, 2, 0, 0, 10, 0, 3);
		MainActivity activity = launch();
		// Minus 5 on wins 2 stops at 0, yet overall_wins still drops the full 5, from 10 to 5, so
		// each counter is floored separately.
		activity.findViewById(R.id.winsMinus5).performClick();
		assertStats(activity, 3, 0, 0, 0, 5, 0, 3);
		// Overall losses 3 minus 5 floors at 0 and leaves the current counts alone.
		activity.findViewById(R.id.overall_losesMinus5).performClick();
		assertStats(activity, 3, 0, 0, 0, 5, 0, 0);
	}

	@Test
	public void overallButtonsMoveOnlyTheOverallCount() {
		clickEachStep(new int[][] {
				{R.id.overall_winsPlus1, R.id.overall_winsPlus5, R.id.overall_winsMinus1, R.id.overall_winsMinus5},
				{R.id.overall_tiesPlus1, R.id.overall_tiesPlus5, R.id.overall_tiesMinus1, R.id.overall_tiesMinus5},
				{R.id.overall_losesPlus1, R.id.overall_losesPlus5, R.id.overall_losesMinus1, R.id.overall_losesMinus5}}, false);
	}

	@Test
	public void promoteAndDemoteChangeRankAndZeroOnlyCurrentCounts() {
		saved(5, 1, 2, 3, 4, 5, 6);
		MainActivity activity = launch();
		// Promotion from 5 gives rank 6, clears wins, ties and losses, and keeps the overall 4, 5,
		// 6.
		activity.findViewById(R.id.promoted_button).performClick();
		assertBadge(activity, R.drawable.rank6);
		assertStats(activity, 6, 0, 0, 0, 4, 5, 6);
		// This win also raises overall_wins from 4 to 5, and that survives the demotion, which
		// again zeroes only the current counts.
		activity.findViewById(R.id.winsPlus1).performClick();
		activity.findViewById(R.id.demoted_button).performClick();
		assertBadge(activity, R.drawable.rank5);
		assertStats(activity, 5, 0, 0, 0, 5, 5, 6);
	}

	@Test
	public void rankStaysWithin1To18AndCountsStillReset() {
		saved(18, 1, 1, 1, 2, 2, 2);
		MainActivity activity = launch();
		// At rank 18 promotion keeps 18, and at rank 1 demotion keeps 1, but both still clear the
		// current counts.
		activity.findViewById(R.id.promoted_button).performClick();
		assertBadge(activity, R.drawable.rank18);
		assertStats(activity, 18, 0, 0, 0, 2, 2, 2);

		saved(1, 1, 1, 1, 2, 2, 2);
		activity = launch();
		activity.findViewById(R.id.demoted_button).performClick();
		assertBadge(activity, R.drawable.rank1);
		assertStats(activity, 1, 0, 0, 0, 2, 2, 2);
	}

	@Test
	public void percentageCountsTiesAndShowsNoGamesAtZero() {
		MainActivity activity = launch();
		// The percentage uses the overall counts, with ties counted as games: 1 win of 1 gives
		// 100.0, 1 of 2 with a tie gives 50.0, 0 of 1 gives 0.0, and 0 games falls back to the
		// text.
		activity.findViewById(R.id.overall_winsPlus1).performClick();
		assertEquals("100.0", text(activity, R.id.percentage));
		activity.findViewById(R.id.overall_tiesPlus1).performClick();
		assertEquals("50.0", text(activity, R.id.percentage));
		activity.findViewById(R.id.overall_winsMinus1).performClick();
		assertEquals("0.0", text(activity, R.id.percentage));
		activity.findViewById(R.id.overall_tiesMinus1).performClick();
		assertEquals("No games yet", text(activity, R.id.percentage));
	}

	@Test
	public void helpShowsDialogThatOkCloses() {
		MainActivity activity = launch();
		activity.findViewById(R.id.help_button).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Help", shadowOf(dialog).getTitle().toString());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("This application helps you keep track"));
		assertEquals("Ok", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the queued main-thread work so the dismissal has taken effect before isShowing() is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void rateOpensStorePage() {
		MainActivity activity = launch();
		activity.findViewById(R.id.star_button).performClick();
		// Returns the intent that the star button passed to startActivity().
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.jalrorel.csgorankedstatslite", intent.getDataString());
	}

	@Test
	public void menuHoldsSettingsWhichIsConsumed() {
		MainActivity activity = launch();
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
		// True means the activity reports the Settings item as handled.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.action_settings));
	}

	@Test
	public void backSavesAllKeysAndFinishes() {
		// Nothing is seeded, so rank starts at 1 and promotion makes it 2. tiesPlus5 sets ties and
		// overall_ties to 5, and overall_winsPlus1 sets overall_wins to 1.
		MainActivity activity = launch();
		activity.findViewById(R.id.promoted_button).performClick();
		activity.findViewById(R.id.tiesPlus5).performClick();
		activity.findViewById(R.id.overall_winsPlus1).performClick();
		// Clearing the file after the clicks means the assertions below pass only if the back key
		// writes every key again.
		save().edit().clear().commit();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertStats(activity, 2, 0, 5, 0, 1, 5, 0);
		MainActivity reopened = launch();
		assertBadge(reopened, R.drawable.rank2);
		assertStats(reopened, 2, 0, 5, 0, 1, 5, 0);
		// 1 win of 6 overall games (1 + 5 + 0) gives 16.666668 in float arithmetic.
		assertEquals("16.666668", text(reopened, R.id.percentage));
	}

	@Test
	public void adBannerIsFilledAtLaunch() {
		MainActivity activity = launch();
		ViewGroup adView = activity.findViewById(R.id.adView);
		// AdView adds a "Test ad" child only when the request names the emulator as a test device,
		// so this checks that launch loads such a request.
		assertEquals("Test ad", ((TextView) adView.getChildAt(0)).getText().toString());
	}
}
